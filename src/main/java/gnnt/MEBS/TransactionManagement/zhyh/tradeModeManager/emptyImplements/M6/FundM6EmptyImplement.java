/*
 * Backs the M6 funds interface with methods that do no work: the password change and the user-info
 * check return null, init reports false, the view lookup gives no Fragment, and destory does
 * nothing. With no fields, no call depends on another.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

import java.util.List;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class FundM6EmptyImplement implements I_M6FundsManagement, ITraderManagerEmpty
{
	//*************************I_M6FundsManagement************************

	@Override
	public String changeFundPwd(String oldPwd, String newPwd)
	{
		// Both passwords are ignored and null is returned, so no message string is produced for
		// any input.
		return null;
	}

	/**
	 * Reports false without reading the trader, URLs, framework or mode list; a null or empty
	 * fundModeList gives the same result.
	 */
	@Override
	public boolean init(TraderVO traderVO, String tradeUrl, String moneyUrl,
			I_FrameworkInterface i_FrameworkInterface, List<String> fundModeList)
	{
		return false;
	}

	@Override
	public Fragment gotoMainViewByFunctionKey(E_M6FundsFunctionKey fundsFunctionKey)
	{
		return null;
	}

	/**
	 * Returns null rather than a status string.
	 */
	@Override
	public String isCanableChangeUserInfo()
	{
		return null;
	}

	@Override
	public void destory()
	{

	}
}
