/*
 * Asks for an activation code under protocol "ZyhGetActiveCode", sending the user id, market id,
 * session number and phone, with the int and the long converted to strings. The reply fills
 * ZyhGetActiveCodeResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 获取设备激活码（短信发往用户绑定的手机；未绑定时发往PHONE）
 */
public class ZyhGetActiveCodeRequestVO extends ReqVO {
	private String USERID;
	private String MARKETID;
	private String SESSIONID;
	private String PHONE;

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * PHONE is only the fallback target described above, so it may stay unset when the user
	 * already has a bound phone.
	 */
	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhGetActiveCode";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetActiveCodeResponseVO();
	}
}
