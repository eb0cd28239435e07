/*
 * Implements the TiaoQi trade interface with methods that return nothing useful: init gives false,
 * the three view methods and getFund return null, and destory has an empty body. The traders and
 * URLs passed in are never stored, so no call sees data from an earlier one.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class TiaoQiM6EmptyImplement implements I_TiaoQiTrade, ITraderManagerEmpty
{
	/**
	 * Ignores the trader, URL and framework and reports false.
	 */
	@Override
	public boolean init(TraderVO traderVO, String strUrl, I_FrameworkInterface frameworkInterface)
	{
		return false;
	}

	/**
	 * The trade value object, URL string and framework are dropped, and no quick trade view is
	 * made.
	 */
	@Override
	public Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tiaoQiTradeVO, String strUrl, I_FrameworkInterface frameworkInterface)
	{
		return null;
	}

	/**
	 * Both the function key and the trade value object are ignored.
	 */
	@Override
	public Fragment gotoTradeViewByTradeVO(E_TiaoQiFunctionKey tiaoQiFunctionKey, TiaoQiTradeVO tiaoQiTradeVO)
	{
		return null;
	}

	/**
	 * Every E_TiaoQiFunctionKey, or null, gives null.
	 */
	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey tiaoQiFunctionKey)
	{
		return null;
	}

	/**
	 * No fund data is fetched for the trader or URL, and the result is null, not an empty FundVO.
	 */
	@Override
	public FundVO getFund(TraderVO traderVO, String strUrl)
	{
		return null;
	}

	/***************************ITraderManager************************************/

	@Override
	public void destory()
	{

	}
}
