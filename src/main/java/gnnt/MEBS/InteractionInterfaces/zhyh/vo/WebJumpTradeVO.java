/*
 * Holds an order handed from a web page to I_TradeManagementInterface.webJumpToTrade. This covers
 * the trader's ID and session, the login module and trade mode IDs, the commodity, and the order
 * terms of direction, price, quantity, stop-loss and take-profit. Every field is private with a
 * plain getter and setter, and primitives read 0 until set.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 网页跳转到交易时携带的交易信息
 */
public class WebJumpTradeVO {
    /** 交易商id */
    private String traderId;
    /** 交易商登录sessionID */
    private String traderSessionId;
    /** 登录模块id */
    private String moduleId;
    /** 交易模式id */
    private String tradeModeId;
    /** 商品id */
    private String commodityId;
    /** 买卖方向 */
    private int buyOrSell;
    /** 价格 */
    private double price;
    /** 数量 */
    private long quantity;
    /** 止损价 */
    private double stopLoss;
    /** 止盈价 */
    private double stopProfit;

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    /**
     * The trader session ID is a String here, unlike the long session IDs in NewsNoticeVO and
     * QuotationStartInfoVO.
     */
    public String getTraderSessionId() {
        return traderSessionId;
    }

    public void setTraderSessionId(String traderSessionId) {
        this.traderSessionId = traderSessionId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTradeModeId() {
        return tradeModeId;
    }

    public void setTradeModeId(String tradeModeId) {
        this.tradeModeId = tradeModeId;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    /**
     * Unlike TradeVO, this field documents no direction coding, and the setter stores any int
     * unchanged.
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
     * Quantity is a long, so a value taken from an int source widens without loss.
     */
    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double getStopLoss() {
        return stopLoss;
    }

    /**
     * Stop-loss and take-profit are plain doubles; an unset one reads 0.0, so a price of 0.0 looks
     * the same as no value.
     */
    public void setStopLoss(double stopLoss) {
        this.stopLoss = stopLoss;
    }

    public double getStopProfit() {
        return stopProfit;
    }

    public void setStopProfit(double stopProfit) {
        this.stopProfit = stopProfit;
    }
}
