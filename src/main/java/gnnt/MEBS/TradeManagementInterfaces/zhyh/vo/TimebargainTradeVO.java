/*
 * Mutable carrier for one time-bargain or direct-sale trade, passed to the quick-trade and
 * trade-view pages of both I_M6TimebargainTrade and I_TimebargainTrade. It holds the same nine
 * fields as TiaoQiTradeVO but is a separate type, so neither can be passed where the other is
 * expected.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 定期/直销交易品种信息
 */
public class TimebargainTradeVO {
    /** 交易商id */
    private String traderId;
    /** 交易登录sessionID */
    private long sessionID;
    /** 市场id */
    private String marketId;
    /** 市场名称 */
    private String marketName;
    /** 行情市场id */
    private String hqMarketId;
    /** 商品id */
    private String commodityId;
    /** 买卖方向 1买 2卖 */
    private int buyOrSell;
    /** 价格 */
    private double price;
    /** 开平仓 */
    private int openOrClose;

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    /**
     * Stored as a long, unlike the String session kept in HQTradeVO.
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

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getHqMarketId() {
        return hqMarketId;
    }

    public void setHqMarketId(String hqMarketId) {
        this.hqMarketId = hqMarketId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * Its field comment gives 1 for buy and 2 for sell, but the setter accepts any int, and 0 is
     * the unset value.
     */
    public int getBuyOrSell() {
        return buyOrSell;
    }

    public void setBuyOrSell(int buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Open/close code held as an int, default 0; its coding is not fixed in this class.
     */
    public int getOpenOrClose() {
        return openOrClose;
    }

    public void setOpenOrClose(int openOrClose) {
        this.openOrClose = openOrClose;
    }
}
