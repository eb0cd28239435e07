/*
 * Exercises the settings actions of a logged-in trader against the test server: each test starts
 * from a fresh TradeTestSupport opened and logged in as trader16, and close() tears it down.
 * settingsRequest sends a request through the module's task queue. Its listener stores the reply
 * in the volatile field, and the method polls until that field is set, so requests run one at a
 * time. checkSession asks the user centre over HTTP whether this login's session id is still valid
 * and returns the retcode. The logout test expects that retcode to be 0 before logout and negative
 * after.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.RegisterTermReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UnregisterReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RegisterTermRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout, unregister and the privacy terms, called as the framework's settings page calls them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private TradeTestSupport t;
    /**
     * Current trade account from the login; its session id and trade id feed every request below.
     */
    private TradeMangerExtVO trader;
    /** The settings page's side of a ComCommunicateTask: the reply it is handed. */
    private volatile RepVO reply;

    @Before
    public void login() throws Exception {
        // open() must come first so the module is initialised and the account tab hosted before
        // the login runs.
        t = new TradeTestSupport().open();
        trader = AccountHomeTest.login(t, "trader16", "1").getCurrentTrade();
    }

    @After
    public void close() {
        // Stops the server and resets the module singletons and global dialog so the next test
        // starts empty.
        t.close();
    }

    /** Sends a request the way SettingActivity does (ComCommunicateTask to the user centre) and waits for the reply. */
    private RepVO settingsRequest(gnnt.MEBS.HttpTrade.VO.ReqVO req) throws InterruptedException {
        // Cleared before each send so the wait below cannot pass on the reply of an earlier
        // request.
        reply = null;
        // Listener the task answers through; getActivity hands it this test's host activity.
        IPostRepVOToUI page = new IPostRepVOToUI() {
            @Override
            public void postRepVOToUI(RepVO repVO) {
                reply = repVO;
            }

            @Override
            public Activity getActivity() {
                return t.activity;
            }
        };
        // The URL is the user-centre servlet on the host that IpUtil.getIP takes from the zyh URL,
        // built as the settings page builds it.
        MemoryData.getInstance().addTask(new ComCommunicateTask(page, req,
                IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet"));
        // Polls until postRepVOToUI has stored a reply; the field is volatile so a write from any
        // thread is seen by this loop.
        waitUntil(() -> reply != null);
        return reply;
    }

    private long checkSession() {
        CheckUserReqVO check = new CheckUserReqVO();
        // Fixed user id for the check, paired below with this login's session id parsed to a long.
        check.setUserID("000000016");
        check.setSessionID(Long.parseLong(trader.getSessonId()));
        // Goes to the servlet directly rather than through the module, so the answer reflects the
        // server's view of the session.
        return ((CheckUserRepVO) new HTTPCommunicate(t.server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(check))
                .getResult().getRetcode();
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginPage() throws Exception {
        // The session is live right after login.
        assertEquals(0, checkSession());
        TradeManagementInterface.getInstance().logout();
        // Runs the main looper so the switch to the login page is done before the assertions.
        TradeTestSupport.idle();
        assertTrue(t.top() instanceof TradeLoginFrameFragment);
        assertNull(MemoryData.getInstance().getCurrentTradeTag());
        // The server may end the session after the UI has switched, so the negative retcode is
        // polled for rather than asserted once.
        waitUntil(() -> checkSession() < 0);
    }

    @Test
    public void unregisterClosesTheAccount() throws Exception {
        UnregisterReqVO unregister = new UnregisterReqVO();
        // Unregister is keyed by the trade id and the session of this login.
        unregister.setUserId(trader.getTradeVO().getTrade());
        unregister.setSessionId(trader.getSessonId());
        OnlyMessagRepVO rep = (OnlyMessagRepVO) settingsRequest(unregister);
        // Any non-negative retcode counts as success.
        assertTrue(rep.getResult().getRetcode() >= 0);
        // The module is logged out by hand after the unregister so the account tab is back on the
        // login page.
        TradeManagementInterface.getInstance().logout();
        TradeTestSupport.idle();
        assertTrue(t.top() instanceof TradeLoginFrameFragment);

        UserLoginReqVO again = new UserLoginReqVO();
        again.setUserID("trader16");
        again.setPassword("1");
        // A fresh login with the same credentials must now fail with exactly this retcode.
        UserLoginRepVO login = (UserLoginRepVO) new HTTPCommunicate(t.server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(again);
        assertEquals(-102190010014L, login.getResult().getRetcode());
    }

    @Test
    public void privacyTermsPageIsServed() throws Exception {
        RegisterTermReqVO terms = new RegisterTermReqVO();
        // Type "1" asks for the privacy terms; the reply carries a relative URL to the page.
        terms.setType("1");
        RegisterTermRepVO rep = (RegisterTermRepVO) settingsRequest(terms);
        assertTrue(rep.getResult().getRetcode() >= 0);
        // The relative URL is joined to the same host the request went to.
        String url = IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/" + rep.getResultList().getURL();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page text is the assertion message, so a wrong page shows what was actually
            // served.
            assertTrue(page, page.contains("<title>隐私政策</title>"));
        }
    }
}
