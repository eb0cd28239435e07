/*
 * Walks the forgot-password path from the login page and starts ResetPasswordActivity. An SMS code
 * is requested for a mobile and read back from the trade server's record. A weak password is
 * rejected, then a valid one is submitted. On success the activity finishes with RESULT_OK and the
 * account tab shows the account bound to that mobile.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import gnnt.MEBS.TransactionManagement.zhyh.activity.ResetPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The login page's "forgot password" resets the password by SMS code and logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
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
    public void resetThenLoggedInWithTheNewPassword() throws Exception {
        View page = t.top().getView();
        // The reset link sits on the password form, so that form is shown first.
        click(page, R.id.tv_password_login);
        click(page, R.id.tv_reset_password);
        ResetPasswordActivity reset = TradeTestSupport.startedActivity(t.activity, ResetPasswordActivity.class);

        type(reset.getWindow().getDecorView(), R.id.edt_phone, "13800000188");
        click(reset.getWindow().getDecorView(), R.id.btn_get_code);
        waitUntil(() -> "已发送验证码".equals(toast()));
        // The code typed is the one the trade server recorded for this mobile.
        type(reset.getWindow().getDecorView(), R.id.edt_code, t.trade().sms("13800000188"));

        // the page's own rule: letters and digits, 6 to 20
        type(reset.getWindow().getDecorView(), R.id.edt_password, "123456");
        click(reset.getWindow().getDecorView(), R.id.btn_submit);
        // "123456" has six characters but only digits, so the page rejects it and the toast is
        // there at once. "newpass8" below mixes letters and a digit.
        assertEquals("密码长度为6-20位数，由字母、数字、符号组成，至少包含两种 ", toast());

        type(reset.getWindow().getDecorView(), R.id.edt_password, "newpass8");
        click(reset.getWindow().getDecorView(), R.id.btn_submit);
        waitUntil(reset::isFinishing);
        assertEquals("登录密码重置成功", toast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(reset).getResultCode());

        // logged in with the mobile and the new password: the account tab shows the account home
        TradeMainFragment home = t.waitForHome();
        assertEquals("李四", text(home.getView(), R.id.tm_tv_user_name));
        assertEquals("000000188", text(home.getView(), R.id.tm_tv_bind_trade));
    }
}
