/*
 * Request for the ChangeSecurity protocol. It carries the session and pins code, the two old
 * answers, and two new question-and-answer pairs, all as strings; its reply is a
 * ChangeSecurityResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ChangeSecurityResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 修改（或首次设置）登录用户的密保问题；修改时带旧答案
 */
public class ChangeSecurityRequetVO extends ReqVO {
	private String SESSIONID;
	private String PINSCODE;
	private String OLDANSWER1;
	private String OLDANSWER2;
	private String NEWQUESTION1;
	private String NEWANSWER1;
	private String NEWQUESTION2;
	private String NEWANSWER2;

	/**
	 * Takes the session number as a string, unlike the other request VOs here, which convert a
	 * long.
	 */
	public void setSESSIONID(String sessionID) {
		this.SESSIONID = sessionID;
	}

	public void setPINSCODE(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * The old answers are needed only when changing existing questions; if these setters are not
	 * called, the fields stay null.
	 */
	public void setOldAnswer1(String oldAnswer1) {
		this.OLDANSWER1 = oldAnswer1;
	}

	public void setOldAnswer2(String oldAnswer2) {
		this.OLDANSWER2 = oldAnswer2;
	}

	/**
	 * Question 1 pairs with NEWANSWER1 and question 2 with NEWANSWER2.
	 */
	public void setNewQquestion1(String newQuestion1) {
		this.NEWQUESTION1 = newQuestion1;
	}

	public void setNewAnswerA1(String newAnswer1) {
		this.NEWANSWER1 = newAnswer1;
	}

	public void setNewQquestion2(String newQuestion2) {
		this.NEWQUESTION2 = newQuestion2;
	}

	public void setNewAnswerA2(String newAnswer2) {
		this.NEWANSWER2 = newAnswer2;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "ChangeSecurity";
	}

	@Override
	public RepVO getRepVO() {
		return new ChangeSecurityResponseVO();
	}
}
