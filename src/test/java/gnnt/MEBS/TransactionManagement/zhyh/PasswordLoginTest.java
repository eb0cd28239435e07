/*
 * Drives the password login of the logged-out account tab through its views and checks what
 * follows. A good login reaches TradeMainFragment with the trader's name, number and equity. Bad
 * passwords show the server's message in a dialog until the third failure adds a local picture
 * code. Each test opens a fresh TradeTestSupport before it runs and closes it after, and the login
 * helper reads the page from the current top fragment on every call.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account tab's password login, as the framework opens it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private TradeTestSupport t;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
    }

    @After
    public void close() {
        t.close();
    }

    /** Fills the password page of the logged-out account tab and presses login. */
    private View login(String account, String password) {
        View page = t.top().getView();
        // The page can open on another form, so the switch is pressed only when the password
        // layout is hidden. That lets the helper work whichever form the page starts on.
        if (view(page, R.id.layout_password).getVisibility() != View.VISIBLE) click(page, R.id.tv_password_login);
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);
        type(page, R.id.edt_username, account);
        type(page, R.id.edt_password, password);
        click(page, R.id.btn_login);
        // The same page view is returned so a test can keep checking it between attempts.
        return page;
    }

    @Test
    public void loginShowsTheTradersNameAndEquity() throws Exception {
        assertTrue(t.top() instanceof TradeLoginFrameFragment);

        login("trader16", "1");
        TradeMainFragment home = t.waitForHome();

        assertEquals("登录成功", TradeTestSupport.toast());
        assertEquals("测试交易员16", text(home.getView(), R.id.tm_tv_user_name));
        assertEquals("000000016", text(home.getView(), R.id.tm_tv_bind_trade));
        // equity = the trader's pool balances 50000 + 8000 and holdings 12000; P&L 1200 of a 24000 loan
        assertEquals("70000.00", text(home.getView(), R.id.t_dqqy_text));
        assertEquals("+1200.00", text(home.getView(), R.id.t_zyk_text));
        // The ratio is profit over loan: 1200 / 24000 = 0.05, shown as +5.00%.
        assertEquals("+5.00%", text(home.getView(), R.id.tm_tv_ykbl));
        assertEquals("000000016", home.getCurrentTrade().getLoginProtocolReturnTraderId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheThirdFailureBringsThePictureCode() throws Exception {
        View page = login("zhangsan", "000000");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
        // After one failure the picture-code row is still hidden.
        assertEquals(View.GONE, view(page, R.id.layout_local_code).getVisibility());

        // The dialog is dismissed before each retry, so the next wait sees the new message rather
        // than the old one.
        TradeTestSupport.confirmDialog();
        login("zhangsan", "000001");
        waitUntil(() -> "用户名或密码错误".equals(dialogMessage()));
        TradeTestSupport.confirmDialog();
        login("zhangsan", "000002");
        // The third failure is detected by the picture-code row appearing, not by the dialog text.
        waitUntil(() -> view(page, R.id.layout_local_code).getVisibility() == View.VISIBLE);
        TradeTestSupport.confirmDialog();

        // from now on the local picture code is asked before the server is
        type(page, R.id.edt_local_code, "0000");
        // These fields are typed and the button pressed directly, so the picture code is filled in
        // before the press. The username and the ticked terms remain from the last attempt.
        type(page, R.id.edt_password, "111111");
        click(page, R.id.btn_login);
        // The toast is checked right after the click with no wait, so the wrong picture code is
        // rejected at once and the account home never opens.
        assertEquals("验证码错误", TradeTestSupport.toast());
        assertTrue(t.top() instanceof TradeLoginFrameFragment);
    }
}
