/*
 * Drives the trade module's account home after logging in through its password form: hiding
 * figures, closing the asset-proof hint, and turning system messages into notifications that open
 * NotifyActivity. It also covers a session replaced by a second login, which ends in the re-login
 * dialog. The static login helper fills the form and waits for TradeMainFragment. Each test gets a
 * fresh TradeTestSupport from open and releases it in close.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.texts;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account home's figures and hints, system messages as notifications, and a lost session. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {
    private TradeTestSupport t;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport().open();
    }

    @After
    public void close() {
        t.close();
    }

    /**
     * Fills and submits the top fragment's password login and returns the home fragment once
     * waitForHome sees it.
     */
    static TradeMainFragment login(TradeTestSupport t, String account, String password) throws InterruptedException {
        View page = t.top().getView();
        // The click runs only when the password form is hidden, so the helper works whichever
        // login form the page starts on.
        if (view(page, R.id.layout_password).getVisibility() != View.VISIBLE) click(page, R.id.tv_password_login);
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);
        type(page, R.id.edt_username, account);
        type(page, R.id.edt_password, password);
        click(page, R.id.btn_login);
        return t.waitForHome();
    }

    @Test
    public void eyeHidesTheFiguresAndTheAssetProofHintCanBeClosed() throws Exception {
        TradeMainFragment home = login(t, "lisi", "abc123");
        View v = home.getView();
        assertEquals("0.00", text(v, R.id.t_dqqy_text));
        click(v, R.id.img_eye);
        // One eye click masks all three figures at once; the second click restores the real
        // values.
        assertEquals("****|****|****", text(v, R.id.t_dqqy_text) + "|" + text(v, R.id.t_zyk_text) + "|" + text(v, R.id.tm_tv_ykbl));
        click(v, R.id.img_eye);
        assertEquals("0.00", text(v, R.id.t_dqqy_text));

        // authenticated, card bound, asset proof missing: only the asset-proof hint, which can be closed for good
        assertEquals(View.GONE, view(v, R.id.layout_auth).getVisibility());
        assertEquals(View.GONE, view(v, R.id.layout_bind_card).getVisibility());
        assertEquals("参与摘挂牌/协议请完成资产认证", text(v, R.id.tv_asset));
        // Closing the hint asks for confirmation first, and the layout is hidden only after the
        // positive button is pressed, so the wait covers that later update.
        click(v, R.id.img_close_asset);
        assertEquals("是否隐藏资产证明提示？", dialogMessage());
        TradeTestSupport.confirmDialog();
        waitUntil(() -> view(v, R.id.layout_asset).getVisibility() == View.GONE);
    }

    @Test
    public void systemMessagesBecomeNotificationsThatOpenTheMessages() throws Exception {
        login(t, "trader16", "1");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly two notifications are expected, one for each system message.
        waitUntil(() -> shadowOf(manager).size() == 2);
        List<String> titles = new ArrayList<>();
        Notification deal = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            titles.add(title);
            if ("成交通知".equals(title)) deal = n;
        }
        // Sorted so the check does not depend on the order in which the notification manager
        // returns them.
        titles.sort(null);
        assertEquals("[出入金通知, 成交通知]", titles.toString());
        assertEquals("您的委托单140226000004已成交1件，商品99101110", deal.extras.getString(Notification.EXTRA_TEXT));

        // The Intent saved in the deal notification's PendingIntent starts NotifyActivity, which
        // must show that message's title and a list holding its order number.
        Intent open = shadowOf(deal.contentIntent).getSavedIntent();
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
        assertEquals("成交通知", text(notify.getWindow().getDecorView(), R.id.tv_notificationtitle));
        ListView list = view(notify.getWindow().getDecorView(), R.id.t_lv_m6_message_notify);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("140226000004"));
    }

    @Test
    public void aSessionTakenOverByAnotherLoginBringsTheReLoginDialog() throws Exception {
        TradeMainFragment home = login(t, "trader16", "1");
        // the same trader logs in on another device: this session is replaced
        UserLoginReqVO other = new UserLoginReqVO();
        other.setUserID("trader16");
        other.setPassword("1");
        // The reply is not read; the request alone makes the server replace the session held by
        // this module.
        new HTTPCommunicate(t.server.url() + "/sale-frontend-trade/mobileHttpServlet").getResponseVO(other);

        // the sale panel's withdraw screen finds the session gone and asks this module to log in again
        View salePanel = home.getChildFragmentManager().findFragmentByTag("SaleM6Fragment").getView();
        // The withdraw link makes the sale module use the replaced session. Its re-login request
        // reaches this module, which shows a dialog naming the account with a line break before
        // the notice.
        salePanel.findViewById(R.id.tm6_tv_sale_withdrawal).performClick();
        waitUntil(() -> dialogMessage() != null && dialogMessage().startsWith("账号000000016"));
        assertEquals("账号000000016\r\n登录已失效，请重新登录", dialogMessage());
        TradeTestSupport.confirmDialog();
        // Confirming returns the top of the stack to the login frame. The login map is then
        // awaited until empty, since that is the state logout guarantees.
        waitUntil(() -> t.top() instanceof TradeLoginFrameFragment);
        // logged out (a worker of the old session may still set the current tag again: the logins are what end)
        waitUntil(() -> gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getLoginTradesMap().isEmpty());
    }
}
