/*
 * Sends the session, the pins code and two security answers under protocol "SecurityVerify", and
 * reads the reply into SecurityVerifyResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SecurityVerifyResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 校验登录用户的旧密保答案
 */
public class SecurityVerifyRequestVO extends ReqVO {
	private String SESSIONID;
	private String PINSCODE;
	private String ANSWER1;
	private String ANSWER2;

	/**
	 * Unlike the other requests here, the session arrives as a String and is stored unchanged, so
	 * the caller must pass its text form.
	 */
	public void setSESSIONID(String sessionID) {
		this.SESSIONID = sessionID;
	}

	public void setPINSCODE(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setAnswer1(String answer1) {
		this.ANSWER1 = answer1;
	}

	public void setAnswer2(String answer2) {
		this.ANSWER2 = answer2;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "SecurityVerify";
	}

	@Override
	public RepVO getRepVO() {
		return new SecurityVerifyResponseVO();
	}
}
