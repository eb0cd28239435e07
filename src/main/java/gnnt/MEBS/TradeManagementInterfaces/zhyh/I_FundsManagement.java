/*
 * M3 funds module contract. gotoMainViewByFunctionKey takes only a key, so the trader, URL and
 * framework callback reach the module only through init.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M3 资金管理模块接口
 */
public interface I_FundsManagement {

    /**
     * Returns a boolean success flag, and what false means is left to implementations.
     */
    boolean init(TraderVO traderVO, String communicateURL, I_FrameworkInterface frameworkInterface);

    /** 根据功能返回需要显示的 fragment */
    Fragment gotoMainViewByFunctionKey(E_FundsFunctionKey key);
}
