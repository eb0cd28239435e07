/*
 * Request for the QueryOpenRange protocol keyed by member ID; its reply is a
 * QueryOpenRangeResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 会员可开户的市场（开户范围）
 */
public class QueryOpenRangeRequestVO extends ReqVO {
	private String MEMBERID;

	public void setMemberID(int memberID) {
		// Stored as the decimal string of the member ID.
		this.MEMBERID = String.valueOf(memberID);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "QueryOpenRange";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryOpenRangeResponseVO();
	}
}
