/*
 * Checks the forgotten-user-name screen, which open builds directly with a phone number already
 * typed: request a code, enter it, and read the user name from the result dialog. The SMS code is
 * read back from the exchange through FrameworkUserProtocols. A null from sms means no code was
 * sent for that phone.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.ForgetUserNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exchange;
import testsupport.Framework;

/** Forgotten user name: phone, the SMS code the exchange sends, and the user name it gives back (started directly). */
@RunWith(RobolectricTestRunner.class)
public class ForgetUserNameTest extends FrameworkScreens {
    private static ForgetUserNameActivity open(String phone) {
        ForgetUserNameActivity screen = Robolectric.buildActivity(ForgetUserNameActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        return screen;
    }

    @Test
    public void theSmsCodeGivesTheUserName() throws Exception {
        ForgetUserNameActivity screen = open("13900000001");
        screen.findViewById(R.id.btn_get_verifycode).performClick();
        // The button turns unclickable once the code request is accepted, which is when the
        // exchange has a code to read back.
        Exchange.waitUntil(() -> !screen.findViewById(R.id.btn_get_verifycode).isClickable());
        String code = FrameworkUserProtocols.of(framework.exchange).sms("13900000001");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(code);
        screen.findViewById(R.id.btn_ok).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("您的用户名是：zhangsan"));
        Framework.clickDialog(true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongCodeOrAnUnknownPhoneIsRefused() throws Exception {
        ForgetUserNameActivity screen = open("13900000002");
        screen.findViewById(R.id.btn_get_verifycode).performClick();
        Exchange.waitUntil(() -> !screen.findViewById(R.id.btn_get_verifycode).isClickable());
        String code = FrameworkUserProtocols.of(framework.exchange).sms("13900000002");
        ((EditText) screen.findViewById(R.id.et_verifycode)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_ok).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("验证码错误"));

        ForgetUserNameActivity unknown = open("13900000009");
        unknown.findViewById(R.id.btn_get_verifycode).performClick();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("该手机号未注册"));
        // After the not-registered refusal the button is still clickable, and the exchange holds
        // no code for that phone.
        assertTrue(unknown.findViewById(R.id.btn_get_verifycode).isClickable());
        assertNull(FrameworkUserProtocols.of(framework.exchange).sms("13900000009"));
    }

    @Test
    public void aMalformedPhoneIsNotSent() {
        // Clears Robolectric's record of shown dialogs before this screen is opened.
        ShadowDialog.reset();
        // The number has 10 digits, one fewer than the 11-digit numbers used above, so the
        // screen's own format check rejects it as a field error.
        ForgetUserNameActivity screen = open("1390000000");
        screen.findViewById(R.id.btn_get_verifycode).performClick();
        EditText phone = (EditText) screen.findViewById(R.id.et_phone);
        assertEquals("手机号格式不正确", String.valueOf(phone.getError()));
        // These checks run right after the click with no wait: the refusal happens on the click
        // itself, and nothing reaches the exchange.
        assertNull(FrameworkUserProtocols.of(framework.exchange).sms("1390000000"));
        assertFalse(Framework.dialogTexts().contains("该手机号未注册"));
    }
}
