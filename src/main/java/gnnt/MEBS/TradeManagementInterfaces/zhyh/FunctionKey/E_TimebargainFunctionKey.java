/*
 * M3 term-trading function keys, split into a trade group and a delay group.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M3 定期交易功能点
 */
public enum E_TimebargainFunctionKey {
    Trade_Buy, Trade_Sell, Trade_WithDrawOrder, Trade_ConditionOrder, Trade_Query,

    Delay_HQ, Delay_WithDraw, Delay_Query
}
