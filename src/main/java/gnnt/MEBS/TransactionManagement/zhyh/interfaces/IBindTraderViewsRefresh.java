package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 通行密码（保护密码）输入框与绑定交易员列表之间的回调
 */
public interface IBindTraderViewsRefresh {
    /**
     * 通行密码错误等原因，再次弹出输入框
     *
     * @param tradeUnique 交易员唯一标识或失败原因
     */
    void againDisplayProtectedFragment(String tradeUnique);

    /**
     * 绑定关系变化后刷新列表
     */
    void refreshBindTraders();

    /**
     * 输入通行密码后用解出的交易密码登录
     */
    void bindTradeLoginInputPwdLogin(TradeMangerVO tradeMangerVO, String password);
}
