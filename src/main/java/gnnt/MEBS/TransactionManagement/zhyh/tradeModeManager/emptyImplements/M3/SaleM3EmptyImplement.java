/*
 * Implements I_SaleTrade as a no-op marked with ITraderManagerEmpty. None of its eleven methods
 * reads its arguments, and each returns false or null, so no sale view, fund, sale style or web
 * page is produced.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * M3 交易模块接口的空实现：本程序中没有 M3 的模块，不做任何处理
 */
public class SaleM3EmptyImplement implements I_SaleTrade, ITraderManagerEmpty {

    /**
     * Returns false and stores nothing, so every later call is empty as well.
     */
    @Override
    public boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    /**
     * Returns null rather than an empty FundVO.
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
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
        return null;
    }

    /**
     * Returns a null sale style, so a caller that reads its fields must check first.
     */
    @Override
    public SaleStyleVO getSaleStyle(String communicateURL) {
        return null;
    }

    /**
     * All three key lookups return null, whatever the key.
     */
    @Override
    public Fragment gotoMainTradeViewByFunctionKey(E_SaleFunctionKey key) {
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey key) {
        return null;
    }

    @Override
    public Fragment gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey key) {
        return null;
    }

    /**
     * Returns no store pick-up page, and the method below returns no bill page for any modeId.
     */
    @Override
    public Fragment gotoStorePickUpGoodsWeb() {
        return null;
    }

    @Override
    public Fragment gotoBillManagementWeb(String modeId) {
        return null;
    }
}
