/*
 * Implements the M6 react trade interface so that each of its three view requests returns null and
 * the trader callbacks do nothing. There is no init here; the trader, URL and framework objects
 * arrive with each view call and are discarded.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6ReactFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class ReactM6EmptyImplement implements I_M6ReactTrade, ITraderManagerEmpty
{
	/***************************I_M6ReactTrade************************************/

	@Override
	public Fragment getQuickTradeViewByTradeVO(QuoteTradeVO reactTradeVO, String strUrl, I_FrameworkInterface frameworkInterface)
	{
		return null;
	}

	/**
	 * The trader, URL settings, framework and trade object are all ignored, and no view is built.
	 */
	@Override
	public Fragment gotoTradeViewByTradeVO(TraderVO traderVO, ReactURLVO reactURLVO, I_FrameworkInterface frameworkInterface,
			QuoteTradeVO reactTradeVO)
	{
		return null;
	}

	/**
	 * The function key is the last parameter here; all four arguments are ignored and null is
	 * returned.
	 */
	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(TraderVO traderVO, ReactURLVO reactURLVO,
			I_FrameworkInterface i_FrameworkInterface, E_M6ReactFunctionKey M6ReactFunctionKey)
	{
		return null;
	}

	/***************************ITraderManager************************************/

	@Override
	public void tradeDataChange(String userID)
	{

	}

	/**
	 * There is nothing to tear down, so the method returns at once.
	 */
	@Override
	public void destory()
	{

	}

}
