/*
 * Starts each account-security activity directly with Robolectric, with no extras, after a fresh
 * session has logged trader16 in with password "1". The tests change and reset the login password,
 * change and reset the funds password, rebind the mobile, and set then change the gesture pattern.
 * Login password changes are confirmed outside the UI by canLogIn, which posts a login request
 * straight to the server. Funds changes are confirmed by the next change checking the old
 * password. Several checks rely on the session's bound mobile 13800000016 and trader number
 * 000000016.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.draw;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.BindMobileActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeFundsPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeTradePasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ForgotFundsPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ForgotPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.GestureChangeActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.GestureInitActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.GestureSettingActivity;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.view.Lock9View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The security screens, started as the framework's account-safety page starts them (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private TradeTestSupport t;

    @Before
    public void login() throws Exception {
        t = new TradeTestSupport().open();
        AccountHomeTest.login(t, "trader16", "1");
    }

    @After
    public void close() {
        t.close();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Built with no intent and taken through setup() so its views exist before it is returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static View root(Activity a) {
        // Views are looked up from the window's decor view.
        return a.getWindow().getDecorView();
    }

    /** Whether the stand-in lets trader16 log in with this password (a login from elsewhere). */
    private boolean canLogIn(String password) {
        UserLoginReqVO req = new UserLoginReqVO();
        req.setUserID("trader16");
        req.setPassword(password);
        // Posts the login request directly through HTTPCommunicate to the server's mobile servlet,
        // without the app's screens, so the test sees what the server itself now accepts.
        UserLoginRepVO rep = (UserLoginRepVO) new HTTPCommunicate(t.server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(req);
        // A negative return code means the login was refused; zero or above counts as success.
        return rep.getResult().getRetcode() >= 0;
    }

    @Test
    public void changeLoginPasswordChecksTheOldOne() throws Exception {
        ChangeTradePasswordActivity change = start(ChangeTradePasswordActivity.class);
        type(root(change), R.id.edt_old_password, "2");
        type(root(change), R.id.edt_password, "abc123");
        click(root(change), R.id.btn_submit);
        waitUntil(() -> dialogMessage() != null);
        // The old password "2" is wrong, so the server's message is shown in a dialog.
        assertEquals("原密码错误", dialogMessage());
        TradeTestSupport.confirmDialog();

        // Only the old password is retyped; the new one, abc123, is still in its field.
        type(root(change), R.id.edt_old_password, "1");
        click(root(change), R.id.btn_submit);
        waitUntil(change::isFinishing);
        assertEquals("登录密码重置成功", toast());
        assertTrue(canLogIn("abc123"));
        // After the change the new password works and the old one, "1", no longer does.
        assertFalse(canLogIn("1"));
    }

    @Test
    public void forgotLoginPasswordResetsItWithTheBoundMobilesCode() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        // The page shows the mobile bound to the logged-in account, so no phone is typed and the
        // code goes to that mobile.
        assertEquals("绑定手机号：13800000016", text(root(forgot), R.id.tv_bind_phone));
        click(root(forgot), R.id.btn_get_code);
        waitUntil(() -> "已发送验证码".equals(toast()));
        type(root(forgot), R.id.edt_code, t.trade().sms("13800000016"));
        type(root(forgot), R.id.edt_password, "pass2024");
        click(root(forgot), R.id.btn_submit);
        waitUntil(forgot::isFinishing);
        assertEquals("登录密码重置成功", toast());
        // Checked with a direct login request rather than through the app.
        assertTrue(canLogIn("pass2024"));
    }

    @Test
    public void fundsPasswordChangedThenResetBySms() throws Exception {
        ChangeFundsPasswordActivity change = start(ChangeFundsPasswordActivity.class);
        type(root(change), R.id.edt_old_password, "123456");
        type(root(change), R.id.edt_password, "654321");
        type(root(change), R.id.edt_repeat_password, "654321");
        click(root(change), R.id.btn_submit);
        waitUntil(change::isFinishing);
        // The funds password has moved from 123456 to 654321.
        assertEquals("资金密码重置成功", toast());

        // forgotten: a code to the bound mobile sets a new one, which the funds front then checks
        ChangeFundsPasswordActivity second = start(ChangeFundsPasswordActivity.class);
        click(root(second), R.id.tv_reset_password);
        // The reset link on the change page starts ForgotFundsPasswordActivity from that page.
        ForgotFundsPasswordActivity forgot = TradeTestSupport.startedActivity(second, ForgotFundsPasswordActivity.class);
        click(root(forgot), R.id.btn_get_code);
        waitUntil(() -> "已发送验证码".equals(toast()));
        // The code is sent to the bound mobile.
        type(root(forgot), R.id.edt_code, t.trade().sms("13800000016"));
        type(root(forgot), R.id.edt_password, "111222");
        type(root(forgot), R.id.edt_repeat_password, "111222");
        click(root(forgot), R.id.btn_submit);
        waitUntil(forgot::isFinishing);

        ChangeFundsPasswordActivity again = start(ChangeFundsPasswordActivity.class);
        type(root(again), R.id.edt_old_password, "654321");
        type(root(again), R.id.edt_password, "333444");
        type(root(again), R.id.edt_repeat_password, "333444");
        click(root(again), R.id.btn_submit);
        waitUntil(() -> dialogMessage() != null);
        // 654321 is refused as the old funds password, which shows the reset to 111222 took
        // effect.
        assertEquals("原资金密码错误", dialogMessage());
    }

    @Test
    public void rebindMobileAfterTheOldOneIsConfirmed() throws Exception {
        BindMobileActivity bind = start(BindMobileActivity.class);
        assertEquals("当前手机号：13800000016", text(root(bind), R.id.tv_bind_phone));
        click(root(bind), R.id.btn_get_old_code);
        waitUntil(() -> "已发送验证码".equals(toast()));
        type(root(bind), R.id.edt_old_code, t.trade().sms("13800000016"));
        // The old mobile's code must be verified before the new-phone section appears.
        click(root(bind), R.id.btn_verify);
        waitUntil(() -> view(root(bind), R.id.layout_new_phone).getVisibility() == View.VISIBLE);

        type(root(bind), R.id.edt_new_phone, "13911112222");
        click(root(bind), R.id.btn_get_code);
        // The wait is on the code the server recorded for the new mobile.
        waitUntil(() -> t.trade().sms("13911112222") != null);
        type(root(bind), R.id.edt_code, t.trade().sms("13911112222"));
        click(root(bind), R.id.btn_bind);
        waitUntil(bind::isFinishing);
        assertEquals("手机号换绑成功", toast());
        // The main fragment's current trade now holds the new mobile.
        assertEquals("13911112222", t.main().getCurrentTrade().getLoginProtocolMobilePhone());
    }

    @Test
    public void gestureIsSetAfterThePasswordAndThenChanged() throws Exception {
        GestureSettingActivity setting = start(GestureSettingActivity.class);
        SwitchCompat on = view(root(setting), R.id.switch_button);
        // The gesture switch starts off for this account.
        assertFalse(on.isChecked());
        // Turning it on first asks for the login password in a dialog.
        click(root(setting), R.id.btn_switch);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        type(ask.getWindow().getDecorView(), R.id.edt_password, "9");
        click(ask.getWindow().getDecorView(), R.id.btn_confirm);
        waitUntil(() -> dialogMessage() != null);
        // "9" is not trader16's login password, so an error dialog appears while the password
        // dialog stays open for a retry.
        assertEquals("密码错误", dialogMessage());
        TradeTestSupport.confirmDialog();

        type(ask.getWindow().getDecorView(), R.id.edt_password, "1");
        click(ask.getWindow().getDecorView(), R.id.btn_confirm);
        waitUntil(() -> org.robolectric.Shadows.shadowOf(setting).peekNextStartedActivity() != null);
        GestureInitActivity init = TradeTestSupport.startedActivity(setting, GestureInitActivity.class);
        Lock9View pad = view(root(init), R.id.lock_9_view);
        // Points 0,1,2,5 are drawn, then 0,1,2,4, which differs in the last point and brings up
        // the mismatch hint.
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 4);
        assertEquals("与首次绘制不一致，请再次绘制", text(root(init), R.id.tv_hint));
        // Redrawing the first pattern matches it, so the first drawing is kept across the
        // mismatch.
        draw(pad, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", toast());
        assertTrue(init.isFinishing());
        // The pattern is stored under the trader number 000000016.
        assertNotNull(GestureUserUtil.getInstance(RuntimeEnvironment.getApplication()).getGestureUser("000000016"));

        // changing it: the old pattern first, then the new one twice
        GestureChangeActivity change = start(GestureChangeActivity.class);
        Lock9View changePad = view(root(change), R.id.lock_9_view);
        // The old pattern 0,1,2,5 is checked first; only then is a new one asked for.
        draw(changePad, 0, 1, 2, 5);
        assertEquals("请绘制新手势密码", text(root(change), R.id.tv_hint));
        draw(changePad, 6, 7, 8, 5);
        // The new pattern 6,7,8,5 is drawn twice to confirm it.
        draw(changePad, 6, 7, 8, 5);
        assertEquals("手势密码修改成功", toast());
        assertTrue(change.isFinishing());
    }
}
