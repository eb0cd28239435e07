/*
 * The request for commodity_history_price_query. It carries a commodity ID, a direction, a start
 * date and a row count, and getRepVO returns a CommodityHistoryPriceQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;

/**
 * 商品历史行情查询请求VO
 */
public class CommodityHistoryPriceQueryReqVO extends ReqVO {
    /**
     * 商品代码
     */
    private String COI;
    /**
     * 查询方向：1从开始日期向前，2开始日期之后
     */
    private String FB;
    /**
     * 开始日期 yyyy-MM-dd
     */
    private String SD;
    /**
     * 查询条数
     */
    private String QN;

    @Override
    protected void setProtocolName() {
        this.protocolName = "commodity_history_price_query";
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityHistoryPriceQueryRepVO();
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setForwardBackward(int forwardBackward) {
        // Stored as decimal text, with no check against the documented 1 or 2.
        this.FB = String.valueOf(forwardBackward);
    }

    public void setStartDate(String startDate) {
        // Stored as given, so the caller must already use the documented yyyy-MM-dd form.
        this.SD = startDate;
    }

    public void setQueryNum(int queryNum) {
        // 20 is sent as "20", and zero or negative values pass through unchanged.
        this.QN = String.valueOf(queryNum);
    }
}
