/*
 * Request for the IssueRank protocol whose only parameter is the count; the reply is an
 * IssueRankResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 发售配售排行榜（按成交金额从高到低），COUNT 为前几名，不设时取全部
 */
public class IssueRankRequestVO extends ReqVO {
	private String COUNT;

	public void setCount(int count) {
		// Until this setter is called, COUNT stays null.
		this.COUNT = String.valueOf(count);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "IssueRank";
	}

	@Override
	public RepVO getRepVO() {
		return new IssueRankResponseVO();
	}
}
