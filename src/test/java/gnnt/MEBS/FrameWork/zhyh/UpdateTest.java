/*
 * Runs the welcome page's upgrade flow under Robolectric against local exchange and quotation
 * servers. The servers start once per class with framework version strings 1 and 2 and version
 * names 1.0 and 2.0, so the welcome page prompts to upgrade to 2.0. Each test starts from the
 * process state that Framework.resetProcess restores. The helpers chain together:
 * welcomeWithUpdateDialog waits for the prompt, and mainAfterLater declines it and builds the main
 * screen from the intent the welcome page fires. The tests then follow either the
 * download-and-install path or the main-screen path.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SystemUpdateActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import testsupport.Exchange;
import testsupport.Framework;

/** The stand-in offers a newer framework version (2) than the app's (1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Shared by every test in the class; set in startServers and stopped in stopServers, so a test
     * that changes it must put it back.
     */
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.startWith("FRAMEVERSIONNO=1|", "FRAMEVERSIONNO=2|", "VERSIONNAME=1.0|", "VERSIONNAME=2.0|");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        // Runs before every test, so no test inherits screens or state left over by the one before
        // it.
        Framework.resetProcess();
    }

    private static WelcomeActivity welcomeWithUpdateDialog() throws InterruptedException {
        // setup() drives the activity through create, start and resume. The update check answers
        // asynchronously, so the next line polls for the dialog text instead of asserting at once.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Exchange.waitUntil(() -> Framework.dialogTexts().contains("发现新版本2.0，是否立即升级？"));
        return welcome.get();
    }

    /** Taps 以后再说 (later) on the update dialog and starts the main screen that the welcome page goes on to. */
    private static MainActivity mainAfterLater() throws InterruptedException {
        WelcomeActivity welcome = welcomeWithUpdateDialog();
        // The true argument selects the decline button, and false (used in the download test)
        // selects upgrade now.
        Framework.clickDialog(true); // 以后再说
        // The welcome page starts MainActivity only after the dialog closes, so this polls with
        // peek, which leaves the intent queued; the get on the next line then consumes it.
        Exchange.waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent, not a fresh one, builds the main screen, so any extras the welcome
        // page put on it reach MainActivity.
        return Framework.startToMainFrom(next);
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        WelcomeActivity welcome = welcomeWithUpdateDialog();
        Framework.clickDialog(false); // 立即升级
        // The installer is launched for a result, so the for-result queue is polled; the plain
        // started-activity queue would stay empty here.
        Exchange.waitUntil(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The package is handed to the installer as a content URI under this FileProvider
        // authority rather than as a raw file path.
        assertEquals("com.hncaee.com.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("trading-client-2.apk"));
        // The download lands under the app's external files directory in apks/. Its size is
        // compared with the bytes the server serves at the same path, which fails on a partial
        // download (the contents are not compared).
        File apk = new File(welcome.getExternalFilesDir(null), "apks/trading-client-2.apk");
        try (InputStream served = new URL(framework.exchange.url() + "/fw-file/apks/trading-client-2.apk").openStream()) {
            assertEquals(served.readAllBytes().length, apk.length());
        }
    }

    @Test
    public void laterGoesOnToTheMainScreenWithQuotes() throws Exception {
        MainActivity main = mainAfterLater();
        Exchange.waitUntil(() -> Framework.texts(main).contains("黑茶"));
    }

    @Test
    public void laterWithoutAQuotationServerGoesOnToTheMainScreen() throws Exception {
        // Port 0 makes the market reply carry no usable quotation address. The finally block
        // restores the real port because the servers are shared with the other tests in this
        // class.
        framework.exchange.setQuotationServer("127.0.0.1", 0); // the market's reply names no quotation server
        try {
            MainActivity main = mainAfterLater();
            // Even without quotes, the main screen must still route the trade button to the trade
            // module's login page.
            main.findViewById(gnnt.MEBS.FrameWork.R.id.btn_trade).performClick(); // the trade module, which first asks for its login
            Exchange.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            framework.exchange.setQuotationServer("127.0.0.1", framework.quotation.getPort());
        }
    }

    /** The welcome page's update page when the address service asks for an update: download, then the installer. */
    @Test
    public void systemUpdatePageDownloadsAndInstalls() throws Exception {
        // Opens the update page directly with the package URL in the URL extra, skipping the
        // welcome page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemUpdateActivity.class)
                .putExtra("URL", framework.exchange.url() + "/fw-file/apks/trading-client-2.apk");
        SystemUpdateActivity page = Robolectric.buildActivity(SystemUpdateActivity.class, intent).setup().get();
        Exchange.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        // Once the download finishes, the page starts the installer, finishes itself and leaves
        // its progress text at 100%.
        assertTrue(page.isFinishing());
        assertTrue(Framework.texts(page).contains("100%"));
    }
}
