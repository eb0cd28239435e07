/*
 * Robolectric tests for binding trade accounts after trader16 and lisi have both logged in. The
 * first test walks MoreAcctBindActivity from the asset guide: set a six-digit protect password,
 * bind each account from the select list with its trade password, and complete with at least two
 * bindings. It then feeds the result back to My Assets and checks the reopened page's totals. The
 * second test starts TradeLoginActivity for one account's tag and waits until that account is
 * logged in and shown on the home.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.MyAssetTest.clickGuarded;
import static gnnt.MEBS.TransactionManagement.zhyh.MyAssetTest.fragment;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.confirmDialog;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.idle;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.TradeLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeBindFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MoreAcctBindSelectFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetGuidePictureFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetsFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Binding more trade accounts from the asset guide (MoreAcctBindActivity: start, protect password, select,
 * AppointTradeBindFragment per account), then my assets of the bound accounts; and the login of an appointed account
 * (TradeLoginActivity, started directly: nothing in the code opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAcctBindTest {
    /**
     * Harness for one test: opened, with both accounts logged in, before the test and closed after
     * it.
     */
    private TradeTestSupport t;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
        // Both accounts must be in the login records for the select list to offer them.
        MyAssetTest.loginBoth(t);
    }

    @After
    public void close() {
        t.close();
    }

    /** Opens the bind page of the select list's row of a trader and presses bind with the trade password. */
    private void bindRow(MoreAcctBindActivity page, String trader, String tradePwd) {
        MoreAcctBindSelectFragment select = fragment(page, MoreAcctBindSelectFragment.class);
        ListView list = view(select.getView(), R.id.tm_lv_more_acct_bind_select_list);
        // The loop leaves -1 when no row holds the trader; if more than one matches, the last
        // match wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on the trade code of their account.
            if (((MoreAcctBindSelectFragment.ListAdapterAcctVO) list.getAdapter().getItem(i)).getTradeVO().getTrade().equals(trader)) row = i;
        }
        // Clicking the binder number on a freshly built row view opens the
        // AppointTradeBindFragment for that row.
        click(list.getAdapter().getView(row, null, list), R.id.tm_tv_market_binder_no);
        View bind = fragment(page, AppointTradeBindFragment.class).getView();
        type(bind, R.id.tm_edt_bind_trade_pwd, tradePwd);
        ((CheckBox) view(bind, R.id.tm_cb_agree_check)).setChecked(true);
        // The bind button ignores clicks that come too quickly after one another, so the click
        // goes through clickGuarded.
        clickGuarded(bind, R.id.tm_btn_more_trade_bind_login);
    }

    /**
     * The number of accounts stored under trade_bind_local.
     */
    private int bound() {
        return TradeUtils.tradesQuerySharedPreferences2(t.activity, "trade_bind_local").size();
    }

    @Test
    public void twoAccountsBoundFromTheAssetGuideShowTheirAssets() throws Exception {
        MyAssetActivity assets = MyAssetTest.openMyAssets(t);
        MyAssetGuidePictureFragment guide = fragment(assets, MyAssetGuidePictureFragment.class);
        click(guide.getView(), R.id.tm_tv_myasset_guid_jump);
        // The guide starts the bind page for a result; the test builds that activity itself from
        // the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(assets).getNextStartedActivityForResult();
        assertEquals(MoreAcctBindActivity.class.getName(), started.intent.getComponent().getClassName());
        MoreAcctBindActivity page = Robolectric.buildActivity(MoreAcctBindActivity.class, started.intent).setup().get();

        // The fragments of the bind flow are found by their tags.
        click(page.getSupportFragmentManager().findFragmentByTag("MoreAcctBindStartFragment").getView(), R.id.tm_btn_more_acct_start_open);
        View protect = page.getSupportFragmentManager().findFragmentByTag("SetFirstPwdProtectFragment").getView();
        type(protect, R.id.tm_edt_protect_pwd, "2468");
        type(protect, R.id.tm_edt_protect_pwd_confirm, "2468");
        click(protect, R.id.tm_btn_protect_pwd_next);
        // 2468 has only four digits and is refused; the next attempt uses six.
        assertEquals("通行密码必须是6位数字", toast());
        type(protect, R.id.tm_edt_protect_pwd, "246810");
        type(protect, R.id.tm_edt_protect_pwd_confirm, "246810");
        click(protect, R.id.tm_btn_protect_pwd_next);

        // a wrong trade password is refused by the exchange and nothing is bound
        bindRow(page, "000000016", "2");
        // The exchange's answer arrives asynchronously, so the test waits for the dialog.
        waitUntil(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
        confirmDialog();
        // A refused password leaves no binding stored.
        assertEquals(0, bound());
        View bindPage = fragment(page, AppointTradeBindFragment.class).getView();
        type(bindPage, R.id.tm_edt_bind_trade_pwd, "1");
        // The retry happens on the same bind page, this time with the right password.
        clickGuarded(bindPage, R.id.tm_btn_more_trade_bind_login);
        // Success stores one binding and removes the bind fragment, which returns to the select
        // list.
        waitUntil(() -> bound() == 1 && fragment(page, AppointTradeBindFragment.class) == null);

        View select = fragment(page, MoreAcctBindSelectFragment.class).getView();
        click(select, R.id.tm_btn_bind_complete);
        // Completing with a single binding is refused.
        assertEquals("至少需绑定2个账户", toast());

        bindRow(page, "000000188", "abc123");
        waitUntil(() -> bound() == 2 && fragment(page, AppointTradeBindFragment.class) == null);
        // the stored trade password opens only with the protect password
        TradeMangerVO stored = TradeUtils.tradesQuerySharedPreferences(t.activity, MyAssetTest.tradeTag("000000188"), "trade_bind_local");
        // Decoding the stored entry with the protect password 246810 gives back the trade password
        // abc123.
        assertEquals("abc123", gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.InputProtectPwdFragment
                .decodeTradePwd(stored, "246810"));

        click(select, R.id.tm_btn_bind_complete);
        assertEquals("绑定成功", dialogMessage());
        confirmDialog();
        assertTrue(page.isFinishing());
        // The page returns responseCode1, which the asset page receives next.
        assertEquals(MoreAcctBindSelectFragment.responseCode1, shadowOf(page).getResultCode());

        // back on my assets, which the guide opens again with the new bindings and their protect password
        shadowOf(assets).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
        // On that result, the asset page finishes and starts a new MyAssetActivity.
        assertTrue(assets.isFinishing());
        MyAssetActivity again = TradeTestSupport.startedActivity(assets, MyAssetActivity.class);
        // The new page syncs the bound accounts and reports completion with a toast.
        waitUntil(() -> "同步完成".equals(toast()));
        View v = fragment(again, MyAssetsFragment.class).getView();
        // Equity sums the accounts: 70000 for 000000016 plus 0 for 000000188.
        assertEquals("70000.00", text(v, R.id.t_myassets_dqqy));
        // One row per bound account.
        assertEquals(2, ((ListView) view(v, R.id.t_assets_listView)).getAdapter().getCount());
    }

    @Test
    public void appointedAccountLogsInOnItsOwnPage() throws Exception {
        // The page is given only the account's tag to know which account to log in.
        Intent intent = new Intent(t.activity, TradeLoginActivity.class);
        intent.putExtra("tradeTag", MyAssetTest.tradeTag("000000016"));
        TradeLoginActivity page = Robolectric.buildActivity(TradeLoginActivity.class, intent).setup().get();
        View login = page.getSupportFragmentManager().findFragmentByTag("AppointTradeLoginFragment").getView();
        // The account's trade code and the name of market 1 are shown before any input.
        assertEquals("000000016", text(login, R.id.tm_tv_trade_code));
        assertEquals("寄售市场", text(login, R.id.tm_tv_market));

        type(login, R.id.tm_edt_bind_trade_pwd, "1");
        clickGuarded(login, R.id.tm_btn_more_trade_bind_login);
        // Login succeeds once the home is on top and shows this account as the bound trade.
        waitUntil(() -> t.top() instanceof TradeMainFragment && t.main().getView() != null
                && "000000016".equals(text(t.main().getView(), R.id.tm_tv_bind_trade)));
        // The logged-in account is kept in the login map under its tag.
        assertNotNull(MemoryData.getInstance().getLoginTradesMap().get(MyAssetTest.tradeTag("000000016")));
    }
}
