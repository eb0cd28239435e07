/*
 * Tests the framework's login screen end to end. Framework.sendUserLogin fills in and submits the
 * screen, activation picks up the ActivateActivity it starts, and sessionState asks the exchange
 * about a session id. A first login by user name on the fresh device goes through activation to
 * the main screen; a second login, by phone, then goes straight there. Refusals are checked as
 * dialogs or field errors, with the field cleared and no next screen started.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ActivateActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * The framework's own login (started directly: nothing in the code opens it): by user name on a new device
 * through activation, then by phone on the activated device; the logon session is logged out once the main screen is up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends FrameworkScreens {
    private static ActivateActivity activation(LoginActivity login) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows can still take and check it.
        Exchange.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivateActivity.class, next).setup().get();
    }

    /**
     * Sends a get-active-code request for a fixed user id and the given session id through the
     * program's own HTTP communicator. It returns the exchange's return code, which the caller
     * only compares with zero.
     */
    private static long sessionState(long sessionId) throws Exception {
        ZyhGetActiveCodeRequestVO probe = new ZyhGetActiveCodeRequestVO();
        probe.setUserID("zhangsan");
        probe.setSessionID(sessionId);
        return ((ZyhGetActiveCodeResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(probe)).getResult().getRetCode();
    }

    @Test
    public void byUserNameWithActivationThenByPhone() throws Exception {
        LoginActivity login = Framework.sendUserLogin("zhangsan", "abc12345", false);
        ActivateActivity activate = activation(login);
        // 已绑定手机：不必再填手机号
        assertEquals(View.GONE, activate.findViewById(R.id.ll_phone).getVisibility());
        activate.findViewById(R.id.btn_get_activatecode).performClick();
        Exchange.waitUntil(() -> "激活码已发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activate.findViewById(R.id.et_activate)).setText("135790");
        activate.findViewById(R.id.btn_activate).performClick();
        Exchange.waitUntil(() -> shadowOf(activate).peekNextStartedActivity() != null);
        // Activation opens the main screen and closes the login screen behind it.
        assertEquals(MainActivity.class.getName(), shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        LogonUserInfo user = MemoryData.getInstance().getLogonUserInfo();
        assertEquals("张三", user.getName());
        assertEquals("13900000001", user.getPhone());

        // 本设备已激活：按手机号登录直接进入主页面，随后登出登录会话
        LoginActivity byPhone = Framework.sendUserLogin("13900000001", "abc12345", true);
        Exchange.waitUntil(() -> shadowOf(byPhone).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(byPhone).getNextStartedActivity().getComponent().getClassName());
        LogonUserInfo again = MemoryData.getInstance().getLogonUserInfo();
        assertEquals("zhangsan", again.getUserID());
        long logonSession = again.getUserSessionID();
        // A positive session id shows that the phone login opened a logon session.
        assertTrue(logonSession > 0);
        // The logon session is logged out only after the main screen is up, so the test waits
        // until the probe returns a negative code. A failing probe is rethrown as an
        // AssertionError because the condition cannot throw checked exceptions.
        Exchange.waitUntil(() -> {
            try {
                return sessionState(logonSession) < 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LoginActivity login = Framework.sendUserLogin("lisi", "lisi2023", false);
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密码错误"));
        Framework.clickDialog(true);
        // Once the wrong-password dialog is confirmed, the user name field is empty and no screen
        // has been started.
        assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aWrongActivationCodeIsRefused() throws Exception {
        // This user also needs activation on the fresh device. The code typed is the one that
        // activated the other user, and for this user it is refused.
        ActivateActivity activate = activation(Framework.sendUserLogin("lisi", "lisi2024", false));
        ((EditText) activate.findViewById(R.id.et_activate)).setText("135790");
        activate.findViewById(R.id.btn_activate).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("验证码错误"));
        Framework.clickDialog(true);
        // The refused code has been cleared from the field.
        assertEquals("", ((EditText) activate.findViewById(R.id.et_activate)).getText().toString());
        assertEquals(null, shadowOf(activate).getNextStartedActivity());
    }

    @Test
    public void aMalformedPhoneOrAWrongImageCodeIsNotSent() {
        // The phone flag is set and the number has 10 digits, so the format check marks the user
        // name field at once, with no wait for the exchange.
        LoginActivity login = Framework.sendUserLogin("1390000000", "abc12345", true);
        assertEquals("手机号格式不正确", String.valueOf(((EditText) login.findViewById(R.id.et_username)).getError()));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_username)).setText("zhangsan");
        ((EditText) again.findViewById(R.id.et_password)).setText("abc12345");
        ((EditText) again.findViewById(R.id.et_verifycode)).setText("0000");
        // 0000 is not the image code the screen expects. The refusal shows right after the click
        // as an error on that field, not as a dialog.
        again.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码错误", String.valueOf(((EditText) again.findViewById(R.id.et_verifycode)).getError()));
    }
}
