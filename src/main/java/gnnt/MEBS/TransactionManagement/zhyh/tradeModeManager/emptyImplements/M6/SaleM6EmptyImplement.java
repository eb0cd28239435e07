/*
 * Implements the M6 sale trade interface, plus ITraderManagerEmpty, with methods that produce
 * nothing. The address-management call returns a null Intent, the sale style lookup returns a null
 * SaleStyleVO, init returns false, and each of the nine Fragment methods returns null, while
 * tradeDataChange and destroy are empty. No fields exist, so call order does not matter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;

/**
 * 交易模块接口的空实现，不做任何处理
 */

public class SaleM6EmptyImplement implements I_M6SaleTrade, ITraderManagerEmpty
{
	/**
	 * The Context is not used, so no Intent is built and the caller receives null.
	 */
	@Override
	public Intent gotoAddressManage(Context context)
	{
		return null;
	}

	/**************************I_M6SaleTrade***************************************/

	@Override
	public boolean init(TraderVO traderVO, IssueURLVO issueURLVO, I_FrameworkInterface frameworkInterface)
    {
        // False is returned before any argument is looked at.
        return false;
    }

    /**
     * Returns null for any URL instead of a SaleStyleVO.
     */
    @Override
	public SaleStyleVO getSaleStyle(String strUrl)
	{
		return null;
	}

	/**
	 * The subscribe value object is ignored and no subscribe view is made.
	 */
	@Override
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO)
	{
		return null;
	}

	/**
	 * This method and the next two key-based methods ignore the E_M6SaleFunctionKey and return
	 * null, so no key selects a view.
	 */
	@Override
	public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey saleFunctionKey)
	{
		return null;
	}

	@Override
	public Fragment gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey saleFunctionKey)
	{
		return null;
	}

	@Override
	public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey saleFunctionKey)
	{
		return null;
	}

	/**
	 * Neither the issue trade object, the URL nor the framework is read.
	 */
	@Override
	public Fragment getQuickTradeViewByTradeVO(
            IssueTradeVO issueTradeVO, String strUrl, I_FrameworkInterface frameworkInterface)
    {
        return null;
    }

	/**
	 * The main trade view is null for every sale function key.
	 */
	@Override
	public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey saleFunctionKey)
	{
		return null;
	}

	/**
	 * The trade value object is not inspected, and the result is null.
	 */
	@Override
	public Fragment gotoTradeViewByTradeVO(IssueTradeVO issueTradeVO)
	{
		return null;
	}

	/**
	 * Takes no arguments and returns null, so there is no web view Fragment for bill management.
	 */
	@Override
	public Fragment gotoBillManagementWeb()
	{
		return null;
	}

	/**
	 * Behaves like the bill management web method: it takes no arguments and returns null.
	 */
	@Override
	public Fragment gotoStorePickUpGoodsWeb()
	{
		return null;
	}

	/***************************ITraderManager************************************/

	@Override
	public void tradeDataChange(String traderID)
	{

	}

	/**
	 * The body is empty, so calling it more than once changes nothing.
	 */
	@Override
	public void destroy()
	{

	}
}
