/*
 * Robolectric tests that log a trader in through the shared TradeTestSupport harness, press a home
 * or menu entry, and check the URL that AuthWebActivity's WebView loads. Each test then fetches
 * that URL from the harness's server to check the served page. The first test also presses the
 * page's close button by handing the WebChromeClient a prompt that carries a JSON action, and
 * expects the activity to finish. Each test gets a fresh harness in open and releases it in close.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeMenuFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The auth, bank-card and asset-proof pages in AuthWebActivity, closed by the page through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class AuthWebTest {
    /**
     * Harness for one test: built and opened in open, closed in close.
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

    /**
     * Reads the whole body at the URL and decodes it as UTF-8; any I/O error propagates and fails
     * the calling test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void assetProofPageOfTheHintClosesFromThePage() throws Exception {
        TradeMainFragment home = AccountHomeTest.login(t, "lisi", "abc123");
        // The session id is read before the click because the expected URL must carry it as SI.
        String session = home.getCurrentTrade().getSessonId();
        click(home.getView(), R.id.btn_asset);
        AuthWebActivity web = TradeTestSupport.startedActivity(t.activity, AuthWebActivity.class);
        WebView page = view(web.getWindow().getDecorView(), R.id.web_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // Exact match on server base, path and query: U, SI, MODULE=2 and TO=2 in this order, so a
        // change in any parameter or in their order fails here.
        assertEquals(t.server.url() + "/uic-web/auth.html?U=000000188&SI=" + session + "&MODULE=2&TO=2", url);
        String html = get(url);
        assertTrue(html, html.contains("<title>资产证明</title>") && html.contains("资产证明：未完成"));
        assertTrue(html.contains("action:'close'"));

        // the page's close button: prompt(JSON) reaches the activity's "close" plugin
        JsPromptResult result = new JsPromptResult(r -> { });
        // The message is the JSON the page passes to prompt: action, sid and params. The default
        // value is empty and the result callback does nothing; onJsPrompt must return true,
        // meaning the prompt was handled.
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, url, "{\"action\":\"close\",\"sid\":\"1\",\"params\":{}}", "", result));
        assertTrue(web.isFinishing());
    }

    @Test
    public void bankCardItemOpensTheCardPage() throws Exception {
        TradeMainFragment home = AccountHomeTest.login(t, "trader16", "1");
        // The menu fragment is looked up by its simple class name, used as its tag.
        click(home.getChildFragmentManager().findFragmentByTag(TradeMenuFragment.class.getSimpleName()).getView(), R.id.item_bank_card);
        AuthWebActivity web = TradeTestSupport.startedActivity(t.activity, AuthWebActivity.class);
        String url = shadowOf((WebView) view(web.getWindow().getDecorView(), R.id.web_view)).getLastLoadedUrl();
        // TO=3 selects the bank-card page, where the asset-proof page used TO=2.
        assertTrue(url, url.endsWith("&TO=3"));
        String html = get(url);
        assertTrue(html, html.contains("<title>银行卡</title>") && html.contains("银行卡：已完成"));
        // a page opened with an ended session says so
        assertFalse(get(url.replace("SI=", "SI=9")).contains("银行卡："));
    }
}
