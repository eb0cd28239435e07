/*
 * Serializable market entry with an ID, name, logo, sort order, state, M6 support marker and
 * search sort number. Every field is set through a setter, and the class adds logic only in
 * isSupportM6.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import java.io.Serializable;

/**
 * 市场信息（框架传来的市场列表转换而来）
 */
public class MarketVO implements Serializable {
    private String marketId;
    private String marketNM;
    private String logo;
    private int sort;
    private int state;
    private String supportM6;//"Y" 支持M6
    private long searchPxh;//搜索记录的排序号

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketNM() {
        return marketNM;
    }

    public void setMarketNM(String marketNM) {
        this.marketNM = marketNM;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Null-safe because the literal is the receiver. "Y" or "y" give true, while null, "N" or any
     * other string give false.
     */
    public boolean isSupportM6() {
        return "Y".equalsIgnoreCase(supportM6);
    }

    public void setSupportM6(String supportM6) {
        this.supportM6 = supportM6;
    }

    /**
     * A new instance holds 0 until setSearchPxh is called.
     */
    public long getSearchPxh() {
        return searchPxh;
    }

    public void setSearchPxh(long searchPxh) {
        this.searchPxh = searchPxh;
    }
}
