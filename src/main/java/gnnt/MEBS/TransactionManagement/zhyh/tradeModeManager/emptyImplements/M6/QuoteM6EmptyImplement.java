/*
 * Implements the M6 quote trade interface with methods that ignore their input: init returns
 * false, the three view methods return null, and tradeDataChange and destory do nothing. The
 * HTTPCommunicate objects passed in are neither kept nor used, so this code sends no request.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_QuoteFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class QuoteM6EmptyImplement implements I_M6QuoteTrade, ITraderManagerEmpty
{
	/**************************I_M6QuoteTrade***************************************/

	@Override
	public boolean init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface)
	{
		return false;
	}

	    /**
	     * The quote value object and the communication channel are dropped, and null comes back
	     * for any combination.
	     */
	    @Override
	    public Fragment getQuickTradeViewByTradeVO(QuoteTradeVO quoteTradeVO, HTTPCommunicate httpCommunicate,
	            I_FrameworkInterface frameworkInterface)
	    {
	        return null;
	    }

	@Override
	public Fragment gotoTradeViewByTradeVO(QuoteTradeVO quoteTradeVO)
	{
		return null;
	}

	/**
	 * Any E_QuoteFunctionKey value, or null, yields no Fragment.
	 */
	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey quoteFunctionKey)
	{
		return null;
	}

	/***************************ITraderManager************************************/

	@Override
	public void tradeDataChange(String userID)
	{

	}

	/**
	 * The body is empty, so repeated calls have no effect.
	 */
	@Override
	public void destory()
	{

	}

	
}
