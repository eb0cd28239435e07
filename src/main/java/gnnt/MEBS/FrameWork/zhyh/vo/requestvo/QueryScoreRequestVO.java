/*
 * Request for the QueryScore protocol sending the pins code and session number; its reply is a
 * QueryScoreResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 各会员的评分，应答为 会员号:评分;会员号:评分...
 */
public class QueryScoreRequestVO extends ReqVO {
	private String PINSCODE;
	private String SESSIONID;

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		// The session number is sent as a decimal string, so 7 becomes "7".
		this.SESSIONID = String.valueOf(sessionID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "QueryScore";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryScoreResponseVO();
	}
}
