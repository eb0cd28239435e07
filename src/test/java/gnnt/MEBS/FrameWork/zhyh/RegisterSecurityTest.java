/*
 * Drives the security-question registration screen under Robolectric. Each test reaches the screen
 * through the login screen's register button with open(), types a form with fill(), and then
 * checks the app's memory and the password the exchange holds. Registration replies arrive
 * asynchronously, so the success and refusal dialogs are polled with Exchange.waitUntil before any
 * click. The unticked-agreement case is checked at once, because only a toast appears and the
 * exchange keeps no password. Server state comes from the FrameworkScreens base class through
 * framework.exchange.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.AgreementActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.RegisterSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Exchange;
import testsupport.Framework;

/** Registration with security questions from the framework login's register button, and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSecurityTest extends FrameworkScreens {
    /**
     * Robolectric records started activities instead of showing them. The screen is therefore
     * rebuilt from the intent the register button produced, and the class check fails early if the
     * button leads elsewhere.
     */
    private static RegisterSecurityActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterSecurityActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterSecurityActivity.class, next).setup().get();
    }

    /**
     * Every field except the user id and the agreement box gets a fixed value: matching passwords,
     * spinner positions 1 and 3, and two answers. Only those two inputs vary between tests, and
     * the final click submits the form.
     */
    private static void fill(RegisterSecurityActivity screen, String userId, boolean agreed) {
        ((EditText) screen.findViewById(R.id.edt_regiser_username)).setText(userId);
        ((EditText) screen.findViewById(R.id.edt_register_newpwd)).setText("wang1234");
        ((EditText) screen.findViewById(R.id.edt_register_confirmpwd)).setText("wang1234");
        ((Spinner) screen.findViewById(R.id.edt_register_question1)).setSelection(1);
        ((EditText) screen.findViewById(R.id.edt_register_answer1)).setText("0101");
        ((Spinner) screen.findViewById(R.id.edt_register_question2)).setSelection(3);
        ((EditText) screen.findViewById(R.id.edt_register_answer2)).setText("三国演义");
        ((CheckBox) screen.findViewById(R.id.cbAgreeAgreement)).setChecked(agreed);
        screen.findViewById(R.id.btn_register).performClick();
    }

    @Test
    public void aNewUserWithQuestionsIsRegisteredAndLoggedIn() throws Exception {
        RegisterSecurityActivity screen = open();
        // The agreement link is checked on the same screen instance before the form is submitted;
        // only the started activity's texts are inspected.
        screen.findViewById(R.id.txtAgreement).performClick();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(Framework.texts(Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get()).contains("综合易汇用户协议"));

        fill(screen, "wangwu", true);
        // The success dialog exists only after the exchange answers, so it is awaited. Confirming
        // it logs the user in and starts the main screen, which is polled because that start also
        // comes later.
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("恭喜您注册成功!"));
        Framework.clickDialog(true);
        Exchange.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The in-memory logon user and the password stored on the exchange together show that the
        // registration reached the server.
        assertEquals("wangwu", MemoryData.getInstance().getLogonUserInfo().getUserID());
        assertEquals("wang1234", FrameworkUserProtocols.of(framework.exchange).password("wangwu"));
    }

    @Test
    public void aTakenUserNameIsRefused() throws Exception {
        RegisterSecurityActivity screen = open();
        // The test expects this user id to exist already, so the exchange's refusal comes back as
        // a dialog and no activity is started.
        fill(screen, "zhangsan", true);
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("用户名已存在"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withoutTheAgreementNothingIsSent() {
        // With the box unticked, the toast and the null stored password show that no request
        // reached the exchange; no wait is needed.
        fill(open(), "zhaoliu", false);
        assertEquals("我已阅读并同意《用户协议》", ShadowToast.getTextOfLatestToast());
        assertNull(FrameworkUserProtocols.of(framework.exchange).password("zhaoliu"));
    }
}
