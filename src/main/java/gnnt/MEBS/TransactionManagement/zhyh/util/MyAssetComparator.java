/*
 * Sorts TradeMangerVO items in ascending order of getLoginPX. Equal values compare as 0, so a
 * stable sort keeps their existing order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

import java.util.Comparator;

public class MyAssetComparator implements Comparator<TradeMangerVO> {
    @Override
    public int compare(TradeMangerVO lhs, TradeMangerVO rhs) {
        if (lhs.getLoginPX() > rhs.getLoginPX()) {
            return 1;
        } else if (lhs.getLoginPX() < rhs.getLoginPX()) {
            return -1;
        }
        return 0;
    }
}
