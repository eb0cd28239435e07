/*
 * Logs a member in under protocol "ZongYiHuiLogin", sending the pins code, the int member id as a
 * string, and the device id. ZongYiHuiLoginResponseVO receives the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 综合易汇统一登录：用综合易汇返回的pins码登录会员
 */
public class ZongYiHuiLoginRequestVO extends ReqVO {
	private String PINSCODE;
	private String MEMBERID;
	private String DEVICEID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * Member 12 is stored as "12".
	 */
	public void setMemberID(int memberID) {
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZongYiHuiLogin";
	}

	@Override
	public RepVO getRepVO() {
		return new ZongYiHuiLoginResponseVO();
	}
}
