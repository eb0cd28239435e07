/*
 * Holds four service addresses (trade, subscribe, delivery, bill) as mutable fields that callers
 * fill through setters and read through getters; any address never set stays null.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 发行/售货模块的服务地址
 */
public class IssueURLVO {
    /** 交易地址 */
    private String tradeURL;
    /** 认购地址 */
    private String subscribeURL;
    /** 交收地址 */
    private String deliveryURL;
    /** 仓单地址 */
    private String billURL;

    /**
     * Each getter returns exactly what its setter stored, with no default or check.
     */
    public String getTradeURL() {
        return tradeURL;
    }

    /**
     * Each setter stores the string as given, null or empty included, without validation or
     * trimming.
     */
    public void setTradeURL(String tradeURL) {
        this.tradeURL = tradeURL;
    }

    public String getSubscribeURL() {
        return subscribeURL;
    }

    public void setSubscribeURL(String subscribeURL) {
        this.subscribeURL = subscribeURL;
    }

    public String getDeliveryURL() {
        return deliveryURL;
    }

    public void setDeliveryURL(String deliveryURL) {
        this.deliveryURL = deliveryURL;
    }

    public String getBillURL() {
        return billURL;
    }

    public void setBillURL(String billURL) {
        this.billURL = billURL;
    }
}
