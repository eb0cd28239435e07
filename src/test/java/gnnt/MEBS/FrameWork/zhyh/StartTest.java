/*
 * Checks the start chain from WelcomeActivity to MainActivity and the ways it exits, with servers
 * started once per class and process state reset before each test. The main path checks the values
 * the chain stored in MemoryData and QuotationManager, then polls until a live price from the
 * quotation service appears on the trade tab. Each failure test breaks one start condition,
 * connectivity or external storage, and uses assertExitDialog for the shared checks. The last test
 * clears BaseActivity.isInit to show that a main screen then sends the user back to the launcher.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationTradeFragment;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;

/** From the launcher through the init chain to the main screen's trade tab with live quotes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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

    @Test
    public void welcomeLeadsToTheTradeTabWithLiveQuotes() throws Exception {
        MainActivity main = Framework.startToMain();
        // isInit set and the stop flag cleared mark a completed start; assertExitDialog checks the
        // opposite pair.
        assertTrue(BaseActivity.isInit);
        assertFalse(ActivitysManager.getInstance().getStop());
        // the start chain's replies: the supported commodities, the market and its quotation server
        assertEquals(List.of("HC001", "HC002", "DM001", "YC001", "GJ001"), MemoryData.getInstance().getQuotationCommodityList());
        // The first stored market has id 3116, and the quotation socket port must equal the port
        // of the quotation server started for this class.
        assertEquals(3116, MemoryData.getInstance().getAllMarketInfo(main).get(0).getMarketID());
        assertEquals(framework.quotation.getPort(), QuotationManager.getInstance().getQuotationStartInfo().getSocketPort());
        assertEquals("01", QuotationManager.getInstance().getFirstMarketID());

        assertTrue(((RadioButton) main.findViewById(R.id.radio_trade)).isChecked());
        Fragment trade = main.getSupportFragmentManager().findFragmentByTag("trade_page");
        assertTrue(trade instanceof QuotationTradeFragment && trade.isVisible());
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // Passes only when the service holds a positive price for HC001 and the trade tab shows
        // that price formatted by FloatToString with two decimals.
        Exchange.waitUntil(() -> {
            MyCommodityResponseVO.MyCommodityQuote q = service.getMyCommodityMap().get(new CommodityInfo("01", "HC001"));
            return q != null && q.curPrice > 0
                    && Framework.texts(main).contains(CommonUtils.FloatToString(q.curPrice, 2));
        });
        assertTrue(Framework.texts(main).contains("黄茶"));
    }

    @Test
    public void withoutNetworkTheStartEndsInTheExitDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and wifi are marked disconnected, so no network type reports a connection
        // when the welcome screen starts.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertExitDialog(welcome, "网络不可用，请检查网络设置后重新启动");
    }

    /** The device id is kept on the storage; a device that cannot keep one may not start. */
    @Test
    public void withoutADeviceIdTheStartEndsInTheExitDialog() throws Exception {
        // With external storage unmounted, the welcome screen ends in the device-id exit dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertExitDialog(welcome, "无法读取设备号，程序将退出");
    }

    private static void assertExitDialog(WelcomeActivity welcome, String message) {
        // The dialog texts are passed as the failure message, so a mismatch prints what was
        // actually shown.
        assertTrue(Framework.dialogTexts().toString(), Framework.dialogTexts().contains(message));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        // Confirming the dialog must finish the welcome screen, set the stop flag and leave isInit
        // false.
        Framework.clickDialog(true);
        assertTrue(welcome.isFinishing());
        assertTrue(ActivitysManager.getInstance().getStop());
        assertFalse(BaseActivity.isInit);
    }

    /** A main screen that comes back without the start (the process was restarted) sends the user to the launcher. */
    @Test
    public void aMainScreenWithoutTheStartGoesBackToTheWelcomePage() throws Exception {
        Intent intent = Framework.launch();
        // Clearing isInit after launch imitates a main screen restored in a new process; that
        // screen then starts WelcomeActivity.
        BaseActivity.isInit = false;
        MainActivity main = Framework.startToMainFrom(intent);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
