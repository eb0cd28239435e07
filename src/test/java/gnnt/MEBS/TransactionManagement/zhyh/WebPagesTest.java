/*
 * Exercises two web entry points of the trade module under Robolectric: a plain web page activity
 * opened from a url, and webJumpToTrade, which should take a trader session from a web login and
 * land on the account home. webSession logs in with a direct user_login request over HTTP and
 * turns the positive retcode into the session string. jump wraps that session with fixed trader,
 * module, trade mode and commodity ids. The last test logs in twice so that the first session is
 * no longer the current one when the jump uses it.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.dialogMessage;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.text;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A plain web page (NormalWebActivity through its own starter, which nothing calls) and the jump from a web
 * page that has logged the trader in to the account tab (webJumpToTrade).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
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
    public void plainPageLoadsItsUrlAndGoesBack() {
        // The page path is appended to the test server's url, so the assertions below compare
        // against the exact string handed to the starter.
        String url = t.server.url() + "/uic-web/agreement/0.html";
        NormalWebActivity.getWebActivity(url, t.activity);
        NormalWebActivity page = TradeTestSupport.startedActivity(t.activity, NormalWebActivity.class);
        View root = page.getWindow().getDecorView();
        WebView web = root.findViewById(R.id.web_view);
        // The shadow records the last loadUrl argument, so equality shows the activity loaded the
        // url unchanged, with nothing appended.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Pressing the back image button should finish the activity rather than navigate back
        // inside the web view.
        click(root, R.id.imgBtn_back);
        assertTrue(page.isFinishing());
    }

    @Test(expected = IllegalArgumentException.class)
    public void plainPageWantsItsUrl() {
        // setup drives create, start and resume, so an activity started with an empty intent, and
        // therefore no url, must throw IllegalArgumentException somewhere in that lifecycle.
        Robolectric.buildActivity(NormalWebActivity.class, new Intent()).setup();
    }

    /** The session a web page got by logging the trader in (user_login at the trade front). */
    private String webSession(String account, String password) {
        // The login goes straight to the trade front servlet, outside any screen, the same way a
        // web page would obtain its session.
        UserLoginReqVO login = new UserLoginReqVO();
        login.setUserID(account);
        login.setPassword(password);
        UserLoginRepVO rep = (UserLoginRepVO) new HTTPCommunicate(t.server.url() + "/sale-frontend-trade/mobileHttpServlet").getResponseVO(login);
        // A positive retcode is taken as a successful login, and its value is the session id; for
        // example, a retcode of 12345 becomes the session "12345".
        assertTrue(rep.getResult().getRetcode() > 0);
        return Long.toString(rep.getResult().getRetcode());
    }

    private WebJumpTradeVO jump(String session) {
        // The trader id matches the account that webSession logs in with ("trader16"), and the
        // home screen later shows this same id as the bound trade.
        WebJumpTradeVO vo = new WebJumpTradeVO();
        vo.setTraderId("000000016");
        vo.setTraderSessionId(session);
        vo.setModuleId("2");
        vo.setTradeModeId("10");
        vo.setCommodityId("99101110");
        return vo;
    }

    @Test
    public void webLoginJumpsToTheAccountHome() throws Exception {
        // Login happens in one step and the jump in the next, so the session passed is the newest
        // one the exchange issued.
        TradeManagementInterface.getInstance().webJumpToTrade(jump(webSession("trader16", "1")));

        TradeMainFragment home = t.waitForHome();
        assertEquals("000000016", text(home.getView(), R.id.tm_tv_bind_trade));
        // The equity text is formatted with two decimals, so the exchange's figure for this trader
        // must render as exactly "70000.00".
        assertEquals("70000.00", text(home.getView(), R.id.t_dqqy_text));
        assertTrue(t.frameworkCalls.contains("setTradeTrue"));
        // kept as this user's login, like an account-tab login
        assertEquals(MyAssetTest.tradeTag("000000016"), home.getCurrentTrade().getTradeVO().getTradeUniqueTag());
        // The jump must save the login in the "trade_login_local" preferences just as an
        // account-tab login does, leaving exactly one stored entry.
        assertEquals(1, gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils.tradesQuerySharedPreferences2(t.activity, "trade_login_local").size());
    }

    @Test
    public void aSessionTheExchangeNoLongerKnowsStaysOnTheLoginPage() throws Exception {
        // This session is superseded by the login on the next line before the jump uses it.
        String session = webSession("trader16", "1");
        webSession("trader16", "1"); // a second login replaces the first session
        TradeManagementInterface.getInstance().webJumpToTrade(jump(session));
        // The failed login arrives asynchronously, so the test waits for the dialog before reading
        // its text.
        waitUntil(() -> dialogMessage() != null);
        assertEquals("您的账号已在其他设备登录，请重新登录", dialogMessage());
        // After the refusal the login page is still the top screen, and no home screen has opened.
        assertTrue(t.top() instanceof TradeLoginFrameFragment);
        // The refused jump must not leave an entry for this trader in the in-memory login map.
        assertNull(MemoryData.getInstance().getLoginTradesMap().get(MyAssetTest.tradeTag("000000016")));
    }
}
