/*
 * Implements I_QuoteTrade as a no-op marked with ITraderManagerEmpty. Unlike the other empty
 * classes, its methods take an HTTPCommunicate instead of a URL string, and it is ignored like
 * every other argument.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_QuoteFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * M3 交易模块接口的空实现：本程序中没有 M3 的模块，不做任何处理
 */
public class QuoteM3EmptyImplement implements I_QuoteTrade, ITraderManagerEmpty {

    /**
     * Returns false without sending anything through httpCommunicate.
     */
    @Override
    public boolean init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    /**
     * No request is made for userID or the session; the result is null.
     */
    @Override
    public FundVO getFund(String userID, long loginSessionID, HTTPCommunicate httpCommunicate) {
        return null;
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(QuoteTradeVO quoteTradeVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface) {
        return null;
    }

    /**
     * Returns null for every quote, as does the key lookup below.
     */
    @Override
    public Fragment gotoTradeViewByTradeVO(QuoteTradeVO quoteTradeVO) {
        return null;
    }

    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey key) {
        return null;
    }
}
