/*
 * Contract for a TiaoQi module set up with a single URL string. init takes the trader, the URL and
 * the callbacks, and the trade-view methods take an E_TiaoQiFunctionKey, with a TiaoQiTradeVO
 * where needed. getFund returns a FundVO for a trader and URL passed on each call.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 调期交易模块接口（M3、M6 共用）
 */
public interface I_TiaoQiTrade {

    /**
     * The boolean result is the only success signal.
     */
    boolean init(TraderVO traderVO, String strUrl, I_FrameworkInterface frameworkInterface);

    /** 快捷交易页面 */
    Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tiaoQiTradeVO, String strUrl, I_FrameworkInterface frameworkInterface);

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(E_TiaoQiFunctionKey tiaoQiFunctionKey, TiaoQiTradeVO tiaoQiTradeVO);

    /** 根据功能跳转到交易页面 */
    Fragment gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey tiaoQiFunctionKey);

    /** 资金信息 */
    FundVO getFund(TraderVO traderVO, String strUrl);

    /**
     * No-argument teardown, named destory.
     */
    void destory();
}
