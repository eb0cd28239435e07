/*
 * Robolectric tests for My Assets across two bound accounts. Before each test, both accounts log
 * in, both are bound with the PROTECT password, and the user logs out. Each test opens My Assets
 * through gotoMyFundView and answers the protect-password dialog. One test checks the synced
 * totals and rows after a wrong then a right password; the other checks that ten wrong passwords
 * unbind every account and reset the error count. The static helpers are shared with
 * MoreAcctBindTest.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.idle;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import gnnt.MEBS.TransactionManagement.zhyh.activity.AcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetGuidePictureFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetsFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.MyAssetInputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My assets across the bound trade accounts (gotoMyFundView), the protect password asked first. The two
 * accounts are logged in on the account tab, then bound with the protect password through AcctBindActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAssetTest {
    /**
     * The six-digit protect password used for both bindings.
     */
    static final String PROTECT = "135790";
    /**
     * Harness for one test: opened in bindTwoAccounts and closed in close.
     */
    private TradeTestSupport t;

    @Before
    public void bindTwoAccounts() throws Exception {
        t = new TradeTestSupport().open();
        loginBoth(t);
        bind(t, "000000016", "1", PROTECT);
        bind(t, "000000188", "abc123", PROTECT);
        // Both bindings must be stored before any test runs.
        assertEquals(2, TradeUtils.tradesQuerySharedPreferences2(t.activity, "trade_bind_local").size());
        // logging out forgets the protect password; the bindings stay on the phone
        TradeManagementInterface.getInstance().logout();
        idle();
    }

    @After
    public void close() {
        t.close();
    }

    /** Logs trader16 in on the account tab, logs out and logs lisi in: both are then in the login records. */
    static void loginBoth(TradeTestSupport t) throws InterruptedException {
        // Both logins go through the account tab, with a logout between them; lisi stays logged in
        // at the end.
        AccountHomeTest.login(t, "trader16", "1");
        TradeManagementInterface.getInstance().logout();
        idle();
        AccountHomeTest.login(t, "lisi", "abc123");
    }

    static String tradeTag(String trader) {
        // The current user's zhyh ID, then "1", then the trade code. For example, trader 000000016
        // gives the user ID followed by "1000000016".
        return MemoryData.getInstance().getZhyhUserID() + "1" + trader;
    }

    /** Binds a logged-in account with its trade password (AppointTradeBindFragment in AcctBindActivity). */
    static void bind(TradeTestSupport t, String trader, String tradePwd, String protectPwd) throws InterruptedException {
        // The intent carries the account's tag and the protect password that the binding is stored
        // under.
        Intent intent = new Intent(t.activity, AcctBindActivity.class);
        intent.putExtra("tradeTag", tradeTag(trader));
        intent.putExtra("protect_pwd", protectPwd);
        final AcctBindActivity page = Robolectric.buildActivity(AcctBindActivity.class, intent).setup().get();
        // The activity hosts AppointTradeBindFragment under that tag, where the trade password is
        // typed and the agreement box ticked.
        View v = page.getSupportFragmentManager().findFragmentByTag("AppointTradeBindFragment").getView();
        type(v, R.id.tm_edt_bind_trade_pwd, tradePwd);
        ((CheckBox) view(v, R.id.tm_cb_agree_check)).setChecked(true);
        clickGuarded(v, R.id.tm_btn_more_trade_bind_login);
        // The activity finishes once the binding has succeeded, so the helper returns only after
        // that.
        waitUntil(page::isFinishing);
    }

    /** Clicks a button that ignores a click within 500 ms of the last one (ClickSpace): the clock moves on first. */
    static void clickGuarded(View root, int id) {
        // Moving the main looper's clock on by one second puts the click past the 500 ms window,
        // so it is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(root, id);
    }

    static MyAssetActivity openMyAssets(TradeTestSupport t) {
        // gotoMyFundView must report that it opened the page.
        assertTrue(TradeManagementInterface.getInstance().gotoMyFundView(t.activity));
        MyAssetActivity page = TradeTestSupport.startedActivity(t.activity, MyAssetActivity.class);
        idle();
        return page;
    }

    /**
     * Returns the first fragment of that type that is added and not being removed, or null.
     * Skipping removing fragments lets waitUntil notice a fragment closing before it is fully
     * gone.
     */
    static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) return type.cast(f);
        }
        return null;
    }

    /**
     * Fails at once if the dialog is not showing, rather than typing into nothing.
     */
    static void enterProtectPassword(FragmentActivity page, String pwd) {
        MyAssetInputProtectPwdFragment dialog = fragment(page, MyAssetInputProtectPwdFragment.class);
        assertNotNull("no protect-password dialog", dialog);
        type(dialog.getView(), R.id.tm_edt_protect_pwd, pwd);
        click(dialog.getView(), R.id.tm_btn_protect_pwd_confirm);
    }

    @Test
    public void assetsOfEveryBoundAccountAfterTheProtectPassword() throws Exception {
        MyAssetActivity page = openMyAssets(t);

        enterProtectPassword(page, "000000");
        // The first wrong attempt leaves 9 of the 10 allowed.
        assertEquals("通行密码错误，还可以输入9次", toast());
        enterProtectPassword(page, PROTECT);

        // both accounts are logged in again with their stored passwords and their assets fetched
        MyAssetsFragment assets = fragment(page, MyAssetsFragment.class);
        // The stored passwords log both accounts in again; the sync ends with a toast.
        waitUntil(() -> "同步完成".equals(toast()));
        View v = assets.getView();
        // equity 70000 + 0, P&L 1200 + 0 over the loans 24000 + 0
        assertEquals("70000.00", text(v, R.id.t_myassets_dqqy));
        assertEquals("1200.00", text(v, R.id.t_myassets_zyk));
        // The P&L ratio is total P&L over total loans: 1200 / 24000 = 0.05, shown as 5.00%.
        assertEquals("5.00%", text(v, R.id.t_myassets_zyklu));
        ListView rows = view(v, R.id.t_assets_listView);
        assertEquals(2, rows.getAdapter().getCount());
        MyAssetsFragment.MyAssetsAdapterVO first = (MyAssetsFragment.MyAssetsAdapterVO) rows.getAdapter().getItem(0);
        assertEquals("000000016|70000.00|1200.00|5.00", first.getTrader() + "|" + first.getDqqy() + "|" + first.getZyk() + "|" + first.getYkbl());
        // Both accounts are logged in again after the sync.
        assertEquals(2, MemoryData.getInstance().getLoginTradesMap().size());
        // a second sync waits out the minute
        assertTrue(text(v, R.id.t_myasset_sync).startsWith("剩余:"));
    }

    @Test
    public void theTenthWrongProtectPasswordUnbindsEveryAccount() throws Exception {
        MyAssetActivity page = openMyAssets(t);
        // Codes 000001 to 000009 are all wrong; after attempt i, 10 - i remain, so i=1 leaves 9
        // and i=9 leaves 1.
        for (int i = 1; i <= 9; i++) {
            enterProtectPassword(page, "00000" + i);
            assertEquals("通行密码错误，还可以输入" + (10 - i) + "次", toast());
        }
        // The tenth wrong attempt uses up the allowance.
        enterProtectPassword(page, "000010");

        assertEquals("通行密码输错次数过多，已解除全部绑定的交易账户", TradeTestSupport.dialogMessage());
        // Every binding is removed from storage.
        assertEquals(0, TradeUtils.tradesQuerySharedPreferences2(t.activity, "trade_bind_local").size());
        // The page goes back to the guide, and the password dialog is closed.
        assertNotNull(fragment(page, MyAssetGuidePictureFragment.class));
        assertNull(fragment(page, MyAssetInputProtectPwdFragment.class));
        // the count starts again
        assertEquals(0, page.getSharedPreferences("protected_pwd_error_num_local_record", Context.MODE_PRIVATE)
                .getInt("protected_pwd_error_num_local_record", -1));
    }
}
