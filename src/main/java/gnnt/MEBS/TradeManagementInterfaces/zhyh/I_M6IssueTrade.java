/*
 * Contract that an M6 issue module fulfils for trade management. init hands over the trader, the
 * module's service addresses and the framework callbacks once. Most other methods then take only a
 * function key or a VO and return an Android support Fragment for the caller to show.
 * getQuickTradeViewByTradeVO is the exception: it is given its own URL string and framework
 * interface on each call.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 发行交易模块接口
 */
public interface I_M6IssueTrade {

    /**
     * The IssueURLVO supplies four separate addresses. The boolean result is the only success
     * signal this contract returns.
     */
    boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface);

    /** 跳转到认购页面 */
    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

    /** 根据功能跳转到业务页面 */
    Fragment gotoBusinessViewByIssueFunctionKey(E_M6IssueFunctionKey issueFunctionKey);

    /** 根据功能跳转到交收业务页面 */
    Fragment gotoDeliveryBusinessViewByBillFunctionKey(E_M6IssueFunctionKey issueFunctionKey);

    /** 快捷认购页面 */
    Fragment getQuickIssueViewByIssueVO(IssueSubscribeVO issueSubscribeVO);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO issueTradeVO, String strUrl, I_FrameworkInterface frameworkInterface);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_M6IssueFunctionKey issueFunctionKey);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(E_M6IssueFunctionKey issueFunctionKey, IssueTradeVO issueTradeVO);

    /** 交易数据变化通知 */
    void tradeDataChange(String traderID);

    /** 销毁单例类对象 */
    void destroy();
}
