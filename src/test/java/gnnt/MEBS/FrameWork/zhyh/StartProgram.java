/*
 * Runs the app's start sequence as a single JUnit run and records it screen by screen, with few
 * assertions. Runner hands Robolectric a Properties object that copies the system properties and
 * may add a graphics mode. startServers brings up the exchange and quotation servers, and run
 * walks from WelcomeActivity to MainActivity and across its tabs. Each stop goes through show,
 * which idles the main looper, saves a numbered screenshot and prints the screen's texts. The
 * waits between stops poll for live data, so the pictures contain loaded quotes and banners.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Runs the program in its host (README's start command; not part of the test suite, which takes *Test classes):
 * the exchange and quotation stand-ins come up, -Dexchange.server points at them, Robolectric launches WelcomeActivity,
 * its start chain leads to MainActivity, and each screen's texts are printed and its picture saved under target/screens/.
 * Its runner picks Robolectric's native graphics (which draw the texts) where they are built, on x86_64 (amd64);
 * elsewhere (Arm) the legacy mode; -Drobolectric.graphicsMode given on the command line wins.
 */
@RunWith(StartProgram.Runner.class)
public class StartProgram {
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            // The Properties are bound into Robolectric's injector, so this runner reads its
            // configuration from the copy built below.
            super(testClass, defaultInjector().bind(java.util.Properties.class, properties()).build());
        }

        private static java.util.Properties properties() {
            java.util.Properties properties = new java.util.Properties();
            properties.putAll(System.getProperties());
            String arch = System.getProperty("os.arch");
            // NATIVE is set only when no graphics mode was given and the JVM reports amd64 or
            // x86_64; on any other architecture the property is left unset.
            if (properties.getProperty("robolectric.graphicsMode") == null && ("amd64".equals(arch) || "x86_64".equals(arch))) {
                properties.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return properties;
        }
    }

    private static Framework framework;
    /**
     * Screenshot counter, incremented before use, so the first picture is named 01-welcome.
     */
    private static int screen;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
        System.out.println("Exchange stand-in at " + framework.exchange.url() + ", quotation stand-in at 127.0.0.1:"
                + framework.quotation.getPort() + "; -Dexchange.server=" + System.getProperty("exchange.server"));
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    private static void show(Activity activity, String name) throws IOException {
        // Idling the main looper applies posted layout and text updates before the picture and
        // texts are taken.
        shadowOf(Looper.getMainLooper()).idle();
        // %02d pads the counter, so screen 3 becomes 03 and the files sort in the order they were
        // visited.
        File png = Framework.screenshot(activity.getWindow().getDecorView(), String.format("%02d-%s", ++screen, name));
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + png + ")");
        System.out.println("   " + Framework.texts(activity));
    }

    @Test
    public void run() throws Exception {
        Framework.resetProcess();
        System.out.println("graphics mode " + org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class));
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        show(welcome.get(), "welcome");
        // The wait ends on either outcome: the next activity, or a dialog when the start fails. In
        // the dialog case the assertNotNull below reports the dialog texts.
        Exchange.waitUntil(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null
                || !Framework.dialogTexts().isEmpty());
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertNotNull("the start ended in a dialog: " + Framework.dialogTexts(), next);
        System.out.println("-> " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        QuotationConnectionService quotes = QuotationConnectionService.getInstance();
        // Waits for a positive current price for HC001 in market 01, so the trade-tab picture
        // shows a live quote.
        Exchange.waitUntil(() -> {
            MyCommodityResponseVO.MyCommodityQuote q = quotes.getMyCommodityMap().get(new CommodityInfo("01", "HC001"));
            return q != null && q.curPrice > 0;
        });
        show(main, "main-trade-tab");

        main.findViewById(R.id.radio_auction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PollViewPager banner = (PollViewPager) main.findViewById(R.id.view_pager);
        // The banner counts as loaded once its first page holds a bitmap drawable.
        Exchange.waitUntil(() -> banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        show(main, "main-auction-tab");

        main.findViewById(R.id.radio_protocol).performClick();
        // With no trade login, the protocol tab starts the trade login screen; that screen is
        // built from the intent and shown.
        Intent login = shadowOf(main).getNextStartedActivity();
        System.out.println("-> " + login.getComponent().getClassName() + " (the protocol tab asks for the trade login)");
        show(Robolectric.buildActivity(NewLoginActivity.class, login).setup().get(), "trade-login");

        main.findViewById(R.id.radio_account).performClick();
        show(main, "main-account-tab");
    }
}
