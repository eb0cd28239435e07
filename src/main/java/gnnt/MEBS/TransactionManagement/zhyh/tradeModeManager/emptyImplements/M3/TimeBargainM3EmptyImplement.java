/*
 * Implements I_TimebargainTrade as a no-op marked with ITraderManagerEmpty; every method ignores
 * its arguments and returns false or null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * M3 交易模块接口的空实现：本程序中没有 M3 的模块，不做任何处理
 */
public class TimeBargainM3EmptyImplement implements I_TimebargainTrade, ITraderManagerEmpty {

    /**
     * Returns false, with no request sent and nothing stored.
     */
    @Override
    public boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    /**
     * Returns a null fund.
     */
    @Override
    public FundVO getFund(TraderVO traderVO, String communicateURL) {
        return null;
    }

    /**
     * Returns no quick-trade Fragment: null for any tradeVO.
     */
    @Override
    public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return null;
    }

    /**
     * Both view lookups, by key with a trade and by key alone, return null.
     */
    @Override
    public Fragment gotoTradeViewByTradeVO(E_TimebargainFunctionKey key, TimebargainTradeVO tradeVO) {
        return null;
    }

    @Override
    public Fragment gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey key) {
        return null;
    }
}
