/*
 * Requests the ranking under protocol "TimeBargainRank" with an optional COUNT, and pairs it with
 * TimeBargainRankResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 即期配售（定价交易）排行榜（按成交金额从高到低），COUNT 为前几名，不设时取全部
 */
public class TimeBargainRankRequestVO extends ReqVO {
	private String COUNT;

	/**
	 * setCount(0) stores "0", which is not the same as leaving COUNT null.
	 */
	public void setCount(int count) {
		this.COUNT = String.valueOf(count);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "TimeBargainRank";
	}

	@Override
	public RepVO getRepVO() {
		return new TimeBargainRankResponseVO();
	}
}
