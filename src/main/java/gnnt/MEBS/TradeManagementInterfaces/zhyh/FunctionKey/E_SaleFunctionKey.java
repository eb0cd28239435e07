/*
 * M3 sale function keys in four groups: trade, pick bill, business (subscribe, SPO, query) and
 * bill management.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M3 售货交易功能点
 */
public enum E_SaleFunctionKey {
    Trade_Buy, Trade_Sell, Trade_WithDrawOrder, Trade_Inventory, Trade_Query,

    PickBill_AllCommodity, PickBill_SelectedCommodity,

    Business_Subscribe, Business_SPO, Business_Query,

    BillManagement_Register, BillManagement_Transfer, BillManagement_BillQuery, BillManagement_FeeQuery
}
