/*
 * M3 direct-sell functions in trade, pick-bill and delay groups, taken by
 * gotoMainTradeViewByTradeFunctionKey to pick a page.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M3 直销交易功能点
 */
public enum E_DirectSellFunctionKey {
    Trade_Buy, Trade_Sell, Trade_ConditionOrder, Trade_WithDrawOrder, Trade_Query,

    PickBill_AllCommodity, PickBill_SelectedCommodity,

    Delay_HQ, Delay_WithDraw, Delay_Query
}
