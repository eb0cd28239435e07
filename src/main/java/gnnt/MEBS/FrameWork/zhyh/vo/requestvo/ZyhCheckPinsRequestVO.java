/*
 * Checks a pins code for a device under protocol "ZyhCheckPins", sending PINSCODE and DEVICEID and
 * reading the reply into ZyhCheckPinsResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 校验本设备的pins码，成功时返回码为新的会话号
 */
public class ZyhCheckPinsRequestVO extends ReqVO {
	private String PINSCODE;
	private String DEVICEID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * Both values are plain strings stored unchanged.
	 */
	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhCheckPins";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}
}
