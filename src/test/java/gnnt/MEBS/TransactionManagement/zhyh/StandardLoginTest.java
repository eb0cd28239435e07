/*
 * Drives the account tab's password login after a framework-style logon. open() logs on to the
 * front machine over HTTP and takes the returned retcode as the session id. It passes that
 * session, with URLs, a PIN code and a single market, to init before hosting the tab. The login
 * helper fills and submits the password form. The tests then follow either the first-login
 * password change screen, started as a separate activity, or the refusal dialog of a wrong
 * password. The server's recorded logon notices show whether the trade login reached the platform.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.confirmDialog;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The standard-session login. The framework has logged on to the platform (logon) and joins the module with
 * init(frameworkInterface, TradeManagerVO) carrying that session; the account tab's password login then runs
 * LoginStandard (trade modes, servers, challenge number, encryption strings, user_login) and, when the exchange asks
 * for it, the first-login password change of NewTraderLoginChangePwdActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardLoginTest {
    private TradeTestSupport t;

    @Before
    public void open() throws Exception {
        t = new TradeTestSupport();
        LogonReqVO logon = new LogonReqVO();
        logon.setUserID("000000016");
        logon.setPassword("1");
        String front = t.server.url() + "/zhyh-frontend/mobileHttpServlet";
        // The logon reply carries the session in its retcode; only a value above zero is a
        // session, so it is asserted before use.
        long session = ((LogonRepVO) new HTTPCommunicate(front).getResponseVO(logon)).getResult().getRetCode();
        assertTrue(session > 0);

        TradeManagerVO vo = new TradeManagerVO();
        // Both front machine URLs point to the servlet the logon used, so the module works with
        // the session issued there.
        vo.setZyhFrontMachineURL(front);
        vo.setZhyhFrontMachineURL(front);
        vo.setFileServerURL(t.server.url());
        vo.setLogonSessionID(Long.toString(session));
        vo.setLogonPinsCode("PIN0016");
        vo.setUserID("000000016");
        vo.setMarketID(1);
        // A single market, id 1 with M6 support "Y", matching the market id set on the VO.
        ArrayList<TradeManagerVO.IMarketInfo> markets = new ArrayList<>();
        TradeManagerVO.IMarketInfo market = new TradeManagerVO.IMarketInfo();
        market.setMarketID(1);
        market.setMarketName("寄售市场");
        market.setSupportM6("Y");
        markets.add(market);
        vo.setMarketList(markets);
        // init must precede host(), which calls gotoTradeManagementView on the initialised module.
        TradeManagementInterface.getInstance().init(t.framework(), vo);
        t.host();
    }

    @After
    public void close() {
        t.close();
    }

    private void login(String account, String password) {
        View page = t.top().getView();
        // The password layout is switched to only when it is not already visible.
        if (view(page, R.id.layout_password).getVisibility() != View.VISIBLE) click(page, R.id.tv_password_login);
        ((CheckBox) view(page, R.id.check_terms)).setChecked(true);
        type(page, R.id.edt_username, account);
        type(page, R.id.edt_password, password);
        // click idles the main looper after the tap, but the server's answer comes later, so
        // callers wait for it.
        click(page, R.id.btn_login);
    }

    @Test
    public void firstLoginChangesThePasswordThenShowsTheAccountHome() throws Exception {
        login("zhangsan", "111111");
        // The change screen is started as an activity from the host; the test waits for that
        // intent and builds the activity from it with Robolectric.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(t.activity).peekNextStartedActivity() != null);
        ActivityController<NewTraderLoginChangePwdActivity> screen = Robolectric.buildActivity(NewTraderLoginChangePwdActivity.class,
                org.robolectric.Shadows.shadowOf(t.activity).getNextStartedActivity()).setup();
        // The screen opens with the first-login change prompt, which is confirmed before going on.
        assertEquals("首次登录，请修改登录密码", dialogMessage());
        confirmDialog();
        // a rotation recreates the screen, which stays to finish the login
        screen.recreate();
        NewTraderLoginChangePwdActivity change = screen.get();
        // Recreation must not finish the screen; the recreated instance shows the prompt again,
        // hence the second confirm.
        assertFalse(change.isFinishing());
        confirmDialog();
        // The fund password section stays hidden, so only the trade password fields are filled.
        assertEquals(View.GONE, view(change.getWindow().getDecorView(), R.id.tm_ll_new_trader_login_fund_pwd).getVisibility());

        View v = change.getWindow().getDecorView();
        type(v, R.id.tm_edt_both_trade_old_pwd, "111111");
        type(v, R.id.tm_edt_both_trade_new_pwd, "zs20240601");
        type(v, R.id.tm_edt_both_trade_confirm_pwd, "zs20240601");
        click(v, R.id.tm_btn_change);
        // The success dialog is polled for because the change request answers asynchronously;
        // confirming it must finish the screen.
        waitUntil(() -> "修改交易密码成功".equals(dialogMessage()));
        confirmDialog();
        assertTrue(change.isFinishing());

        TradeMainFragment home = t.waitForHome();
        // The home shows the bound trade id the server holds for this account.
        assertEquals("000000172", text(home.getView(), R.id.tm_tv_bind_trade));
        // after the login the trader's broker member is checked and the platform told of the login
        waitUntil(() -> t.trade().logonNotices().size() == 2);
        // The notices are compared as one string, so their order and every field must match
        // exactly.
        assertEquals("[trade_login_notice 1 000000172 A001, market_logon_info 1 000000172]", t.trade().logonNotices().toString());

        // the new password is the one the exchange checks now
        TradeManagementInterface.getInstance().logout();
        TradeTestSupport.idle();
        // Logging in again with the old password must fail, which shows the change was stored on
        // the server.
        login("zhangsan", "111111");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
    }

    @Test
    public void wrongPasswordIsRefusedBeforeTheTradeLogin() throws Exception {
        // A wrong password for another account.
        login("lisi", "abc124");
        waitUntil(() -> dialogMessage() != null);
        assertEquals("用户名或密码错误", dialogMessage());
        // The tab stays on the login page and no logon notice is sent, so the refusal comes before
        // the trade login.
        assertTrue(t.top() instanceof TradeLoginFrameFragment);
        assertTrue(t.trade().logonNotices().isEmpty());
    }
}
