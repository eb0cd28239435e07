/*
 * M6 term-trading function keys, split into a trade group and a delay group.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M6 定期交易功能点
 */
public enum E_M6TimeBargainFunctionKey {
    Trade_Buy, Trade_Sell, Trade_WithDrawOrder, Trade_HoldSum, Trade_Query,

    Delay_HQ, Delay_WithDraw, Delay_Query, Delay_Quotation
}
