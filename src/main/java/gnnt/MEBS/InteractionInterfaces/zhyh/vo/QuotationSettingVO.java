/*
 * Holds the quotation settings that I_QuotationInterface.getQuotationSettings returns and
 * setQuotationSettingVO accepts, each paired with a Context. It holds a style number, a request
 * interval, and the user's chosen commodities and market order, each packed into one String.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情设置
 */
public class QuotationSettingVO {
    /** 界面风格 */
    private int style;
    /** 请求数据的时间间隔 */
    private int askDataForTimeSpace;
    /** 自选商品 */
    private String myCommodity;
    /** 市场排序 */
    private String marketSort;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * An unset interval reads 0.
     */
    public int getAskDataForTimeSpace() {
        return askDataForTimeSpace;
    }

    public void setAskDataForTimeSpace(int askDataForTimeSpace) {
        this.askDataForTimeSpace = askDataForTimeSpace;
    }

    public String getMyCommodity() {
        return myCommodity;
    }

    public void setMyCommodity(String myCommodity) {
        this.myCommodity = myCommodity;
    }

    public String getMarketSort() {
        return marketSort;
    }

    public void setMarketSort(String marketSort) {
        this.marketSort = marketSort;
    }
}
