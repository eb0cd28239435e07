/*
 * Mutable carrier for the trader, session, market and commodity that a subscribe page needs.
 * I_M6IssueTrade and I_SaleTrade take it to build a subscribe Fragment.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 认购品种信息（交易管理到发行/售货模块）
 */
public class IssueSubscribeVO {
    /** 交易商id */
    private String traderId;
    /** 交易登录sessionID */
    private long sessionID;
    /** 市场id */
    private String marketId;
    /** 商品id */
    private String commodityId;

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    /**
     * The session is a long, so an unset value reads as 0 rather than null, unlike the String ID
     * fields.
     */
    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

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
}
