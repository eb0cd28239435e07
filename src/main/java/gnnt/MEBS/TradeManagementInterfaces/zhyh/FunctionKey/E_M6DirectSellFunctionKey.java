package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M6 直销交易功能点（代码中还没有用到具体的功能点）
 */
public enum E_M6DirectSellFunctionKey {
}
