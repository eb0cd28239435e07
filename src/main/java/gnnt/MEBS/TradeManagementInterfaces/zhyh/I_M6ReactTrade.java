/*
 * Contract for an M6 react module that has no init. Each method that opens a full trade view
 * receives the TraderVO, the ReactURLVO addresses and the framework callbacks itself. The
 * quick-trade page takes a single URL string and reuses QuoteTradeVO as its trade data.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6ReactFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 回购交易模块接口
 */
public interface I_M6ReactTrade {

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(QuoteTradeVO reactTradeVO, String strUrl, I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(TraderVO traderVO, ReactURLVO reactURLVO, I_FrameworkInterface frameworkInterface,
            QuoteTradeVO reactTradeVO);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVO, ReactURLVO reactURLVO,
            I_FrameworkInterface i_FrameworkInterface, E_M6ReactFunctionKey M6ReactFunctionKey);

    /** 交易数据变化通知 */
    void tradeDataChange(String userID);

    /**
     * Takes no arguments and is the only teardown call in this contract.
     */
    void destory();
}
