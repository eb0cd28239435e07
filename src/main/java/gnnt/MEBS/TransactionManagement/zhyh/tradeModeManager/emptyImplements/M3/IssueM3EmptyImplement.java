/*
 * Implements I_IssueTrade as a no-op marked with ITraderManagerEmpty. Every method ignores its
 * arguments and returns false or null, so no issue view, fund or bill page is ever produced.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * M3 交易模块接口的空实现：本程序中没有 M3 的模块，不做任何处理
 */
public class IssueM3EmptyImplement implements I_IssueTrade, ITraderManagerEmpty {

    /**
     * Returns false, and nothing is kept from traderVO or communicateURL, so later calls stay
     * empty as well.
     */
    @Override
    public boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    /**
     * No fund data; callers get null.
     */
    @Override
    public FundVO getFund(TraderVO traderVO, String communicateURL) {
        return null;
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return null;
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(E_IssueFunctionKey key, IssueTradeVO issueTradeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
        return null;
    }

    /**
     * Returns false, so bill management never counts as web-based for this mode.
     */
    @Override
    public boolean isBillManagementWebURL(TraderVO traderVO, String communicateURL) {
        return false;
    }

    /**
     * Returns null for any modeId.
     */
    @Override
    public Fragment getBillManagementWebURL(String modeId) {
        return null;
    }

    /**
     * This lookup and the two key-based lookups below return null for every key.
     */
    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey key) {
        return null;
    }

    @Override
    public Fragment gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey key) {
        return null;
    }
}
