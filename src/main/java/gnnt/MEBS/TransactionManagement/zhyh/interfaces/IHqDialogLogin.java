/*
 * Callback that hands the trader picked in a dialog on for login.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 行情快捷交易中，对话框里选择交易员后的登录
 */
public interface IHqDialogLogin {
    void dialogLogin(TradeMangerVO vo);
}
