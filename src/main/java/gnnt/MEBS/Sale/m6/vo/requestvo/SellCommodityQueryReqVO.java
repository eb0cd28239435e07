/*
 * Builds a sell_commodity_query request that carries only a counter, without user or session
 * fields; the reply object is a new SellCommodityQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

/**
 * 出售商品查询请求VO
 */
public class SellCommodityQueryReqVO extends ReqVO {
    /**
     * 上次返回的流水号，0为全部
     */
    private String C;

    @Override
    protected void setProtocolName() {
        this.protocolName = "sell_commodity_query";
    }

    @Override
    public RepVO getRepVO() {
        return new SellCommodityQueryRepVO();
    }

    /**
     * setCounter(0) stores "0"; any long, even a negative one, is stored as its decimal text.
     */
    public void setCounter(long counter) {
        this.C = String.valueOf(counter);
    }
}
