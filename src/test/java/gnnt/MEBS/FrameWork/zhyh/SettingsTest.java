/*
 * Exercises the settings screen reached from the main screen's account page and the account-safety
 * screen it opens. Servers start once per class and the process state is reset before each test.
 * openSettings logs a trader in on a main screen, clicks the settings row in the account fragment,
 * and rebuilds SettingActivity from the captured intent. Tests then click rows and check started
 * activities, dialogs, toasts and the trade module's MemoryData. One test seeds a cache file so
 * the shown cache size and its clearing can be measured.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.AccountSafeActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SettingActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.StyleSettingActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationIntervalDialog;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.BindMobileActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeFundsPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeTradePasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.GestureSettingActivity;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;

/** The settings from the account home, and the account safety screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Static so that one server pair serves every test in the class; it is created in startServers
     * and stopped in stopServers.
     */
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        // Runs before every test because the assertions read process-wide singletons, such as the
        // trade module's current login, whose state would otherwise carry over.
        Framework.resetProcess();
    }

    /**
     * Casts to TextView, so an id pointing at another kind of view throws ClassCastException
     * instead of returning text.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The account home's settings entry, as a logged-in trader reaches it. */
    private static ActivityController<SettingActivity> openSettings() throws Exception {
        // The default path uses a fresh main screen and a trader that the tests expect to be
        // risk-qualified and authenticated with a bound phone.
        return openSettings(Framework.startToMain(), "trader16", "1");
    }

    /**
     * Returns the controller rather than the activity, so a test can drive lifecycle steps such as
     * a restart. The account fragment is found by its tag; if the tag does not match, account is
     * null and the click throws.
     */
    private static ActivityController<SettingActivity> openSettings(MainActivity main, String name, String password) throws Exception {
        Framework.login(main, name, password);
        Fragment account = main.getSupportFragmentManager().findFragmentByTag("account_page");
        account.getView().findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.layout_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    @Test
    public void styleIntervalCacheAndLogout() throws Exception {
        // a K-line history file of 2 KB in the quotation cache
        File history = new File(Path.getCacheStorageDirectory(org.robolectric.RuntimeEnvironment.getApplication()), "KLineHistory/01/HC001.zip");
        // Parent directories are created first because FileOutputStream does not create them. The
        // 2048 zero bytes make the shown size 2048 / 1024 = 2.00KB.
        history.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(history)) {
            out.write(new byte[2048]);
        }
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        assertEquals("合格", text(settings, R.id.tv_risk_status));
        assertEquals("已认证", text(settings, R.id.tv_asset_status));
        assertEquals("黑色风格", text(settings, R.id.tv_quotation_style));
        assertEquals("1秒", text(settings, R.id.tv_quotation_interval));
        assertEquals("1.0", text(settings, R.id.tv_version));
        assertEquals("2.00KB", text(settings, R.id.tv_cache_size));

        // style: the white colour style, shown when the settings come back
        settings.findViewById(R.id.layout_quotation_style).performClick();
        Intent styleIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(StyleSettingActivity.class.getName(), styleIntent.getComponent().getClassName());
        StyleSettingActivity style = Robolectric.buildActivity(StyleSettingActivity.class, styleIntent).setup().get();
        ListView styles = (ListView) style.findViewById(R.id.lv_style);
        // Position 1 is the white style. The click stores style 1 in QuotationManager and finishes
        // the style screen.
        styles.performItemClick(styles.getChildAt(1), 1, 1);
        assertTrue(style.isFinishing());
        assertEquals(1, QuotationManager.getInstance().getStyle(settings));
        // The settings screen shows the new style label only after coming back to the foreground,
        // which this pause-to-resume sequence imitates.
        controller.pause().stop().restart().start().resume();
        assertEquals("白色风格", text(settings, R.id.tv_quotation_style));

        // refresh interval: 3 seconds
        settings.findViewById(R.id.layout_quotation_interval).performClick();
        // The interval dialog is shown as a fragment commit, so the main looper is idled before
        // looking it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        QuotationIntervalDialog dialog = (QuotationIntervalDialog) settings.getSupportFragmentManager().findFragmentByTag("QuotationIntervalDialog");
        dialog.getView().findViewById(R.id.tv_second_3).performClick();
        assertEquals("3秒", text(settings, R.id.tv_quotation_interval));
        // Three seconds are stored as 3000 milliseconds.
        assertEquals(3000, QuotationManager.getInstance().getAskDataForTimeSpace(settings));

        // cache
        settings.findViewById(R.id.layout_clear_cache).performClick();
        // Clearing removes the seeded file, so the size falls from 2.00KB to 0.00KB and a toast
        // confirms it.
        assertEquals("已完成清理", gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast());
        assertEquals("0.00KB", text(settings, R.id.tv_cache_size));

        // logout: after the confirmation the trade module has nobody logged in
        settings.findViewById(R.id.layout_logout).performClick();
        // Logout asks for confirmation first. Confirming finishes settings and leaves the trade
        // module with no current trade tag.
        assertTrue(Framework.dialogTexts().contains("确定要退出吗"));
        Framework.clickDialog(true);
        assertTrue(settings.isFinishing());
        assertNull(gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getCurrentTradeTag());
    }

    @Test
    public void accountSafetyOpensTheTradeModuleSecurityScreens() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.layout_auth).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSafeActivity.class.getName(), intent.getComponent().getClassName());
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, intent).setup().get();
        assertEquals("已认证", text(safe, R.id.tv_auth_status));
        assertEquals("13800000016", text(safe, R.id.tv_bind_phone));
        assertEquals("已关闭", text(safe, R.id.tv_gesture_login));
        // rows and screens are parallel: clicking rows[i] must start screens.get(i), so both need
        // the same order and length.
        int[] rows = {R.id.layout_auth, R.id.layout_bind_phone, R.id.layout_login_password, R.id.layout_funds_password, R.id.layout_gesture_login};
        List<Class<?>> screens = List.of(AuthWebActivity.class, BindMobileActivity.class, ChangeTradePasswordActivity.class,
                ChangeFundsPasswordActivity.class, GestureSettingActivity.class);
        // getNextStartedActivity removes each intent it returns, so every assertion in the loop
        // sees only the start caused by its own click.
        for (int i = 0; i < rows.length; i++) {
            safe.findViewById(rows[i]).performClick();
            assertEquals(screens.get(i).getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Risk evaluation and asset proof open the trade module's auth page only once the earlier steps are done. */
    @Test
    public void assetProofNeedsThePassedRiskEvaluation() throws Exception {
        SettingActivity settings = openSettings().get();
        gnnt.MEBS.TransactionManagement.zhyh.MemoryData tm = gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance();
        // Setting the current trade login's estimate status to 1 makes the asset-proof row refuse
        // with the risk dialog and start nothing.
        tm.getLoginTradesMap().get(tm.getCurrentTradeTag()).setEstimateStatus(1);
        settings.findViewById(R.id.layout_asset_auth).performClick();
        assertTrue(Framework.dialogTexts().contains("风险评估不合格，请充分了解投资知识，重新评估合格后，再上传资产证明。"));
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The risk row itself still opens the auth web screen, with view flag "1".
        settings.findViewById(R.id.layout_risk_auth).performClick();
        Intent auth = shadowOf(settings).getNextStartedActivity();
        assertEquals(AuthWebActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("1", auth.getStringExtra("extra_view_flag"));
    }

    /** Unregister (demise_user) ends the account: the trader is logged out and the same login is refused afterwards. */
    @Test
    public void unregisterClosesTheAccount() throws Exception {
        MainActivity main = Framework.startToMain();
        // A separate account is used because this test ends it, and the main screen is kept for
        // the login attempt afterwards.
        SettingActivity settings = openSettings(main, "lisi", "abc123").get();
        settings.findViewById(R.id.layout_unregister).performClick();
        assertTrue(Framework.dialogTexts().contains("注销账号前请确认您的账户数据都已经处理完毕，注销后账号无法再恢复，是否确定继续注销？"));
        Framework.clickDialog(true);
        // The confirmation dialog is followed by the exchange's success reply, which is awaited
        // before it is confirmed.
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("申请注销账号成功"));
        Framework.clickDialog(true);
        assertTrue(settings.isFinishing());
        assertNull(gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getCurrentTradeTag());

        // Logging in again with the same credentials is answered with a dialog message from the
        // trade module, polled until it reads the not-found text.
        Framework.sendLogin(main, "lisi", "abc123");
        Exchange.waitUntil(() -> "用户不存在".equals(gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage()));
    }

    /** The privacy terms: open_agreement_query with T 1 names the page the web screen opens. */
    @Test
    public void privacyTermsOpenTheTermsPage() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.layout_protocol).performClick();
        // The page address comes from an exchange query, so the start of the web screen is awaited
        // instead of read at once.
        Exchange.waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私协议", page.getStringExtra("title"));
        // The expected address is the exchange's base URL plus the agreement path ending in
        // 1.html.
        assertEquals(framework.exchange.url() + "/uic-web/agreement/1.html", page.getStringExtra("ADDURL"));
    }
}
