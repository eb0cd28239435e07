/*
 * One search history entry. Equality and hashing use only the market and commodity ids, so the
 * names never affect matching.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

/**
 * 商品搜索的历史记录
 */
public class SearchHistory {
    public String marketId;
    public String commodityId;
    public String commodityName;
    public String marketName;

    /**
     * 同一市场的同一商品为同一条记录
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchHistory)) {
            return false;
        }
        SearchHistory other = (SearchHistory) o;
        return TextUtils.equals(marketId, other.marketId) && TextUtils.equals(commodityId, other.commodityId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal ids give the same string: ids "1" and "23" hash
        // "1_23", and two null ids both give "null_null".
        return (marketId + "_" + commodityId).hashCode();
    }
}
