/*
 * Request for the CheckPins protocol sending the pins code and device ID; its reply is parsed into
 * ZyhCheckPinsResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 综合易汇统一登录后校验pins码（发往综合易汇前置机），应答同ZyhCheckPins
 */
public class CheckPinsRequestVO extends ReqVO {
	private String PINSCODE;
	private String DEVICEID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setDeviceID(String deviceID) {
		// The device ID is stored as given, without any check.
		this.DEVICEID = deviceID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "CheckPins";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}
}
