/*
 * Contract for an M6 time-bargain module. init stores the trader, the TimebargainURLVO addresses
 * and the framework callbacks, after which the trade-view methods need only a TimebargainTradeVO
 * or a function key. The quick-trade page instead takes its trade URL and callbacks on each call.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6 定期交易（订货）模块接口
 */
public interface I_M6TimebargainTrade {

    /**
     * TimebargainURLVO carries both a trade address and a delivery address.
     */
    boolean init(TraderVO traderVO, TimebargainURLVO timebargainURLVO, I_FrameworkInterface frameworkInterface);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO, String tradeUrl,
            I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey M6TimebargainFunctionKey);

    /** 交易数据变化通知 */
    void tradeDataChange(String traderID);

    void destory();
}
