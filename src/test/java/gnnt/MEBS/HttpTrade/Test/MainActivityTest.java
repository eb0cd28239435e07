/*
 * Presses the buttons of HttpTrade's own test screen and checks what each one shows or logs. Every
 * test starts a fresh exchange server and passes its URL through the exchange.server system
 * property before the activity is built. The property is cleared and the server stopped
 * afterwards, so later tests cannot reach a stopped server. click finds a button by its label, and
 * logged scans Robolectric's captured log output for an exact message.
 */
package gnnt.MEBS.HttpTrade.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.Exchange;

/** HttpTrade's test screen, pointed at the exchange stand-in through -Dexchange.server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ExchangeServer stub;
    private MainActivity activity;
    private TextView text;

    @Before
    public void setUp() throws Exception {
        stub = Exchange.start();
        // Set before the screen is built so that every request it sends goes to this test's
        // server.
        System.setProperty("exchange.server", stub.url());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        text = activity.findViewById(R.id.textView1);
    }

    @After
    public void tearDown() {
        System.clearProperty("exchange.server");
        stub.stop();
    }

    private void click(String label) {
        // The buttons are siblings of textView1 under one parent, so only that parent is searched.
        // A missing label fails with an AssertionError that names it.
        ViewGroup root = (ViewGroup) text.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The match must be exact: "WeekOrderList Size=5" does not match an entry with extra
            // text.
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void logonButtonShowsSessionFromServer() throws Exception {
        click("登录通讯测试");
        Exchange.waitUntil(() -> text.getText().toString().startsWith("retCode="));

        // The result text must have the form retCode=N;message=M. For example,
        // "retCode=123;message=" matches with session 123 and an empty message. The -? lets the
        // pattern also match a negative error code, which the next check then rejects.
        Matcher m = Pattern.compile("retCode=(-?\\d+);message=(.*)").matcher(text.getText());
        assertTrue(text.getText().toString(), m.matches());
        assertTrue(Long.parseLong(m.group(1)) > 0);
        assertEquals("", m.group(2));
    }

    @Test
    public void binaryQuotationButtonGetsServerQuotations() throws Exception {
        click("二进制行情测试");
        // the screen only logs the result: three commodities in the stand-in's price data
        Exchange.waitUntil(() -> logged("CommodityQuotaionList().size()=3"));
    }

    @Test
    public void weekOrderButtonParsesItsSampleReply() throws Exception {
        // Clearing the log first stops entries left from setup from satisfying the checks below.
        ShadowLog.clear();
        click("xml转返回包（周委托）");

        // The sample reply is parsed on the click thread, 100 times, so its text and log entries
        // are ready without any wait.
        assertTrue(text.getText().toString().startsWith("循环100 次"));
        assertTrue(logged("WeekOrderList Size=5"));
        assertTrue(logged("CommodityID=99101114"));
    }
}
