/*
 * Carries a tradable item from the quotation module to trade management. The target Activity and
 * the isDJB flag are public fields, while the market, quotation market and commodity IDs, trade
 * mode, direction and default price sit behind accessors. I_PredictHouse and
 * I_TradeManagementInterface take it to build or open trade screens.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import android.app.Activity;

/**
 * 行情到交易管理的交易品种信息
 */
public class TradeVO {
    /** 发起交易的页面，用于未登录时打开登录页面 */
    public Activity activity;
    /** 为 true 时没有快捷下单页面就直接返回 */
    public boolean isDJB;
    /** 市场id */
    private String marketId;
    /** 行情市场id */
    private String hqMarketId;
    /** 商品id */
    private String commodityId;
    /** 商品交易模式 */
    private String mode;
    /** 买卖方向 1买 2卖 */
    private int buyOrSell;
    /** 默认下单价格 */
    private double defaultPrice;

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The direction is a bare int: this class does not reject values other than 1 and 2, and an
     * unset direction reads 0.
     */
    public int getBuyOrSell() {
        return buyOrSell;
    }

    public void setBuyOrSell(int buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    /**
     * An unset default price reads 0.0.
     */
    public double getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }
}
