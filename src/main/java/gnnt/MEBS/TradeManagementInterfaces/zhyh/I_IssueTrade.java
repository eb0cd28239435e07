/*
 * M3 issue-trading module contract. getFund and getQuickTradeViewByTradeVO take the trader or URL
 * directly, while the other page lookups take only a key, a VO or a mode ID. Of these methods,
 * only init and getQuickTradeViewByTradeVO receive the framework callback. The key-based lookups
 * are split by group (trade, issue subscription and bill management), each taking an
 * E_IssueFunctionKey. isBillManagementWebURL reports whether bill management is a web page, and
 * getBillManagementWebURL returns its fragment by mode ID.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M3 发行交易模块接口
 */
public interface I_IssueTrade {

    boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 资金信息 */
    FundVO getFund(TraderVO traderVO, String communicateURL);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey key, IssueTradeVO issueTradeVO);

    /** 跳转到认购页面 */
    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

    /** 是否为仓单管理网页 */
    boolean isBillManagementWebURL(TraderVO traderVO, String communicateURL);

    /** 仓单管理网页 */
    Fragment getBillManagementWebURL(String modeId);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey key);

    /** 根据功能跳转到认购业务页面 */
    Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey key);

    /** 根据功能跳转到仓单管理页面 */
    Fragment gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey key);
}
