/*
 * M6 direct-sell module contract. Unlike I_DirectSellTrade, the page lookups take a
 * TimebargainURLVO instead of a URL string, while getPendingOrderStyle and the quick-trade page
 * still take a plain URL. tradeDataChange is given a trader ID when trading data changes.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 直销交易模块接口
 */
public interface I_M6DirectSellTrade {

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVo, TimebargainURLVO timebargainURLVO,
            I_FrameworkInterface frameworkInterface, E_M6DirectSellFunctionKey functionKey);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(TraderVO traderVo, TimebargainTradeVO timebargainTradeVO,
            TimebargainURLVO timebargainURLVO, I_FrameworkInterface frameworkInterface);

    /** 订单样式 */
    int getPendingOrderStyle(String strURL);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO, String strUrl,
            I_FrameworkInterface i_FrameworkInterface);

    /** 交易数据变化通知 */
    void tradeDataChange(String traderID);

    /**
     * Takes no arguments, and there is no matching init here, so each other method gets its
     * context as parameters.
     */
    void destory();
}
