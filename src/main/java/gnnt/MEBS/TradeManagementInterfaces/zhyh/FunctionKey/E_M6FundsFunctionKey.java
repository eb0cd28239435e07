/*
 * M6 funds-management function keys, one constant per function.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

/**
 * M6 资金管理功能点
 */
public enum E_M6FundsFunctionKey {
    InOutMoney, Regest, FundTransfer, FundFlow, UserToatlAsset, ChangeFundPwd
}
