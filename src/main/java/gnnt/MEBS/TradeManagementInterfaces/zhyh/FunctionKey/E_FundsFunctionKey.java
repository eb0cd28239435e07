/*
 * M3 funds functions that gotoMainViewByFunctionKey maps to a fragment.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M3 资金管理功能点
 */
public enum E_FundsFunctionKey {
    InMoney, OutMoney, QueryBalance, QueryFundFlow, ChangePassword
}
