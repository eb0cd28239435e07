/*
 * Holds the trade and delivery addresses that an M6 time-bargain module receives through
 * I_M6TimebargainTrade.init. Both start as null until set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 定期/直销模块的服务地址
 */
public class TimebargainURLVO {
    /** 交易地址 */
    private String tradeURL;
    /** 交收地址 */
    private String deliveryURL;

    public String getTradeURL() {
        return tradeURL;
    }

    public void setTradeURL(String tradeURL) {
        this.tradeURL = tradeURL;
    }

    public String getDeliveryURL() {
        return deliveryURL;
    }

    public void setDeliveryURL(String deliveryURL) {
        this.deliveryURL = deliveryURL;
    }
}
