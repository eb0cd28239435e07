/*
 * Checks which addresses BridgeWebActivity loads when it is opened from the account home and from
 * the commodity detail screen. The servers start once per class. The process is reset before each
 * test, and JSBridge is destroyed after each one so bridge state cannot carry over. Each test
 * captures the intent the source screen fires, and open builds the web page from it. loaded then
 * reads the last URL the page's WebView was asked to load, so no page content is fetched.
 * ShadowTextMetrics is installed for the quotation screens these tests build.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.BridgeWebActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.ShadowTextMetrics;

/** The web pages the account home and the commodity quotation open (BridgeWebActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class WebPagesTest {
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        Framework.resetProcess();
    }

    @After
    public void destroyBridge() {
        JSBridge.destroy();
    }

    /**
     * The target is asserted first, so a click that starts some other screen fails here with a
     * class-name mismatch instead of building the wrong page.
     */
    private static BridgeWebActivity open(Intent intent) {
        assertEquals(BridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BridgeWebActivity.class, intent).setup().get();
    }

    private static String loaded(BridgeWebActivity page) {
        // The WebView shadow records the URL passed to loadUrl, which lets the test compare
        // addresses without rendering anything.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void accountHomePages() throws Exception {
        MainActivity main = Framework.startToMain();
        // The login has to happen first: the open-account address below carries the logged-in
        // user's ID 000000016 and display name.
        Framework.login(main, "trader16", "1");
        main.findViewById(R.id.radio_account).performClick();
        // Draining the main looper commits the tab's fragment transaction; without it
        // findFragmentByTag would find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.getSupportFragmentManager().findFragmentByTag("account_page").getView();

        home.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.layout_service).performClick();
        // getNextStartedActivity consumes each intent, so every later click in this test reads
        // only the intent that click fired.
        assertEquals(framework.exchange.url() + "/fw-web/service.html", loaded(open(shadowOf(main).getNextStartedActivity())));

        home.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.item_share).performClick();
        assertEquals(framework.exchange.url() + "/fw-web/open-account.html?U=000000016&UN=测试交易员16",
                loaded(open(shadowOf(main).getNextStartedActivity())));

        home.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.item_old_data).performClick();
        BridgeWebActivity oldData = open(shadowOf(main).getNextStartedActivity());
        // The old-data entry loads a fixed external address rather than a path on the exchange
        // server, and shows its own title text.
        assertEquals("https://uc.tradecenter.example/", loaded(oldData));
        assertTrue(Framework.texts(oldData).contains("旧版数据"));
    }

    private static CommodityDetailActivity quotation(String market, String commodity) {
        // The detail screen is built straight from the bundle its own getIntentBundle produces, in
        // minute-line mode, for the given market and commodity.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommodityDetailActivity.class)
                .putExtras(CommodityDetailActivity.getIntentBundle(-100, market, commodity, E_KLineOrMin.MINLINE, null, true));
        return Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
    }

    @Test
    public void commodityDetailPageClosesThroughTheJsBridge() throws Exception {
        Framework.startToMain();
        CommodityDetailActivity detail = quotation("01", "HC001");
        ((View) Framework.findText(detail.getWindow().getDecorView(), "详情").getParent()).performClick();
        // The detail page address is resolved asynchronously, so the test polls before reading the
        // started intent.
        Exchange.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        BridgeWebActivity page = open(shadowOf(detail).getNextStartedActivity());
        assertEquals(framework.exchange.url() + "/fw-web/commodity/HC001.html", loaded(page));
        assertTrue(Framework.texts(page).contains("商品详情"));

        WebView web = (WebView) page.findViewById(R.id.web_view);
        // This simulates the page calling prompt with a close action. The chrome client passes it
        // to JSBridge, and the bridge's close action finishes the page.
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"action\":\"close\",\"sid\":\"1\"}", "", result);
        assertTrue(page.isFinishing());
    }

    /** The exchange keeps detail pages only for the commodities the client supports; others get its message. */
    @Test
    public void aCommodityWithoutADetailPageGetsTheExchangeMessage() throws Exception {
        Framework.startToMain();
        CommodityDetailActivity detail = quotation("02", "LJ001");
        ((View) Framework.findText(detail.getWindow().getDecorView(), "详情").getParent()).performClick();
        // For LJ001 on market 02 the exchange sends back a message, which appears in a dialog, and
        // no web page is started; the null check confirms nothing was queued.
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("商品LJ001没有详情"));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
