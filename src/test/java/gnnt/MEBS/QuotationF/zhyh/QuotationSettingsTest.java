/*
 * Tests the settings entry points of QuotationManager against a local exchange: the colour style,
 * the polling interval and the K-line cache. setUp starts the Quotation helper, initialises the
 * manager with two commodities and builds a bare host activity, and tearDown closes the helper.
 * Tests that need the quote list call showQuoteList, which registers the row counter and then
 * attaches the list fragment. Tests that wait for data poll the counter through
 * Exchange.waitUntil.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Exchange;
import testsupport.Quotation;

/** The settings hooks the framework's settings screen calls on QuotationManager. */
@RunWith(RobolectricTestRunner.class)
public class QuotationSettingsTest {
    private Quotation quotation;
    private QuotationManager manager;
    private FragmentActivity host;
    /** Counts the quote rows (protocol 19) that reach the app; held here, as the service holds listeners weakly. */
    private final AtomicInteger rows = new AtomicInteger();
    /**
     * Only responses whose protocol is 19 increment the count, so other traffic on the connection
     * does not move it.
     */
    private final QuotationConnectionService.OnQuotationReceiveListener counter = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO responseVO) {
            if (responseVO.getProtocolName() == 19) rows.incrementAndGet();
        }
    };

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
        manager = quotation.init("HC001", "HC002");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    /**
     * The counter is registered before the fragment is added so that the first rows it asks for
     * are counted. commitNow attaches the view synchronously, so findViewById works on the next
     * line.
     */
    private MyCommodityView showQuoteList() {
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(counter);
        android.support.v4.app.Fragment fragment = manager.getUserQuoteView();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (MyCommodityView) fragment.getView().findViewById(R.id.myCommodityView);
    }

    @Test
    public void colourStyleIsStoredAndDrawn() {
        QuotationSettingVO settings = manager.getQuotationSettings(host);
        // With nothing stored yet, the settings read back as style 0 and a polling interval of
        // 1000 ms.
        assertEquals(0, settings.getStyle());
        assertEquals(1000, settings.getAskDataForTimeSpace());
        settings.setStyle(1);
        // The style is stored before the list is created. The final assertion then checks that
        // style 1 reaches the drawn background as RHColor(1)'s background colour.
        manager.setQuotationSettingVO(host, settings);
        assertEquals(1, manager.getQuotationSettings(host).getStyle());
        MyCommodityView view = showQuoteList();
        assertEquals(new RHColor(1).clBackGround, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void timedPollingAsksAgainAfterTheInterval() throws Exception {
        // A non-zero interval selects timed polling. After the first rows, the service reports
        // STOP_SEND as its current page.
        manager.setAskDataForTimeSpace(host, 3000);
        showQuoteList();
        Exchange.waitUntil(() -> rows.get() > 0);
        assertEquals(QuotationConnectionService.STOP_SEND, QuotationConnectionService.getInstance().getCurPage());
        int before = rows.get();
        // Advancing the paused main-looper clock by exactly the 3000 ms interval lets the app's
        // timer ask again. The wait then needs a count above the one taken before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Exchange.waitUntil(() -> rows.get() > before);
    }

    @Test
    public void serverPushKeepsRowsComingWithoutAsking() throws Exception {
        // An interval of 0 selects push mode, so the service keeps PAGE_MY_COMMODITY as its
        // current page instead of stopping.
        manager.setAskDataForTimeSpace(host, 0);
        showQuoteList();
        Exchange.waitUntil(() -> rows.get() > 0);
        assertEquals(QuotationConnectionService.PAGE_MY_COMMODITY, QuotationConnectionService.getInstance().getCurPage());
        // the looper clock stands still, so no timer of the app asks: the stand-in pushes each second
        int before = rows.get();
        // At least two more rows must arrive while the looper clock is never advanced.
        Exchange.waitUntil(() -> rows.get() >= before + 2);
    }

    @Test
    public void kLineCacheSizeAndClearing() throws Exception {
        // A fresh cache reports size 0, and clearCache returns false when there is nothing to
        // remove.
        assertEquals(0, manager.getCacheSize(host));
        assertFalse(manager.clearCache(host));
        // The history URL is built from the service's HTTP path, market 01, commodity HC001, day
        // bars and page 1.
        String url = QuotationConnectionService.getInstance().getHttpURLPath() + "01/HC001/day/1.zip";
        // Fetching the history returns 100 bars and leaves a cached file, which is why the size
        // becomes positive.
        assertEquals(100, KLineFragment.getHistoryData(host, url, 1).size());
        assertTrue(manager.getCacheSize(host) > 0);
        // This time clearCache returns true because it removed data, and the size drops back to 0.
        assertTrue(manager.clearCache(host));
        assertEquals(0, manager.getCacheSize(host));
    }
}
