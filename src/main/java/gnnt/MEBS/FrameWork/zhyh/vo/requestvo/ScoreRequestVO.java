/*
 * Sends a member rating under protocol "Score": the member id, pins code, session number and
 * score, with the numbers converted to strings. The reply is read into ScoreResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 给会员评分（1-5星）
 */
public class ScoreRequestVO extends ReqVO {
	private String MEMBERID;
	private String PINSCODE;
	private String SESSIONID;
	private String SCORE;

	public void setMemberID(int memberID) {
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSession(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}

	/**
	 * The int is stored as given, so 4 becomes "4"; nothing here keeps it within the star range.
	 */
	public void setScore(int score) {
		this.SCORE = String.valueOf(score);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "Score";
	}

	@Override
	public RepVO getRepVO() {
		return new ScoreResponseVO();
	}
}
