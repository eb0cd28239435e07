/*
 * Carries the commodity that the quotation module opens, identified by commodity ID, market ID,
 * quotation market ID and trade mode, through plain getters and setters.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情模块打开商品行情时使用的商品信息
 */
public class CommodityVO {
    /** 商品id */
    private String commodityId;
    /** 市场id */
    private int marketId;
    /** 行情市场id */
    private String hqMarketId;
    /** 交易模式 */
    private int tradeMode;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * The market ID is an int here, while TradeVO and IssueSubscribeVO keep it as a String, so
     * moving a value between them needs a conversion.
     */
    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getHqMarketId() {
        return hqMarketId;
    }

    public void setHqMarketId(String hqMarketId) {
        this.hqMarketId = hqMarketId;
    }

    public int getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(int tradeMode) {
        this.tradeMode = tradeMode;
    }
}
