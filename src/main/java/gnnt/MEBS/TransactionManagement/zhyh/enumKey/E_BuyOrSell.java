/*
 * Two constants, Trade_Buy and Trade_Sell, with ordinals 0 and 1.
 */
package gnnt.MEBS.TransactionManagement.zhyh.enumKey;

/**
 * 买卖方向
 */
public enum E_BuyOrSell {
    Trade_Buy,
    Trade_Sell
}
