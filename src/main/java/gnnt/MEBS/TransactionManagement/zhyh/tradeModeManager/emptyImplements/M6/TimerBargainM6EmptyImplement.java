/*
 * Implements the M6 time-bargain trade interface with an init that returns false, three view
 * methods that return null, and empty tradeDataChange and destory callbacks. The TimebargainURLVO
 * and framework passed to init are not kept, so later view calls see no state from it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class TimerBargainM6EmptyImplement implements I_M6TimebargainTrade, ITraderManagerEmpty
{
    /**
     * Returns false whatever trader, URL object or framework is given, including nulls.
     */
    @Override
    public boolean init(TraderVO traderVO, TimebargainURLVO timebargainURLVO, I_FrameworkInterface frameworkInterface)
    {
        return false;
    }

    /**
     * The trade URL string is unused, so any value yields null.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO, String tradeUrl,
            I_FrameworkInterface frameworkInterface)
    {
        return null;
    }

    /**
     * The trade value object is not read, and no view is built.
     */
    @Override
    public Fragment gotoTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO)
    {
        return null;
    }

    /**
     * Every E_M6TimeBargainFunctionKey value maps to no Fragment.
     */
    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey M6TimebargainFunctionKey)
    {
        return null;
    }

    /**
     * ***************************ITraderManager**********************************
     */

    @Override
    public void tradeDataChange(String traderID)
    {

    }

    /**
     * Nothing was acquired, so nothing is released.
     */
    @Override
    public void destory()
    {

    }
}
