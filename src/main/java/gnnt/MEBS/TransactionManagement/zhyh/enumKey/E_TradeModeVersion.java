package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 交易模式的版本：M3 或 M6
 */
public enum E_TradeModeVersion {
    Trade_M3,
    Trade_M6
}
