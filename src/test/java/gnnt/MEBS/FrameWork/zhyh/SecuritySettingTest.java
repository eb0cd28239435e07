/*
 * Tests the security settings menu and the password change it opens, for a user logged in before
 * every test. changePwd opens the menu, follows the password row to the change screen and submits
 * three values. Tests then either wait for the exchange's answer dialog or read field errors set
 * on the screen. Each test reads the exchange's stored password afterwards, so that value shows
 * whether a request was sent.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ChangeSecurityActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SecuritySettingActivtiy;
import gnnt.MEBS.FrameWork.zhyh.activity.UserCenterChangePwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Security settings menu and the user-centre password: SecuritySettingActivtiy started directly, for a user
 * logged in through the framework login.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingTest extends FrameworkScreens {
    @Before
    public void logIn() throws Exception {
        // The password is read from the exchange rather than written out, so the login still
        // matches after an earlier test in the class has changed it.
        Framework.loginUser("lisi", FrameworkUserProtocols.of(framework.exchange).password("lisi"), "975310");
    }

    /**
     * A fresh menu is built on each call. The change screen is returned after the OK click so
     * callers can wait for a dialog or read the errors on its fields.
     */
    private static UserCenterChangePwdActivity changePwd(String oldPwd, String newPwd, String confirm) {
        SecuritySettingActivtiy menu = Robolectric.buildActivity(SecuritySettingActivtiy.class).setup().get();
        menu.findViewById(R.id.tv_pwd_change).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(UserCenterChangePwdActivity.class.getName(), next.getComponent().getClassName());
        UserCenterChangePwdActivity screen = Robolectric.buildActivity(UserCenterChangePwdActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    @Test
    public void menuOpensBothAndThePasswordIsChanged() throws Exception {
        SecuritySettingActivtiy menu = Robolectric.buildActivity(SecuritySettingActivtiy.class).setup().get();
        // The encrypted-password row is only checked to start the question screen; that screen is
        // not opened.
        menu.findViewById(R.id.tv_pwd_encrypted).performClick();
        assertEquals(ChangeSecurityActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        UserCenterChangePwdActivity screen = changePwd("lisi2024", "lisi2025", "lisi2025");
        // The stored password is read only after the success dialog shows the exchange has
        // replied. Confirming the dialog finishes the change screen.
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密码修改成功"));
        assertEquals("lisi2025", FrameworkUserProtocols.of(framework.exchange).password("lisi"));
        Framework.clickDialog(true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheExchange() throws Exception {
        String before = FrameworkUserProtocols.of(framework.exchange).password("lisi");
        // A wrong old password passes the screen's own checks and is rejected by the exchange,
        // which leaves the stored value equal to before.
        changePwd("lisi0000", "lisi2026", "lisi2026");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("原密码错误"));
        assertEquals(before, FrameworkUserProtocols.of(framework.exchange).password("lisi"));
    }

    @Test
    public void aWeakOrUnconfirmedNewPasswordIsNotSent() {
        String before = FrameworkUserProtocols.of(framework.exchange).password("lisi");
        // A letters-only password fails the format rule on the new-password field, and a mismatch
        // sets the error on the confirm field. Neither change reaches the exchange, which the
        // unchanged stored password shows without any wait.
        UserCenterChangePwdActivity weak = changePwd("lisi2024", "abcdefgh", "abcdefgh");
        assertEquals("6-16位字母和数字组合", String.valueOf(((EditText) weak.findViewById(R.id.et_new_pwd)).getError()));
        UserCenterChangePwdActivity unconfirmed = changePwd("lisi2024", "lisi2027", "lisi2028");
        assertEquals("两次输入的密码不一致", String.valueOf(((EditText) unconfirmed.findViewById(R.id.et_confirm_pwd)).getError()));
        assertEquals(before, FrameworkUserProtocols.of(framework.exchange).password("lisi"));
    }
}
