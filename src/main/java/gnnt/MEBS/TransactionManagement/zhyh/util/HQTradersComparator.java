/*
 * Orders traders ascending by loginPX. Equal values compare as 0, so a stable sort keeps their
 * previous order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

import java.util.Comparator;

/**
 * 行情快捷交易中交易员的排序：按登录排序号（loginPX）从小到大
 */
public class HQTradersComparator implements Comparator<TradeMangerVO> {
    @Override
    public int compare(TradeMangerVO lhs, TradeMangerVO rhs) {
        // The values are compared explicitly rather than subtracted, because subtraction could
        // overflow for far-apart values.
        if (lhs.getLoginPX() > rhs.getLoginPX()) {
            return 1;
        } else if (lhs.getLoginPX() < rhs.getLoginPX()) {
            return -1;
        }
        return 0;
    }
}
