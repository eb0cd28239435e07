/*
 * Gives the direct-sell trade interface an implementation that builds nothing: each of its three
 * view methods returns null, the order-style query returns 0, and the two trader-manager callbacks
 * do nothing. No fields are held, so instances share no state and the calls may come in any order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class DirectSellEmptyImplement implements I_M6DirectSellTrade, ITraderManagerEmpty
{
	/**
	 * Ignores all four arguments, including the function key, so a caller gets null whichever key
	 * it passes.
	 */
	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVo, TimebargainURLVO timebargainURLVO,
			I_FrameworkInterface frameworkInterface, E_M6DirectSellFunctionKey functionKey)
	{
		return null;
	}

	/**
	 * The trader, trade value object, URL settings and framework are all dropped, and no Fragment
	 * is created.
	 */
	@Override
	public Fragment gotoTradeViewByTradeVO(TraderVO traderVo, TimebargainTradeVO timebargainTradeVO,
			TimebargainURLVO timebargainURLVO, I_FrameworkInterface frameworkInterface)
	{
		return null;
	}

	/**
	 * Returns 0 for any URL, null or not, because the string is never read.
	 */
	@Override
	public int getPendingOrderStyle(String strURL)
	{
		return 0;
	}

	/**
	 * Gives null for any trade object and URL string.
	 */
	@Override
	public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO timebargainTradeVO, String strUrl,
			I_FrameworkInterface i_FrameworkInterface)
	{
		return null;
	}

	/***************************ITraderManager************************************/

	@Override
	public void tradeDataChange(String traderID)
	{

	}

	/**
	 * Holds nothing to release, so it can be called repeatedly, or before any other method,
	 * without effect.
	 */
	@Override
	public void destory()
	{

	}
}
