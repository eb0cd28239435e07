/*
 * Contract for an M3 sale module set up with one plain communication URL string. Besides trade
 * pages it covers subscription, bill management and store pick-up pages, and it returns two value
 * objects directly: FundVO from getFund and SaleStyleVO from getSaleStyle. The flags of
 * SaleStyleVO name the same features as the buy pending order, gotoStorePickUpGoodsWeb and
 * gotoBillManagementWeb entries. It declares no teardown method.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M3 售货（交收）交易模块接口
 */
public interface I_SaleTrade {

    /**
     * getFund and getSaleStyle take the URL again as an argument.
     */
    boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 资金信息 */
    FundVO getFund(TraderVO traderVO, String communicateURL);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO);

    /** 跳转到认购页面 */
    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

    /** 售货方式 */
    SaleStyleVO getSaleStyle(String communicateURL);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByFunctionKey(E_SaleFunctionKey key);

    /** 根据功能跳转到认购业务页面 */
    Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey key);

    /** 根据功能跳转到仓单管理页面 */
    Fragment gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey key);

    /** 提货 */
    Fragment gotoStorePickUpGoodsWeb();

    /** 仓单管理（交收）网页 */
    Fragment gotoBillManagementWeb(String modeId);
}
