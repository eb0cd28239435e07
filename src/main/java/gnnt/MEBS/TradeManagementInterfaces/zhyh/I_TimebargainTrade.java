/*
 * Contract for an M3 time-bargain module set up with one communication URL string. Unlike
 * I_M6TimebargainTrade, it adds getFund and its trade-view methods take an
 * E_TimebargainFunctionKey; it has no change notice or teardown.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M3 定期交易（订货）模块接口
 */
public interface I_TimebargainTrade {

    /**
     * The same URL string is passed again to getFund and to the quick-trade page.
     */
    boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 资金信息 */
    FundVO getFund(TraderVO traderVO, String communicateURL);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO, String communicateURL,
            I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(E_TimebargainFunctionKey key, TimebargainTradeVO tradeVO);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey key);
}
