/*
 * Drives the forgotten-password flow through the real screens under Robolectric and checks each
 * outcome against what the exchange holds. openFor goes from the login screen's link to the
 * verification screen, submits a user id, and waits until the exchange's answer has put a fragment
 * into the container: the phone fragment or the security-question fragment. fragment, type and
 * newPassword then act on that fragment's view. The SMS code and the stored password are read back
 * through FrameworkUserProtocols, so the tests compare against values the exchange really
 * generated and stored.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ForgetPwdVerificationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdBySecurityFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ForgetPwdPhoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Forgotten password, from the framework login's link: a user without security questions by an SMS code, one
 * with questions by the answers; each sets a new password on the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest extends FrameworkScreens {
    /** The screen for the user, once the exchange has told how the user verifies (its fragment shown). */
    private static ForgetPwdVerificationActivity openFor(String userId) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgetpwd).performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so the
        // verification screen is built from the exact intent the link produced, extras included.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdVerificationActivity.class.getName(), next.getComponent().getClassName());
        ForgetPwdVerificationActivity screen = Robolectric.buildActivity(ForgetPwdVerificationActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.edt_verification_username)).setText(userId);
        screen.findViewById(R.id.tv_verification_verify).performClick();
        // The verify click is answered asynchronously, and callers go on to call getView() and
        // findViewById. So the fragment and its view must both exist before the wait ends.
        Exchange.waitUntil(() -> fragment(screen) != null && fragment(screen).getView() != null);
        return screen;
    }

    private static Fragment fragment(ForgetPwdVerificationActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_forget_verificat_container);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Both password fields get the same text, so only the exchange's checks can refuse the reset.
     */
    private static void newPassword(View page, String password) {
        type(page, R.id.et_new_pwd, password);
        type(page, R.id.et_confirm_pwd, password);
        page.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void byPhoneAndBySecurityQuestions() throws Exception {
        ForgetPwdVerificationActivity screen = openFor("lisi");
        assertTrue(fragment(screen) instanceof ForgetPwdPhoneFragment);
        View page = fragment(screen).getView();
        type(page, R.id.et_phone, "13900000002");
        page.findViewById(R.id.btn_get_verifycode).performClick();
        // The get-code button stops being clickable once the code request is accepted, and only
        // then is there a code to read back.
        Exchange.waitUntil(() -> !page.findViewById(R.id.btn_get_verifycode).isClickable());
        // The code is fetched from the exchange for this phone rather than fixed in the test, so
        // whatever code was generated is typed.
        type(page, R.id.et_verifycode, FrameworkUserProtocols.of(framework.exchange).sms("13900000002"));
        newPassword(page, "lisi2030");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密码已重置，请用新密码登录"));
        Framework.clickDialog(true);
        assertTrue(screen.isFinishing());
        assertEquals("lisi2030", FrameworkUserProtocols.of(framework.exchange).password("lisi"));

        // A second user, one with security questions, gets the question fragment from the same
        // screen flow.
        ForgetPwdVerificationActivity bySecurity = openFor("zhangsan");
        assertTrue(fragment(bySecurity) instanceof ForgetPwdBySecurityFragment);
        View questions = fragment(bySecurity).getView();
        assertEquals("您的出生地是？", ((TextView) questions.findViewById(R.id.tv_question1)).getText().toString());
        type(questions, R.id.et_answer1, "长沙");
        type(questions, R.id.et_answer2, "王芳");
        newPassword(questions, "zhang2030");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密码已重置，请用新密码登录"));
        assertEquals("zhang2030", FrameworkUserProtocols.of(framework.exchange).password("zhangsan"));
    }

    @Test
    public void wrongAnswersOrAnUnknownUserAreRefused() throws Exception {
        // The stored password is read first so the test can show that the refusal leaves it
        // unchanged.
        String before = FrameworkUserProtocols.of(framework.exchange).password("zhangsan");
        View questions = fragment(openFor("zhangsan")).getView();
        // Only the first answer is wrong; the second matches the one accepted in the other test,
        // so the refusal rests on a single wrong answer.
        type(questions, R.id.et_answer1, "北京");
        type(questions, R.id.et_answer2, "王芳");
        newPassword(questions, "zhang2031");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("密保答案错误"));
        assertEquals(before, FrameworkUserProtocols.of(framework.exchange).password("zhangsan"));

        // This screen is built without the login link's intent and given a user id the exchange
        // does not know. The refusal comes as a dialog, and no fragment is ever put into the
        // container.
        ForgetPwdVerificationActivity screen = Robolectric.buildActivity(ForgetPwdVerificationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_verification_username)).setText("nobody");
        screen.findViewById(R.id.tv_verification_verify).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("用户不存在"));
        assertEquals(null, fragment(screen));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        View page = fragment(openFor("lisi")).getView();
        type(page, R.id.et_phone, "13900000002");
        page.findViewById(R.id.btn_get_verifycode).performClick();
        Exchange.waitUntil(() -> !page.findViewById(R.id.btn_get_verifycode).isClickable());
        String code = FrameworkUserProtocols.of(framework.exchange).sms("13900000002");
        // Picks a code that cannot match the real one: if the exchange sent 000000 the test types
        // 111111, otherwise it types 000000. For example, a real code of 482913 leads to 000000
        // being typed.
        type(page, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        newPassword(page, "lisi2031");
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("验证码错误"));
    }
}
