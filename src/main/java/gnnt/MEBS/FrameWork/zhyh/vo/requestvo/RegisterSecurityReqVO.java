/*
 * Carries a user-centre registration request: account, name, password, mail, device and market
 * ids, plus two security questions with their answers, all kept as strings. setProtocolName tags
 * it "RegisterSecurity" and getRepVO pairs it with RegisterSecurityRepVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 注册用户中心用户（含两个密保问题），成功时返回本设备的pins码
 */
public class RegisterSecurityReqVO extends ReqVO {
	private String USERID;
	private String NAME;
	private String PASSWORD;
	private String MAIL;
	private String DEVICEID;
	private String MARKETID;
	/**
	 * Each question travels with its answer, QUESTION1 with ANSWER1 and QUESTION2 with ANSWER2, so
	 * set both halves of a pair.
	 */
	private String QUESTION1;
	private String ANSWER1;
	private String QUESTION2;
	private String ANSWER2;

	public void setUSERID(String userID) {
		this.USERID = userID;
	}

	public void setNAME(String name) {
		this.NAME = name;
	}

	public void setPASSWORD(String password) {
		this.PASSWORD = password;
	}

	public void setMAIL(String mail) {
		this.MAIL = mail;
	}

	public void setDEVICEID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setMARKETID(String marketID) {
		this.MARKETID = marketID;
	}

	public void setQuestion1(String question1) {
		this.QUESTION1 = question1;
	}

	public void setAnswer1(String answer1) {
		this.ANSWER1 = answer1;
	}

	public void setQuestion2(String question2) {
		this.QUESTION2 = question2;
	}

	public void setAnswer2(String answer2) {
		this.ANSWER2 = answer2;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "RegisterSecurity";
	}

	@Override
	public RepVO getRepVO() {
		return new RegisterSecurityRepVO();
	}
}
