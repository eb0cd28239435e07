/*
 * Sends a device activation under protocol "ZyhActive": the activation code, device id, market id,
 * phone, session number and user id, with the numeric values turned into strings. The reply is
 * read into ZyhActiveResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用激活码激活本设备，成功时返回本设备的pins码
 */
public class ZyhActiveRequestVO extends ReqVO {
	/**
	 * Compare ZyhGetActiveCodeRequestVO, which carries the same USERID, MARKETID, SESSIONID and
	 * PHONE fields.
	 */
	private String ACTIVECODE;
	private String DEVICEID;
	private String MARKETID;
	private String PHONE;
	private String SESSIONID;
	private String USERID;

	public void setActiveCode(String activeCode) {
		this.ACTIVECODE = activeCode;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhActive";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhActiveResponseVO();
	}
}
