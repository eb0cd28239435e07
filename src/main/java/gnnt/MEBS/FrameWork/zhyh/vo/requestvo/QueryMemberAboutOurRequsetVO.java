/*
 * Request for the QueryMemberAboutOur protocol keyed by member ID; its reply is a
 * QueryMemberAboutOurResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 会员的关于我们（简介、客服热线、地址等）
 */
public class QueryMemberAboutOurRequsetVO extends ReqVO {
	private String MEMBERID;

	public void setMemberID(int memberID) {
		// Stored as the decimal string of the member ID.
		this.MEMBERID = String.valueOf(memberID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "QueryMemberAboutOur";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryMemberAboutOurResponseVO();
	}
}
