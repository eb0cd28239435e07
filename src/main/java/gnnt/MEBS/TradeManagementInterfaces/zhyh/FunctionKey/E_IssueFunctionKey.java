/*
 * M3 issue functions in trade, subscription and bill-management groups, each group passed to its
 * own goto method in I_IssueTrade.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M3 发行交易功能点
 */
public enum E_IssueFunctionKey {
    Trade_Buy, Trade_Sell, Trade_WithDrawOrder, Trade_HoldPosition, Trade_Query,

    IssueSubscribe_Subscribe, IssueSubscribe_SPO, IssueSubscribe_Query,

    BillManagement_Register, BillManagement_Transfer, BillManagement_BillQuery, BillManagement_FeeQuery
}
