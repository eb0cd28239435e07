/*
 * Drives the sale screens after a real logon: picking a listing through its pick and confirm
 * dialogs, the quick-trade view, withdrawing, and the holdings, picking and firm queries. It also
 * covers trade-data pushes, a rejected session and the pick-step check. Each test gets a fresh
 * SaleTestSupport and exchange server from setUp, and tearDown closes both. Orders made with
 * HTTPCommunicate directly change the server's data under the open screens, as another device
 * would. Waits poll until the module's background replies reach the views.
 */
package gnnt.MEBS.Sale.m6;

import static gnnt.MEBS.Sale.m6.SaleTestSupport.confirmDialog;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.dialogMessage;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.row;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.rowCount;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.fragment.FirmQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.OrderQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderFragment;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking pending orders, withdrawing, the trade queries, pushes and session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SaleTradeTest {
    private SaleTestSupport sale;

    @Before
    public void setUp() throws Exception {
        sale = new SaleTestSupport();
        sale.login();
    }

    @After
    public void tearDown() {
        sale.close();
    }

    /**
     * Waits twice: first until the sell order fragment and its nested pending fragment exist, then
     * until the list has at least one row. Calling rowCount before the nested fragment exists
     * would fail in view's assertNotNull.
     */
    private View pendingList() throws InterruptedException {
        sale.waitUntil(() -> sale.fragment("OrderFragment_Sell") != null
                && sale.fragment("OrderFragment_Sell").getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_SELL) != null);
        Fragment pending = sale.fragment("OrderFragment_Sell").getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_SELL);
        View list = sale.view(pending, R.id.lv_pending_info);
        sale.waitUntil(() -> rowCount(list) > 0);
        return list;
    }

    @Test
    public void buyByPickingASellListing() throws Exception {
        sale.open(E_M6SaleFunctionKey.Trade_Sell);
        View list = pendingList();
        // the cheapest sell listing first
        assertEquals(2, rowCount(list));
        View first = row(list, 0);
        assertEquals("2002", text(first, R.id.tv_pending_no));
        assertEquals("20", text(first, R.id.tv_surplus_pending_qty));

        // Each pick opens two dialogs in turn: the quantity dialog, then a confirmation.
        // getLatestDialog is read again after each click so the right one is used.
        first.findViewById(R.id.btn_pick).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((EditText) pick.findViewById(R.id.edt_sum)).setText("5");
        pick.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认买入", text(confirm.getWindow().getDecorView(), R.id.btn_confirm));
        confirm.findViewById(R.id.btn_confirm).performClick();

        sale.waitUntil(() -> "摘牌成功".equals(dialogMessage()));
        // The success message must be dismissed before the list refresh is checked. The listing
        // started with 20 left, and 20 - 5 picked = 15.
        confirmDialog();
        sale.waitUntil(() -> "15".equals(text(row(list, 0), R.id.tv_surplus_pending_qty)));
    }

    @Test
    public void quickOrderOfTheTradeModuleListsTheCommoditysListings() throws Exception {
        IssueTradeVO trade = new IssueTradeVO();
        trade.setCommodityId("88001");
        // A null third argument is passed on as is. The title check below shows the commodity name
        // with its ID in brackets.
        trade.setBuyOrSell(2);
        sale.show(sale.manager.getQuickTradeViewByTradeVO(trade, sale.urls.getTradeURL(), null));
        sale.waitUntil(() -> sale.screen.getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_BUY) != null);
        View list = sale.view(sale.screen.getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_BUY), R.id.lv_pending_info);
        // selling: the buy listings of the commodity
        sale.waitUntil(() -> rowCount(list) == 1);
        assertEquals("2003", text(row(list, 0), R.id.tv_pending_no));
        assertEquals("普洱茶饼(88001)", text(sale.screen.getView(), R.id.tv_title));
    }

    @Test
    public void withdrawAnOrder() throws Exception {
        sale.open(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        Fragment withdraw = sale.fragment("WithDrawOrderFragment");
        View list = sale.view(withdraw, R.id.lv_commodity);
        // only the user's open listing 2004 can be withdrawn (2005 is filled)
        sale.waitUntil(() -> rowCount(list) == 1);
        View order = row(list, 0);
        assertEquals("2004", text(order, R.id.tv_order_no));
        // The quotation link goes through the framework proxy, which records "quote " plus the
        // simple class name of its second argument, so the module passed a CommodityVO.
        order.findViewById(R.id.tv_quotation).performClick();
        assertEquals("[quote CommodityVO]", sale.frameworkCalls.toString());

        order.findViewById(R.id.tv_order_cancel).performClick();
        // The first confirmDialog answers the cancel question. The success message is then awaited
        // and left open while the main looper's clock is advanced 1.1 s, so work the module posts
        // with a delay up to that length runs before the list is expected to be empty.
        confirmDialog();
        sale.waitUntil(() -> "撤单成功".equals(dialogMessage()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        sale.waitUntil(() -> rowCount(list) == 0);
        assertEquals(View.VISIBLE, sale.view(withdraw, R.id.ll_empty).getVisibility());
    }

    @Test
    public void holdingsOrderAndFundQueries() throws Exception {
        // a pick made earlier (e.g. on another device) shows in the picking query and the holdings
        OrderReqVO pick = new OrderReqVO();
        pick.setUserID(SaleTestSupport.USER);
        pick.setSessionID(MemoryData.getInstance().getSessionID());
        pick.setPendingNo("2001");
        pick.setCommodityID("88001");
        pick.setBuySell((short) 1);
        pick.setOrderQty(3);
        pick.setOrderType(2);
        assertEquals(0, ((OrderRepVO) new HTTPCommunicate(sale.urls.getTradeURL()).getResponseVO(pick)).getResult().getRetcode());

        sale.open(E_M6SaleFunctionKey.Trade_Inventory);
        View holdings = sale.view(sale.fragment("HoldingFragment"), R.id.lv_commodity);
        // Three holding rows are expected, and the first names the commodity picked above.
        sale.waitUntil(() -> rowCount(holdings) == 3);
        assertTrue(SaleTestSupport.texts(row(holdings, 0)).contains("普洱茶饼"));

        sale.main().getView().findViewById(R.id.rdBtn_query).performClick();
        sale.waitUntil(() -> sale.fragment("QueryMainFragment") != null && sale.fragment("QueryMainFragment").getView() != null);
        sale.view(sale.fragment("QueryMainFragment"), R.id.tv_picking_query).performClick();
        sale.waitUntil(() -> sale.fragment(OrderQueryFragment.TAG_PICKING) != null && sale.fragment(OrderQueryFragment.TAG_PICKING).getView() != null);
        View picks = sale.view(sale.fragment(OrderQueryFragment.TAG_PICKING), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(picks) == 1);
        assertEquals("120.00", text(row(picks, 0), R.id.tv_price).replace("¥", ""));
        assertEquals("全部成交", text(row(picks, 0), R.id.tv_status));

        // Back removes the picking query from the stack, and the wait for its tag to vanish keeps
        // the next tap from reaching a closing fragment.
        sale.view(sale.fragment(OrderQueryFragment.TAG_PICKING), R.id.imgBtn_back).performClick();
        sale.waitUntil(() -> sale.fragment(OrderQueryFragment.TAG_PICKING) == null);
        sale.view(sale.fragment("QueryMainFragment"), R.id.tv_firm_query).performClick();
        sale.waitUntil(() -> sale.fragment(FirmQueryFragment.TAG) != null && sale.fragment(FirmQueryFragment.TAG).getView() != null);
        GridView fees = sale.view(sale.fragment(FirmQueryFragment.TAG), R.id.gv_trade_fee);
        // 委托冻结资金 of the firm
        sale.waitUntil(() -> "1,200.00".equals(text(fees.getAdapter().getView(0, null, fees), R.id.tv_value)));
    }

    @Test
    public void tradeDataPushRefreshesTheOpenList() throws Exception {
        sale.open(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        View list = sale.view(sale.fragment("WithDrawOrderFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(list) == 1);
        // the listing is withdrawn elsewhere; the trade module passes the push on
        OrderCancelReqVO cancel = new OrderCancelReqVO();
        cancel.setUserID(SaleTestSupport.USER);
        cancel.setSessionID(MemoryData.getInstance().getSessionID());
        cancel.setOrderNO("2004");
        new HTTPCommunicate(sale.urls.getTradeURL()).getResponseVO(cancel);
        // A push naming another trader must leave the list alone. After 500 ms of main-looper time
        // it still shows the withdrawn listing. Only a push for this trader reloads it.
        sale.manager.tradeDataChange("000000172");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, rowCount(list));
        sale.manager.tradeDataChange(SaleTestSupport.USER);
        sale.waitUntil(() -> rowCount(list) == 0);
    }

    @Test
    public void expiredSessionAsksTheTradeModuleToLogInAgain() throws Exception {
        // The module is torn down and set up again with a session number the server did not issue.
        // Opening a screen then makes the module call displayReLoginDialog on the trade interface,
        // which the proxy records.
        sale.manager.destroy();
        sale.init(12345L);
        sale.show(sale.manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder));
        sale.waitUntil(() -> !sale.frameworkCalls.isEmpty());
        // The cast to int fixes how the code prints in the expected text, which must equal the
        // proxy's "relogin " + args[0]. initIsFinish stays false because the load stopped at the
        // rejected session.
        assertEquals("relogin " + (int) Config.SESSION_FAIL, sale.frameworkCalls.get(0));
        assertTrue(!MemoryData.getInstance().initIsFinish());
    }

    @Test
    public void pickQuantityMustBeAMultipleOfTheMinimalStep() throws Exception {
        // 88002 moves in steps of 2; the user's own listing 2004 is the only sell listing of it
        MemoryData.getInstance().setCommodityIDForSell("88002");
        sale.open(E_M6SaleFunctionKey.Trade_Sell);
        View list = pendingList();
        // pendingList returns once any row shows; this further wait ensures the first row is
        // listing 2004.
        sale.waitUntil(() -> "2004".equals(text(row(list, 0), R.id.tv_pending_no)));
        row(list, 0).findViewById(R.id.btn_pick).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((EditText) pick.findViewById(R.id.edt_sum)).setText("3");
        pick.findViewById(R.id.btn_submit).performClick();
        assertEquals("摘牌数量必须是最小变动量的整数倍", dialogMessage());
        assertTrue(pick.isShowing());
    }
}
