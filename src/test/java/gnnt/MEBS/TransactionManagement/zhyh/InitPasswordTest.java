/*
 * A Robolectric test that logs in an account flagged for an initial password change and drives
 * InitPasswordActivity. It checks that back is ignored, that the old password is required, and
 * that the new password is accepted. It then proves the change by logging in again with a direct
 * HTTP request.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.toast;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.InitPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account whose initial password must be changed gets InitPasswordActivity over its home. */
@RunWith(RobolectricTestRunner.class)
public class InitPasswordTest {
    /**
     * Harness for the test: opened before it and closed after it.
     */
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
    public void theInitialPasswordIsChangedBeforeGoingOn() throws Exception {
        TradeMainFragment home = AccountHomeTest.login(t, "zhangsan", "111111");
        // The login result marks this account as needing a password change, which is what brings
        // up InitPasswordActivity.
        assertTrue(home.getCurrentTrade().isInitPassword());
        InitPasswordActivity init = TradeTestSupport.startedActivity(t.activity, InitPasswordActivity.class);
        View v = init.getWindow().getDecorView();
        // the account has a password: the old one is asked for; the screen cannot be left with back
        assertEquals(View.VISIBLE, view(v, R.id.layout_old_password).getVisibility());
        // The screen must not be dismissable: back leaves it running.
        init.onBackPressed();
        assertFalse(init.isFinishing());

        type(v, R.id.edt_password, "zs2024ok");
        click(v, R.id.btn_submit);
        // Submitting the new password alone is refused with a toast.
        assertEquals("请输入原密码", toast());
        type(v, R.id.edt_old_password, "111111");
        click(v, R.id.btn_submit);
        // The change completes asynchronously, so the test waits until the activity finishes.
        waitUntil(init::isFinishing);
        assertEquals("登录密码设置成功", toast());

        // A second login sent straight to the mobile servlet, with no UI involved, checks that the
        // server now accepts the new password.
        UserLoginReqVO again = new UserLoginReqVO();
        again.setUserID("zhangsan");
        again.setPassword("zs2024ok");
        UserLoginRepVO rep = (UserLoginRepVO) new HTTPCommunicate(t.server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(again);
        // A non-negative return code means the login succeeded.
        assertTrue(rep.getResult().getRetcode() >= 0);
        // After the change, the server no longer asks for a new trade password.
        assertFalse(rep.getResult().isChangeTradePwd());
    }
}
