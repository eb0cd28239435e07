/*
 * Checks that the account home's menu and trade-mode panels open screens of the sale and funds
 * modules with this login's session. login() turns on real spinner selection, opens the module and
 * logs in. close() clears that property before tearing down, since system properties outlive a
 * test. menu() and panel() look up child fragments of the home by tag. back() returns from a
 * pushed screen through the account tab's onBackPressed.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeMenuFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.UserTotalAssetFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade menu and the mode panels open the sale and funds modules' screens with this login's session. */
@RunWith(RobolectricTestRunner.class)
public class TradeMenuTest {
    private TradeTestSupport t;
    /**
     * Home fragment from the login; its child fragment manager holds the menu and the mode panels.
     */
    private TradeMainFragment home;

    @Before
    public void login() throws Exception {
        // spinner selections notify on layout, as on a device (the sale delivery form's spinners follow each other)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        t = new TradeTestSupport().open();
        home = AccountHomeTest.login(t, "trader16", "1");
    }

    @After
    public void close() {
        // Cleared so later tests in the same JVM keep the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        t.close();
    }

    private View menu() {
        // The tag is the menu fragment's simple class name; if no fragment has it, the lookup
        // returns null and getView throws.
        return home.getChildFragmentManager().findFragmentByTag(TradeMenuFragment.class.getSimpleName()).getView();
    }

    private View panel(String tag) {
        return home.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Back on the account tab, as the framework passes the back key to it. */
    private void back() {
        // onBackPressed must report the key as handled, and idle lets the pop run before the home
        // is checked.
        assertTrue(((gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment) t.accountTab).onBackPressed());
        TradeTestSupport.idle();
        assertTrue(t.top() instanceof TradeMainFragment);
    }

    @Test
    public void menuOpensFundsAndSaleScreensAndTheAddresses() throws Exception {
        click(menu(), R.id.item_address_manager);
        // The address screen is an activity, so it is checked as a started intent rather than on
        // the fragment stack.
        TradeTestSupport.startedActivity(t.activity, AddressManageActivity.class);

        click(menu(), R.id.item_in_out_money);
        waitUntil(() -> t.top() instanceof FrameOutInFundFragment);
        back();

        click(menu(), R.id.item_delivery);
        // The sale screen is matched by package name only, and it must also be visible.
        waitUntil(() -> t.top().getClass().getName().startsWith("gnnt.MEBS.Sale.m6.") && t.top().isVisible());
        waitUntil(() -> gnnt.MEBS.Sale.m6.MemoryData.getInstance().initIsFinish());
        // After the sale module's own init finishes, it must hold the session id of this login.
        assertEquals(Long.parseLong(home.getCurrentTrade().getSessonId()), gnnt.MEBS.Sale.m6.MemoryData.getInstance().getSessionID());
        // No message dialog may be left showing.
        assertNull(dialogMessage());
    }

    @Test
    public void modePanelsOpenTheSaleAndFundsFunctions() throws Exception {
        // the funds panel's total assets: the funds module answers this login's session
        click(panel("BankInterfaceM6Fragment"), R.id.tm_tv_fund_query);
        // The fragment can be on top before its view exists, so both are awaited before the view
        // is read.
        waitUntil(() -> t.top() instanceof UserTotalAssetFragment && t.top().getView() != null);
        Fragment assets = t.top();
        TextView total = assets.getView().findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_tv_total_asset_allmoney);
        // The total fills in once the funds query answers; the expected figure is what the server
        // returns for this account.
        waitUntil(() -> total.getText().length() > 0);
        assertEquals("58000.00", total.getText().toString());
        back();

        // The sale panel's withdrawal entry opens a sale module screen, which must finish its init
        // without an error dialog.
        click(panel("SaleM6Fragment"), R.id.tm6_tv_sale_withdrawal);
        waitUntil(() -> t.top().getClass().getName().startsWith("gnnt.MEBS.Sale.m6.") && t.top().isVisible());
        waitUntil(() -> gnnt.MEBS.Sale.m6.MemoryData.getInstance().initIsFinish());
        assertNull(dialogMessage());
    }
}
