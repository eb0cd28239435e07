/*
 * Drives the quotation test screens end to end against a local exchange. The two screens covered
 * are the login screen, including its device activation, and the typed-address screen. Both hand
 * an Intent to TestMainActivity, and checkBoards then walks its multi-market board, its breed
 * board and its my-commodity board. setUp points the exchange's quotation server at loopback and
 * the helper's socket port, and publishes the exchange URL as a system property. tearDown clears
 * that property before closing the helper.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.fragment.BreedQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/**
 * The test screens: the quotation test login and the typed-address screen, both opening TestMainActivity,
 * and its breed board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class QuotationTestScreensTest {
    private Quotation quotation;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
        // Loopback and the startInfo socket port are what the login later hands back as the
        // quotation server, which is what the IP assertions check.
        quotation.exchange.setQuotationServer("127.0.0.1", quotation.startInfo.getSocketPort());
        // The property is set before any activity is built so that the service address list picks
        // it up. tearDown clears it so it does not leak into other tests.
        System.setProperty("exchange.server", quotation.exchange.url());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("exchange.server");
        quotation.close();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * TestMainActivity's boards against the quotation stand-in: multi-market, breed board (each breed of breedRows
     * tapped shows those commodities and prices), my commodities.
     */
    private void checkBoards(Intent intent, Map<String, List<String>> breedRows, String... breedBoard) throws Exception {
        // Checks that the Intent targets TestMainActivity before building that activity from it.
        assertEquals(TestMainActivity.class.getName(), intent.getComponent().getClassName());
        TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class, intent).setup().get();
        // Right after setup, the multi-market fragment is attached and shown.
        Fragment board = main.getSupportFragmentManager().findFragmentByTag("MultiQuoteFragment");
        assertTrue(board instanceof MultiQuoteFragment);
        assertTrue(board.isVisible());

        ((RadioButton) main.findViewById(R.id.rbtn_trade)).setChecked(true);
        // Checking the trade radio adds BreedQuoteFragment without blocking, so the test waits for
        // the tag before fetching the fragment.
        Exchange.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("BreedQuoteFragment") != null);
        Fragment breeds = main.getSupportFragmentManager().findFragmentByTag("BreedQuoteFragment");
        assertTrue(breeds instanceof BreedQuoteFragment);
        // The wait covers both the fragment becoming visible and all the expected breed tab texts
        // appearing.
        Exchange.waitUntil(() -> breeds.isVisible() && Quotation.texts(breeds.getView()).containsAll(Arrays.asList(breedBoard)));
        // Each breed's radio is found by its label and checked, and the test waits until that
        // breed's names and prices show. An empty map skips this step.
        for (Map.Entry<String, List<String>> breed : breedRows.entrySet()) {
            ((RadioButton) Framework.findText(breeds.getView(), breed.getKey())).setChecked(true);
            Exchange.waitUntil(() -> Quotation.texts(breeds.getView()).containsAll(breed.getValue()));
        }
        // Switching to the breed board hides the multi-market board.
        assertTrue(!board.isVisible());

        ((RadioButton) main.findViewById(R.id.rbtn_mycommodity)).setChecked(true);
        // The fragment may be added after the radio changes, so the test polls until it exists and
        // is visible.
        Exchange.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MyCommodityFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MyCommodityFragment").isVisible());
    }

    @Test
    public void loginActivatesTheDeviceAndOpensTheBoards() throws Exception {
        TestLoginActivity login = Robolectric.buildActivity(TestLoginActivity.class).setup().get();
        // the listed service address is this machine's stand-in, through the exchange.server setting
        assertEquals(quotation.exchange.url() + "/zyh-frontend/mobileHttpServlet", TestConfig.SERVICE_ADDRESS_LIST.get(0).address);
        // Password "2" is rejected: a dialog appears and the login button stays visible.
        type(login, R.id.hq_edt_name, "000000016");
        type(login, R.id.hq_edt_password, "2");
        login.findViewById(R.id.hq_btn_login).performClick();
        Exchange.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.hq_btn_login).getVisibility()); // wrong password: still at the login

        // Password "1" is accepted. Because the device is not yet activated, the screen hides the
        // login button and shows the activation controls.
        type(login, R.id.hq_edt_password, "1");
        login.findViewById(R.id.hq_btn_login).performClick();
        // a device never activated: the code fields show
        Exchange.waitUntil(() -> login.findViewById(R.id.hq_btn_login).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.hq_btn_activate).getVisibility());
        // Requesting a code is confirmed by a toast. The code typed next activates the device,
        // after which the screen starts the main activity.
        login.findViewById(R.id.hq_btn_get_code).performClick();
        Exchange.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.hq_edt_code, "246810");
        login.findViewById(R.id.hq_btn_activate).performClick();
        // peekNextStartedActivity leaves the Intent in place, so checkBoards can still take it
        // with getNextStartedActivity.
        Exchange.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // After activation, the manager's start info carries the loopback address that setUp gave
        // the exchange.
        assertEquals("127.0.0.1", QuotationManager.getInstance().getQuotationStartInfo().getIp());
        // the first market's breeds; prices of the stand-in's fixed clock
        checkBoards(shadowOf(login).getNextStartedActivity(), Map.of("茶叶", List.of("黄茶", "128.75", "黑茶", "84.56"),
                "粮油", List.of("大米", "4.34", "油菜籽", "5644"), "果蔬", List.of("柑橘", "6.69")), "茶叶", "粮油");
    }

    @Test
    public void typedAddressOpensTheBoardsAndAnEmptyOneIsRefused() throws Exception {
        TestOnlyQuotationActivity screen = Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get();
        // An empty IP is refused with a toast and no activity is started.
        type(screen, R.id.edt_ip, "");
        screen.findViewById(R.id.btn_connection).performClick();
        assertEquals("请输入ip地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // the socket's markets as tabs, the board sorted by the name/code column
        checkBoards(connect(screen), Map.of(), "现货连续", "挂牌交易", "名称代码↑");
    }

    /** Connects the typed-address screen to the stand-ins; returns the Intent it starts. */
    private Intent connect(TestOnlyQuotationActivity screen) throws Exception {
        // The HTTP port is the text after the last ':' of the exchange URL, so a URL ending in
        // ":54321" yields "54321".
        String url = quotation.exchange.url();
        type(screen, R.id.edt_ip, "127.0.0.1");
        type(screen, R.id.edt_socket_port, String.valueOf(quotation.startInfo.getSocketPort()));
        type(screen, R.id.edt_http_port, url.substring(url.lastIndexOf(':') + 1));
        screen.findViewById(R.id.btn_connection).performClick();
        // The test polls with peek until an Intent is recorded, then consumes it for the caller.
        Exchange.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A rotation recreates TestMainActivity: the quotation server it was opened with stays for the new board. */
    @Test
    public void rotatedBoardsKeepTheirQuotationServer() throws Exception {
        Intent intent = connect(Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get());
        ActivityController<TestMainActivity> main = Robolectric.buildActivity(TestMainActivity.class, intent).setup();
        // recreate runs the destroy and create cycle that a rotation causes. The assertions then
        // check that the board is visible and the server IP is unchanged.
        main.recreate();
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("MultiQuoteFragment").isVisible());
        assertEquals("127.0.0.1", QuotationManager.getInstance().getQuotationStartInfo().getIp());
    }
}
