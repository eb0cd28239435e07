/*
 * Sends a user-centre logon under protocol "ZyhLogon": id, password, logon type, device id and
 * market id, with the two ints converted to strings. ZyhLogonResponseVO receives the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户中心登录：用户名或手机号（LOGONTYPE 1 用户名，2 手机号）加密码
 */
public class ZyhLogonRequestVO extends ReqVO {
	private String USERID;
	private String PASSWORD;
	private String LOGONTYPE;
	private String DEVICEID;
	private String MARKETID;

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	/**
	 * The type decides how USERID is read: with 2 it should hold a phone number, with 1 a user
	 * name.
	 */
	public void setLogonType(int logonType) {
		this.LOGONTYPE = String.valueOf(logonType);
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ZyhLogon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogonResponseVO();
	}
}
