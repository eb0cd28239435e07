/*
 * M6 issue function keys, with only buy and sell defined.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M6 发行交易功能点
 */
public enum E_M6IssueFunctionKey {
    Trade_Buy, Trade_Sell
}
