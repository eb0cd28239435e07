/*
 * Contract for an M6 quote module that talks through a shared HTTPCommunicate object instead of a
 * URL string. init receives it with the trader and framework callbacks, and the quick-trade page
 * is handed its own communicator on each call.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_QuoteFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 报价交易模块接口
 */
public interface I_M6QuoteTrade {

    /**
     * Returns a boolean so the caller can check setup before asking for pages.
     */
    boolean init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(QuoteTradeVO quoteTradeVO, HTTPCommunicate httpCommunicate,
            I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(QuoteTradeVO quoteTradeVO);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey quoteFunctionKey);

    /** 交易数据变化通知 */
    void tradeDataChange(String userID);

    /**
     * Named destory, as in I_M6ReactTrade, I_M6TimebargainTrade and I_TiaoQiTrade and unlike
     * destroy in I_M6IssueTrade, so implementations must use this exact name.
     */
    void destory();
}
