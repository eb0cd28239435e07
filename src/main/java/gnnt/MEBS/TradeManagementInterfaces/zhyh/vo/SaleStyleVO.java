/*
 * Three feature flags returned by I_SaleTrade.getSaleStyle. Each defaults to false in a new
 * instance, so an unfilled object reports every feature as unsupported.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 售货模块支持的功能
 */
public class SaleStyleVO {
    /** 是否支持买挂牌 */
    private boolean supportBuyPendingOrder;
    /** 是否支持提货 */
    private boolean supportStorePickUpGoods;
    /** 仓单管理是否为网页 */
    private boolean billManagementWeb;

    public boolean isSupportBuyPendingOrder() {
        return supportBuyPendingOrder;
    }

    public void setSupportBuyPendingOrder(boolean supportBuyPendingOrder) {
        this.supportBuyPendingOrder = supportBuyPendingOrder;
    }

    public boolean isSupportStorePickUpGoods() {
        return supportStorePickUpGoods;
    }

    public void setSupportStorePickUpGoods(boolean supportStorePickUpGoods) {
        this.supportStorePickUpGoods = supportStorePickUpGoods;
    }

    /**
     * Corresponds to gotoBillManagementWeb in I_SaleTrade.
     */
    public boolean isBillManagementWeb() {
        return billManagementWeb;
    }

    public void setBillManagementWeb(boolean billManagementWeb) {
        this.billManagementWeb = billManagementWeb;
    }
}
