/*
 * Implements I_FundsManagement as a no-op that callers can recognise through ITraderManagerEmpty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3;

import android.support.v4.app.Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * M3 交易模块接口的空实现：本程序中没有 M3 的模块，不做任何处理
 */
public class FundM3EmptyImplement implements I_FundsManagement, ITraderManagerEmpty {

    /**
     * Returns false without touching its arguments, so no funds module is ever set up.
     */
    @Override
    public boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface) {
        return false;
    }

    /**
     * Returns no Fragment for any key, null included.
     */
    @Override
    public Fragment gotoMainViewByFunctionKey(E_FundsFunctionKey key) {
        return null;
    }
}
