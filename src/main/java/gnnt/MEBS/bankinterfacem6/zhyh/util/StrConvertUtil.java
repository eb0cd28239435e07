/*
 * Holds the string codes for trade modes and fund pools, checks whether a fund pool belongs to a
 * trade mode, and formats amounts. The mapping is a chain of equals tests on the mode code. Each
 * mode accepts exactly one pool code, and an unknown mode accepts none.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 字符串转换
 *
 */
public class StrConvertUtil {

    /**
     * Trade mode codes; they overlap with pool codes in value ("10", "11", "12"), so a mode id and
     * a pool id must not be swapped in a call.
     */
    public static final String TRADE_MODE_ISSUE = "1"; //一级发行
    public static final String TRADE_MODE_SALE = "10"; //二级销售
    public static final String TRADE_MODE_QUOTE = "3"; //做市
    public static final String TRADE_MODE_TIMEBARGAIN = "4"; //定价竞价
    public static final String TRADE_MODE_RECT = "11"; //挂牌转让
    public static final String TRADE_MODE_DIRECT_SELL = "12"; //大宗协议转让

    /**
     * Fund pool codes compared against the fundSysId argument of tradeMode2FundPool.
     */
    public static final String FUND_POOL_ZIIN = "0"; //资金转入
    public static final String FUND_POOL_ISSUE = "99"; //一级发行
    public static final String FUND_POOL_QUOTE = "10"; //做市
    public static final String FUND_POOL_TIMEBARGAIN = "11"; //定价竞价
    public static final String FUND_POOL_RECT = "12"; //挂牌转让
    /**
     * Same value as FUND_POOL_TIMEBARGAIN, so modes "4" and "12" both accept pool "11".
     */
    public static final String FUND_POOL_DIRECT_SELL = "11"; //大宗协议转让
    public static String fmtDoublen(String strMoney) {
        // Double.parseDouble throws NumberFormatException for non-numeric text, and the parsed
        // value is handed to StrConvertTool with 2 as the digit count.
        double doubleTmp = Double.parseDouble(strMoney);
        return StrConvertTool.fmtDoublen(doubleTmp, 2);
    }

    /**
     * 将用户的业务模块转换为资金池的编号
     *
     * @param tradeModeId 用户的业务模块编号
     * @param fundSysId   资金池模块编号
     */
    public static boolean tradeMode2FundPool(String tradeModeId, String fundSysId) {

        //当用户业务模块为“一级发行”，对应的资金池为“一级发行”
        if (tradeModeId.equals(TRADE_MODE_ISSUE)) {
            // Modes "1" and "10" both accept pool "99": tradeMode2FundPool("10", "99") is true,
            // while ("10", "10") is false even though "10" is the market-making pool.
            if (fundSysId.equals(FUND_POOL_ISSUE)) {
                return true;
            }
            //当用户业务模块为“做市”，对应资金池“做市”
        } else if (tradeModeId.equals(TRADE_MODE_QUOTE)) {
            if (fundSysId.equals(FUND_POOL_QUOTE)) {
                return true;
            }
            //当用户业务模块为“二级销售”，对应资金池为“一级发行”
        } else if (tradeModeId.equals(TRADE_MODE_SALE)) {
            if (fundSysId.equals(FUND_POOL_ISSUE)) {
                return true;
            }
            //当用户业务模块为“定价竞价”，对应资金池为“定价竞价”
        } else if (tradeModeId.equals(TRADE_MODE_TIMEBARGAIN)) {
            if (fundSysId.equals(FUND_POOL_TIMEBARGAIN)) {
                return true;
            }
            //当用户业务模块为“挂牌转让”，对应资金池为“挂牌转让”
        } else if (tradeModeId.equals(TRADE_MODE_RECT)) {
            if (fundSysId.equals(FUND_POOL_RECT)) {
                return true;
            }
            //当用户业务模块为大宗协议转让时，对应资金池为“定价竞价”
        } else if (tradeModeId.equals(TRADE_MODE_DIRECT_SELL)) {
            if (fundSysId.equals(FUND_POOL_DIRECT_SELL)) {
                return true;
            }
        }
        // Reached when the mode is unknown or its pool differs; every match returns true earlier.
        return false;
    }
}
