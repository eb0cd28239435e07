/*
 * Calls the TradeManagementInterface singleton the way a quotation screen would, using a plain
 * FragmentActivity as that screen and a TradeVO naming commodity 88001. The first test checks that
 * a trade request while logged out starts NewLoginActivity. It then checks that, once logged in,
 * the same request starts SaleTradeActivity with ManagerFragment. The second test takes the
 * quick-order fragment for the commodity, adds it to the quotation screen and reads the pending
 * listing it loads. Activities started from the quotation screen are read back from its
 * Robolectric shadow.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.Sale.m6.SaleTestSupport;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderFragment;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.SaleTradeActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Trading from the quotation screens through I_TradeManagementInterface. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTradeTest {
    private TradeTestSupport t;
    /** The quotation side's screen (a commodity's quote or detail page). */
    private FragmentActivity quote;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
        // A bare FragmentActivity taken through setup(); each activity the interface starts from
        // it is recorded on its shadow.
        quote = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void close() {
        t.close();
    }

    /**
     * Only the direction changes between tests; market, quote market, commodity and mode are
     * fixed. The quote activity is attached so the interface can start screens from it.
     */
    private TradeVO tradeVO(int buyOrSell) {
        TradeVO vo = new TradeVO();
        vo.setMarketId("1");
        vo.setHqMarketId("1");
        vo.setCommodityId("88001");
        vo.setMode("10");
        vo.setBuyOrSell(buyOrSell);
        vo.activity = quote;
        return vo;
    }

    @Test
    public void tradeButtonLogsInFirstThenOpensTheSaleTradeScreen() throws Exception {
        TradeManagementInterface.getInstance().goTradeActivity(quote, tradeVO(1));
        // The test waits for the start first, then startedActivity picks it up as the expected
        // class.
        waitUntil(() -> shadowOf(quote).peekNextStartedActivity() != null);
        NewLoginActivity login = TradeTestSupport.startedActivity(quote, NewLoginActivity.class);
        View page = login.getWindow().getDecorView();
        // Opened from the quotation side, the login page shows its back button.
        assertEquals(View.VISIBLE, view(page, R.id.btn_back).getVisibility());
        if (view(page, R.id.layout_password).getVisibility() != View.VISIBLE) click(page, R.id.tv_password_login);
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);
        type(page, R.id.edt_username, "trader16");
        type(page, R.id.edt_password, "1");
        click(page, R.id.btn_login);
        // The login activity finishes itself once the login succeeds.
        waitUntil(login::isFinishing);
        // the login lands in the account tab
        TradeMainFragment home = t.waitForHome();
        assertEquals("000000016", home.getCurrentTrade().getTradeVO().getTrade());

        // The same call, now logged in, goes to the trade screen instead of the login page.
        TradeManagementInterface.getInstance().goTradeActivity(quote, tradeVO(1));
        waitUntil(() -> shadowOf(quote).peekNextStartedActivity() != null);
        SaleTradeActivity trade = TradeTestSupport.startedActivity(quote, SaleTradeActivity.class);
        // Runs the pending transaction that puts the sale fragment in t_container.
        TradeTestSupport.idle();
        Fragment sale = trade.getSupportFragmentManager().findFragmentById(R.id.t_container);
        assertTrue(sale instanceof ManagerFragment);
        // The commodity of the request is passed on to the sale module's MemoryData singleton.
        assertEquals("88001", gnnt.MEBS.Sale.m6.MemoryData.getInstance().getCommodityID());
    }

    @Test
    public void quickOrderOfTheCommodityDetail() throws Exception {
        AccountHomeTest.login(t, "trader16", "1");
        Fragment quick = TradeManagementInterface.getInstance().getQuickTradeViewByTradeVO(tradeVO(2));
        assertNotNull(quick);
        // commitNow attaches the fragment synchronously into the activity's content view, so its
        // child fragments can start loading.
        quote.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quick).commitNow();

        waitUntil(() -> quick.getChildFragmentManager().findFragmentByTag("QuickOrderFragment") != null);
        Fragment order = quick.getChildFragmentManager().findFragmentByTag("QuickOrderFragment");
        // The quick-order page and its buy listing are created after the host is attached, so each
        // is awaited by tag in turn.
        waitUntil(() -> order.getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_BUY) != null);
        Fragment buyListings = order.getChildFragmentManager().findFragmentByTag(PendingOrderFragment.TAG_BUY);
        View list = view(buyListings.getView(), gnnt.MEBS.Sale.m6.R.id.lv_pending_info);
        // selling 88001: the commodity's buy listing at the sale stand-in
        waitUntil(() -> SaleTestSupport.rowCount(list) == 1);
        // The one listing row carries pending number 2003.
        assertEquals("2003", SaleTestSupport.text(SaleTestSupport.row(list, 0), gnnt.MEBS.Sale.m6.R.id.tv_pending_no));
    }
}
