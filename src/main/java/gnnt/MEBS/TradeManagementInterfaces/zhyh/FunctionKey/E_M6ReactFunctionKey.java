/*
 * M6 repurchase trading function keys, one constant per trade function.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M6 回购交易功能点
 */
public enum E_M6ReactFunctionKey {
    Trade_Repurchase, Trade_Spot, Trade_OrderZClose, Trade_WithDrawOrder, Trade_Query
}
