/*
 * Sorts MarketVO items by getSearchPxh, highest first; equal values compare as 0 and keep their
 * relative order in a stable sort.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;

import java.util.Comparator;

public class SelectMarketComparator implements Comparator<MarketVO> {

    @Override
    public int compare(MarketVO lhs, MarketVO rhs) {
        if (lhs.getSearchPxh() > rhs.getSearchPxh()) {
            return -1;
        } else if (lhs.getSearchPxh() < rhs.getSearchPxh()) {
            return 1;
        }
        return 0;
    }
}
