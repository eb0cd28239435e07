package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.draw;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import gnnt.MEBS.TransactionManagement.zhyh.VO.GestureUser;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.GestureFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.NewLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.AESUtils;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.view.Lock9View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once a gesture is set, the logged-out account tab opens the gesture pad, again after a logout; three wrong patterns fall back. */
@RunWith(RobolectricTestRunner.class)
public class GestureLoginTest {
    /** The pattern A-B-C-F: the top row and the right middle node. */
    private static final int[] PATTERN = {0, 1, 2, 5};
    private TradeTestSupport t;

    @Before
    public void setGestureAndOpen() throws Exception {
        t = new TradeTestSupport();
        // what GestureInitActivity stores after a login as trader16: the login password encrypted with the pattern
        Context context = RuntimeEnvironment.getApplication();
        GestureUser user = new GestureUser();
        user.setUserId("000000016");
        user.setUsername("trader16");
        user.setPhone("13800000016");
        user.setPassword(AESUtils.encrypt("1", "ABCF"));
        GestureUserUtil.getInstance(context).updateUser(user);
        GestureUserUtil.getInstance(context).saveLastLoginUser("trader16");
        t.open();
    }

    @After
    public void close() {
        t.close();
    }

    private Lock9View pad() {
        return view(t.top().getView(), R.id.lock_9_view);
    }

    @Test
    public void theGesturePadLogsTheLastUserIn() throws Exception {
        assertTrue(t.top() instanceof GestureFragment);
        assertEquals("trader16", text(t.top().getView(), R.id.tv_account));

        draw(pad(), PATTERN);
        TradeMainFragment home = t.waitForHome();
        assertEquals("测试交易员16", text(home.getView(), R.id.tm_tv_user_name));

        // after logout the pad is offered again and logs the user in a second time
        TradeManagementInterface.getInstance().logout();
        TradeTestSupport.idle();
        assertTrue(t.top() instanceof GestureFragment);
        draw(pad(), PATTERN);
        assertEquals("测试交易员16", text(t.waitForHome().getView(), R.id.tm_tv_user_name));
    }

    @Test
    public void threeWrongPatternsFallBackToTheOtherLogins() throws Exception {
        View page = t.top().getView();
        draw(pad(), 0, 4, 8);
        assertEquals("手势密码至少绘制4个点", text(page, R.id.tv_hint)); // too short: not an attempt

        draw(pad(), 0, 3, 6, 7);
        assertEquals("手势密码错误，还可以尝试2次", text(page, R.id.tv_hint));
        draw(pad(), 2, 5, 8, 7);
        assertEquals("手势密码错误，还可以尝试1次", text(page, R.id.tv_hint));
        draw(pad(), 6, 7, 8, 5);
        assertEquals("手势密码重试次数超限，请使用其他方式登录", dialogMessage());
        TradeTestSupport.confirmDialog();

        assertTrue(t.top() instanceof NewLoginFragment);
        assertEquals(View.VISIBLE, view(t.top().getView(), R.id.layout_phone).getVisibility());
        // the locked gesture is no longer offered on the login page
        assertEquals(3, GestureUserUtil.getInstance(RuntimeEnvironment.getApplication()).getGestureUser("trader16").getErrorCount());
        assertEquals(View.GONE, view(t.top().getView(), R.id.tv_gesture_login).getVisibility());
    }
}
