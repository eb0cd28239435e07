/*
 * Swap-period trading function keys, split into a trade group and a delay group.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 调期交易功能点（M3、M6 共用）
 */
public enum E_TiaoQiFunctionKey {
    Trade_Buy, Trade_Sell, Trade_WithDrawOrder, Trade_Query,

    Delay_HQ, Delay_WithDraw, Delay_Query
}
