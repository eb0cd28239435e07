/*
 * Request for the AD protocol; it sends the market ID and type as strings and parses the reply
 * into ADResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ADResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 广告（欢迎页等），应答的JSON为广告列表
 */
public class ADReqestVO extends ReqVO {
	private String MARKETID;
	private String TYPE;

	public void setMarketId(int marketId) {
		this.MARKETID = String.valueOf(marketId);
	}

	/**
	 * @param type 1 欢迎页广告
	 */
	public void setType(short type) {
		this.TYPE = String.valueOf(type);
	}

	@Override
	protected void setProtocolName() {
		protocolName = "AD";
	}

	@Override
	public RepVO getRepVO() {
		// Creates a new ADResponseVO on each call to receive the reply.
		return new ADResponseVO();
	}
}
