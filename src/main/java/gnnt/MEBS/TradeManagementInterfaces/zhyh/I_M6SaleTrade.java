/*
 * Declares what a sale-trade module offers the host. The host initialises it with the trader, the
 * issue URL set and the framework callbacks. It then hands back a Fragment, or an Intent for
 * address management, for each screen. A screen is chosen either by an E_M6SaleFunctionKey or by a
 * trade or subscribe value object. Several navigation methods take the same key type, so each
 * implementation decides which keys each method accepts. The host also pushes transfer status
 * changes in through tradeDataChange and ends the module with destroy.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public interface I_M6SaleTrade {

    /**
     * Takes the same TraderVO shape that the funds module's init takes, plus the issue URL set,
     * and returns a boolean result.
     */
    boolean init(TraderVO traderVO, IssueURLVO urlVO, I_FrameworkInterface i_FrameworkInterface);

    /**
     * @Title: gotoDeliveryBusinessViewByFunctionKey 根据功能跳转到对应的交收业务界面.
     */
    Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey key);

    /**
     * @Title: gotoMainTradeViewByFunctionKey 根据功能跳转到对应的界面
     */
    Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey key);

    /**
     * @Title: gotoBillManagerViewByFunctionKey 点击仓单管理后根据操作跳转到仓单管理的对应页面
     */
    Fragment gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey key);

    /**
     * @Title: gotoBillManagementWeb 跳转到仓单管理
     */
    Fragment gotoBillManagementWeb();

    /**
     * @Title: gotoBusinessViewByFunctionKey 根据功能跳转到对应的交易界面
     */
    Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey key);

    /**
     * 提货
     *
     * @Title: gotoStorePickUpGoodsWeb
     */
    Fragment gotoStorePickUpGoodsWeb();

    SaleStyleVO getSaleStyle(String styleId);

    /**
     * @Title: destroy 销毁单例类对象
     */
    void destroy();

    /**
     * 地址管理
     */
    Intent gotoAddressManage(Context context);

    /**
     * 根据tradeVO跳转到对应的界面
     * @return 返回fragment
     */
    Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String className, I_FrameworkInterface i_FrameworkInterface);

    /**
     * 跳转到认购页面
     * @param tradeVO 交易品种基类
     * @return 返回Fragment
     */
    Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO tradeVO);

    /**
     * 根据tradeVO跳转到对应的界面
     */
    Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO);

    /**
     * 直接转让变化通知接口
     * @param message 请提供唯一标识符的转让行为状态
     */
    void tradeDataChange(String message);

}
