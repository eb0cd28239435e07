/*
 * Request with no parameters of its own. It only sets the protocol name client_commodity_query and
 * pairs with QuotationCommodityResponseVO as its reply type.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationCommodityResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class QuotationCommodityRequestVO extends ReqVO {

	@Override
	protected void setProtocolName() {
		protocolName = "client_commodity_query";
	}

	@Override
	public RepVO getRepVO() {
		return new QuotationCommodityResponseVO();
	}

}
