/*
 * Resets a password under protocol "ResetPwd", a name that lacks the class's Zyh prefix, and reads
 * the reply as a plain OnlyMessagRepVO. All six values are strings stored unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 找回密码：凭手机短信验证码（PHONE、VALIDATECODE）或密保答案（USERID、ANSWER1、ANSWER2）设置新密码
 */
public class ZyhResetPwdRequestVO extends ReqVO {
	/**
	 * Fill one route: PHONE with VALIDATECODE, or USERID with ANSWER1 and ANSWER2. NEWPASSWORD is
	 * needed in both.
	 */
	private String USERID;
	private String PHONE;
	private String VALIDATECODE;
	private String ANSWER1;
	private String ANSWER2;
	private String NEWPASSWORD;

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public void setValidateCode(String validateCode) {
		this.VALIDATECODE = validateCode;
	}

	public void setAnswer1(String answer1) {
		this.ANSWER1 = answer1;
	}

	public void setAnswer2(String answer2) {
		this.ANSWER2 = answer2;
	}

	public void setNewPassword(String newPassword) {
		this.NEWPASSWORD = newPassword;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ResetPwd";
	}

	@Override
	public RepVO getRepVO() {
		return new OnlyMessagRepVO();
	}
}
