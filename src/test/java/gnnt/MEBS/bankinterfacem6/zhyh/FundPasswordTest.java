/*
 * Changes the fund password on the ChangeFundPwd screen, and also through
 * M6FundsManager.changeFundPwd, which returns null on success or else an error message. enter
 * fills the old, new and repeated password fields, clicks the change button and runs the looper
 * once. The first test shows that the password changed on screen is the one the server checks
 * afterwards. The second test shows that a mismatched repeat or a non-digit password is reported
 * as a field error and no message dialog appears.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the fund password, on the module's screen and through the manager (the trade module's way). */
@RunWith(RobolectricTestRunner.class)
public class FundPasswordTest {
    private FundsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.open(E_M6FundsFunctionKey.ChangeFundPwd);
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private void enter(String oldPwd, String newPwd, String again) throws InterruptedException {
        ((EditText) screens.view(R.id.m6b_edt_old_fund_pwd)).setText(oldPwd);
        ((EditText) screens.view(R.id.m6b_edt_new_fund_pwd)).setText(newPwd);
        ((EditText) screens.view(R.id.m6b_edt_confirm_fund_pwd)).setText(again);
        screens.view(R.id.m6b_btn_change_fund_pwd).performClick();
        // Running the looper once lets the click's validation or request start before the caller
        // asserts.
        waitFor(() -> true);
    }

    @Test
    public void changedPasswordIsTheOneChecked() throws Exception {
        enter("123456", "654321", "654321");
        assertEquals("资金密码修改成功", waitForMessage());

        // The old password is now refused with an error message, so the screen's change really
        // reached the server.
        assertEquals("原资金密码错误", screens.manager.changeFundPwd("123456", "111111"));
        // A null result means the manager accepted the change, so the new password is the one the
        // server checks.
        assertNull(screens.manager.changeFundPwd("654321", "111111"));
    }

    @Test
    public void mismatchOrNonDigitPasswordIsRefusedBeforeAnyRequest() throws Exception {
        enter("123456", "654321", "654322");
        // The mismatch is reported as an error on the repeat field itself.
        assertEquals("两次输入的新密码不一致",
                ((EditText) screens.view(R.id.m6b_edt_confirm_fund_pwd)).getError().toString());
        enter("123456", "65432a", "65432a");
        // A new password containing a letter is refused because it is not six digits; the error
        // sits on the new-password field.
        assertEquals("新资金密码必须使用6位数字密码",
                ((EditText) screens.view(R.id.m6b_edt_new_fund_pwd)).getError().toString());
        // Neither bad entry produced a DialogTool dialog, so no server reply was shown.
        assertNull(FundsScreens.messageDialog());
    }
}
