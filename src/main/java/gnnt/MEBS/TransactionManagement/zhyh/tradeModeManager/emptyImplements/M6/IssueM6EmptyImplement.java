/*
 * Supplies the M6 issue trade interface with a version that creates no views and keeps no state.
 * Every Fragment method returns null whatever key or value object it gets, init returns false, and
 * tradeDataChange and destroy have empty bodies. Because nothing is stored, init need not come
 * before the view methods, and destroy leaves the object as it was.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class IssueM6EmptyImplement implements I_M6IssueTrade, ITraderManagerEmpty
{

	/**************************I_M6IssueTrade***************************************/

	@Override
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO)
	{
		return null;
	}

	/**
	 * The issue function key is not inspected, so every key, including null, maps to no view.
	 */
	@Override
	public Fragment gotoBusinessViewByIssueFunctionKey(E_M6IssueFunctionKey issueFunctionKey)
	{
		return null;
	}

	/**
	 * Takes the same key type as the business view method above and, like it, returns null for any
	 * key.
	 */
	@Override
	public Fragment gotoDeliveryBusinessViewByBillFunctionKey(E_M6IssueFunctionKey issueFunctionKey)
	{
		return null;
	}

	@Override
	public Fragment getQuickIssueViewByIssueVO(IssueSubscribeVO issueSubscribeVO)
	{
		return null;
	}

	/**
	 * Neither the trade value object, the URL nor the framework is read, and the result is null.
	 */
	@Override
    public Fragment getQuickTradeViewByTradeVO(
            IssueTradeVO issueTradeVO, String strUrl, I_FrameworkInterface frameworkInterface)
    {
        return null;
    }

    /**
     * Any E_M6IssueFunctionKey value yields no main trade Fragment.
     */
    @Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(E_M6IssueFunctionKey issueFunctionKey)
	{
		return null;
	}

    @Override
	public Fragment gotoTradeViewByTradeVO(E_M6IssueFunctionKey issueFunctionKey, IssueTradeVO issueTradeVO)
	{
		return null;
	}

    /**
     * Returns false without touching the trader, the URL object or the framework.
     */
    @Override
    public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface)
    {
        return false;
    }

	/***************************ITraderManager************************************/

	@Override
	public void tradeDataChange(String traderID)
	{

	}

	/**
	 * Nothing is held, so there is nothing to release.
	 */
	@Override
	public void destroy()
	{

	}
}
