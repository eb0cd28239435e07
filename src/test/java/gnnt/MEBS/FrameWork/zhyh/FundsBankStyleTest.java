/*
 * Starts the program against an exchange whose server list gives the funds mode a bank server and
 * a page server. It then checks the funds panel and the page its in/out entry opens. The servers
 * start once for the class. Each test resets the process and starts to the main screen itself.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.M6BankWebFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;

/** The bank style: the market gives the funds mode (6) a bank server and a page server instead of a normal one. */
@RunWith(RobolectricTestRunner.class)
public class FundsBankStyleTest {
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        // A single type-0 entry for the funds mode. startWith gets this entry, plus a second list:
        // the same entry switched to type 1, and a type-2 entry whose path is the bank page.
        String normal = "fw_tradeserver|TRADEMODELID=6|TRADENAME=资金服务器|PATH=/tsf-frontend/mobileHttpServlet|TRADETYPE=0";
        framework = Framework.startWith(normal, normal.replace("TRADETYPE=0", "TRADETYPE=1")
                + "\nfw_tradeserver|TRADEMODELID=6|TRADENAME=资金页面|PATH=/fw-web/bank.html|TRADETYPE=2");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        Framework.resetProcess();
    }

    /** The funds panel keeps 出入金 (and hides the native entries); 出入金 opens the page server's page with the session. */
    @Test
    public void inOutMoneyOpensThePageServersPage() throws Exception {
        MainActivity main = Framework.startToMain();
        Framework.login(main, "trader16", "1");
        main.findViewById(R.id.radio_account).performClick();
        // Running the main looper's pending tasks lets the tab switch finish before the child
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = FragmentsManager.getInstance().getFragment().getChildFragmentManager()
                .findFragmentByTag("BankInterfaceM6Fragment").getView();
        // The panel shows no 资金划转 (transfer) entry.
        assertFalse(Quotation.texts(panel).contains("资金划转"));
        panel.findViewById(R.id.tm_tv_out_in).performClick();
        Exchange.waitUntil(() -> FragmentsManager.getInstance().getFragment() instanceof M6BankWebFragment
                && FragmentsManager.getInstance().getFragment().getView() != null);
        WebView web = FragmentsManager.getInstance().getFragment().getView().findViewById(R.id.tm_wv_delivery);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must start with the exchange address, the page path, the current session and the
        // trader's user id. The parameters after that are not checked.
        assertTrue(url, url.startsWith(framework.exchange.url() + "/fw-web/bank.html?sessionID=" + Framework.session()
                + "&userID=000000016&"));
        // The URL is fetched over real HTTP, so the exchange started for this class must serve the
        // page.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("银行出入金"));
        }
    }
}
