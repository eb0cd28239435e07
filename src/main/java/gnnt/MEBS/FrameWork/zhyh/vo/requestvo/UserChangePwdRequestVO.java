/*
 * Sends a password change under protocol "UserChangePwd": the session number, the pins code, and
 * the old and new passwords, all kept as strings. The reply fills UserChangePwdResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserChangePwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 修改登录用户的用户中心密码
 */
public class UserChangePwdRequestVO extends ReqVO {
	private String SESSIONID;
	private String PINSCODE;
	private String OLDPASSWORD;
	private String NEWPASSWORD;

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * Both passwords are stored exactly as passed; no comparison or check between old and new
	 * happens here.
	 */
	public void setOldPassword(String oldPassword) {
		this.OLDPASSWORD = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.NEWPASSWORD = newPassword;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "UserChangePwd";
	}

	@Override
	public RepVO getRepVO() {
		return new UserChangePwdResponseVO();
	}
}
