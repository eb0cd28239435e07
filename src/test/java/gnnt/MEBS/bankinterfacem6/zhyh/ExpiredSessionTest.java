/*
 * Starts the funds module with a session id that the exchange never issued, so the first request
 * gets a reply saying the session has expired. The manager then calls displayReLoginDialog on the
 * framework's trade interface, and FundsScreens records each call in reLogins as "code message".
 * One test opens a screen that sends a single request, the other a screen that sends a chain of
 * requests; in both, exactly one re-login must be recorded and no message dialog or tab pager may
 * appear.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reply saying the session has expired makes the trade module ask for a new login. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest {
    /**
     * The long is narrowed to int before concatenation, so the expected text uses the int's
     * decimal form, and it must print the same way as the code argument recorded in reLogins.
     */
    private static final String RE_LOGIN = (int) -301100000101L + " 会话已失效，请重新登录";
    private FundsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new FundsScreens().session("000000016", 12345L, null); // a session the exchange never gave
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void singleRequestScreenAsksForLogin() throws Exception {
        screens.open(E_M6FundsFunctionKey.UserToatlAsset);
        waitFor(() -> !screens.reLogins.isEmpty());
        // A list with exactly one entry shows the manager asked for a re-login once and showed no
        // error dialog of its own.
        assertEquals(List.of(RE_LOGIN), screens.reLogins);
        assertNull(FundsScreens.messageDialog());
    }

    @Test
    public void requestChainStopsAndAsksForLogin() throws Exception {
        screens.open(E_M6FundsFunctionKey.InOutMoney);
        waitFor(() -> !screens.reLogins.isEmpty());
        waitForReplies(); // the chain's progress dialog is closed
        assertEquals(List.of(RE_LOGIN), screens.reLogins);
        // The pager is never created, which shows the chain stopped at the expired reply instead
        // of building the screen.
        assertNull(screens.activity.findViewById(R.id.m6b_viewpager));
    }
}
