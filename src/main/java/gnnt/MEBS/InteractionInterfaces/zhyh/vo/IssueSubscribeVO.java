/*
 * Holds the market, commodity and trade mode IDs, all as Strings, that
 * I_TradeManagementInterface.gotoIssueSubscribeViewByIssueVO receives to open a subscription
 * screen; each field stays null until its setter is called.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 认购品种信息（框架、行情到交易管理）
 */
public class IssueSubscribeVO {
    /** 市场id */
    private String marketId;
    /** 商品id */
    private String commodityId;
    /** 交易模式id */
    private String tradeModeId;

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getTradeModeId() {
        return tradeModeId;
    }

    public void setTradeModeId(String tradeModeId) {
        this.tradeModeId = tradeModeId;
    }
}
