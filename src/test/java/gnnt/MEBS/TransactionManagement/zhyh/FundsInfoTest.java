/*
 * A Robolectric test that logs trader16 in, opens FundsInfoActivity from the home's funds area,
 * and checks every total once the figures have loaded. It finishes by checking that the back
 * button closes the activity.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import gnnt.MEBS.TransactionManagement.zhyh.activity.FundsInfoActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's funds area opens the funds detail. */
@RunWith(RobolectricTestRunner.class)
public class FundsInfoTest {
    /**
     * Harness for the test: opened before it and closed after it.
     */
    private TradeTestSupport t;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
    }

    @After
    public void close() {
        t.close();
    }

    @Test
    public void fundsDetailShowsThePoolsOfTheTrader() throws Exception {
        TradeMainFragment home = AccountHomeTest.login(t, "trader16", "1");
        click(home.getView(), R.id.layout_funds);
        FundsInfoActivity funds = TradeTestSupport.startedActivity(t.activity, FundsInfoActivity.class);
        View v = funds.getWindow().getDecorView();
        // The figures arrive asynchronously and read "--" until loaded, so the assertions wait for
        // both totals to change.
        waitUntil(() -> !"--".equals(text(v, R.id.tv_total_asset)) && !"--".equals(text(v, R.id.tv_total_available)));

        // Total asset 50000 + 8000 in the pools plus the 12000 holding value gives 70000.
        assertEquals("70000.00", text(v, R.id.tv_total_asset));
        // pools 99 (50000, 2000 frozen) and 11 (8000)
        assertEquals("56000.00", text(v, R.id.tv_total_available));
        // For this trader the withdrawable total equals the available total.
        assertEquals("56000.00", text(v, R.id.tv_total_withdraw));
        assertEquals("2000.00", text(v, R.id.tv_total_freeze));
        // the trading pool with its holdings: 1200 floating on a cost of 10800
        assertEquals("12000.00", text(v, R.id.tv_holding_value));
        // The trading pool's own available funds: 50000 - 2000 frozen = 48000.
        assertEquals("48000.00", text(v, R.id.tv_trade_available));
        assertEquals("2000.00", text(v, R.id.tv_trade_freeze));
        assertEquals("+1,200.00", text(v, R.id.tv_floating));
        // Floating ratio is the floating P&L over cost: 1200 / 10800 = 0.1111, shown with a sign
        // as +11.11%.
        assertEquals("+11.11%", text(v, R.id.tv_floating_ratio));

        click(v, R.id.btn_back);
        // The back button finishes the detail activity.
        assertEquals(true, funds.isFinishing());
    }
}
