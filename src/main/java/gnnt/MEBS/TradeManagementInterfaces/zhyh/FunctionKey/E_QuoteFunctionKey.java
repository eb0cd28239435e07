/*
 * Quote-trading function keys for M3 and M6, one per trade function.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * 报价交易功能点（M3、M6 共用）
 */
public enum E_QuoteFunctionKey {
    Trade_MarketPriceOpen, Trade_SpecialPriceOpen, Trade_SpecialClose, Trade_WithDrawOrder, Trade_Query
}
