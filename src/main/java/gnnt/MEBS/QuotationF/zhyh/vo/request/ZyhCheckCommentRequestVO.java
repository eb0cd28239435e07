/*
 * Carries a market ID and a commodity ID under the protocol name ZyhCheckComment. It pairs them
 * with ZyhCheckCommentResponseVO as the matching response type.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCheckCommentResponseVO;

/**
 * 查询商品是否支持评论（发到开市信息的汇吧地址），回应为 ZyhCheckCommentResponseVO
 */
public class ZyhCheckCommentRequestVO extends ReqVO {
    /** 行情市场ID */
    private String MARKETID;
    /** 商品ID */
    private String COMMODITYID;

    public void setMarketID(String marketID) {
        // Stored unchanged; a null argument leaves the field null.
        MARKETID = marketID;
    }

    public void setCommodityID(String commodityID) {
        COMMODITYID = commodityID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhCheckComment";
    }

    @Override
    public RepVO getRepVO() {
        // A new instance is returned on each call, so no response state is shared between
        // requests.
        return new ZyhCheckCommentResponseVO();
    }
}
