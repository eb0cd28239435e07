/*
 * Drives the commodity detail screen end to end under Robolectric. Each test starts the screen
 * through QuotationManager.gotoCommodityQuote from a plain host activity. It then reads the
 * fragments' data fields through Quotation.field, while Exchange.waitUntil waits for quotation
 * data to arrive. The main test walks the pages in order: minute line, then K-line, then ticks,
 * and it moves the pager before looking up each later page. The choose helper is the only way the
 * tests press the K-line view's title buttons and answer the dialog each button opens.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.KLineView;
import gnnt.MEBS.QuotationF.zhyh.fragment.BillDetailFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MinLineFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.Widget.StringPicker;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Exchange;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/** The commodity detail screen (QuotationManager.gotoCommodityQuote): minute line, K-line cycles and indicators, ticks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class CommodityDetailTest {
    /**
     * A new instance is made and set up for HC001 before each test and closed after it, so no test
     * reuses another's quotation setup.
     */
    private Quotation quotation;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
        quotation.init("HC001");
        // The host only launches the detail screen; open reads back the intent it starts from its
        // shadow.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    /**
     * Opens market 01, commodity HC001 on the given first page. Under Robolectric the start is
     * only recorded on the host's shadow, so the detail activity is built from that recorded
     * intent and run through setup (create, start, resume).
     */
    private ActivityController<CommodityDetailActivity> open(E_KLineOrMin page) {
        CommodityVO vo = new CommodityVO();
        vo.setHqMarketId("01");
        vo.setCommodityId("HC001");
        QuotationManager.getInstance().gotoCommodityQuote(host, vo, page);
        return Robolectric.buildActivity(CommodityDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /**
     * Returns the first fragment of the given type held by the activity's fragment manager, or
     * fails with the type's simple name when none is found.
     */
    private static <T extends Fragment> T page(CommodityDetailActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a title button of the K-line view and picks the given entry of the dialog it opens. */
    private static void choose(KLineView view, String button, int position) {
        Rect rect = Quotation.field(view, button);
        // onSingleTapUp is called directly with an up event at the button's centre. The rectangle
        // must already be set, or rect.centerX() fails; the main test waits for mKLineCycleRect to
        // be non-null before its first choose.
        view.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idles the main looper so the dialog's pending work runs before its picker is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((StringPicker) dialog.findViewById(R.id.strPicker)).setSelectionPosition(position, false);
        // The entry is chosen by position, so the picker's entry order decides what is picked; the
        // positive button then applies it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted, so callers can assert on the new cycle or
        // indicator straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null array counts as zero bars, so wait conditions can poll a bar array that has not
     * loaded yet without throwing.
     */
    private static int bars(KLineData[] bars) {
        return bars == null ? 0 : bars.length;
    }

    @Test
    public void minuteLineKLineCyclesIndicatorsAndTicks() throws Exception {
        ActivityController<CommodityDetailActivity> controller = open(E_KLineOrMin.MINLINE);
        CommodityDetailActivity activity = controller.get();

        MinLineFragment minLine = page(activity, MinLineFragment.class);
        // Waits for a quote, more than 60 minute points and at least one tick, so the checks below
        // compare loaded data.
        Exchange.waitUntil(() -> {
            MinLineCommodityData data = Quotation.field(minLine, "mCommodityData");
            return data.quote != null && data.minLineList != null && data.minLineList.size() > 60
                    && data.billDataList != null && !data.billDataList.isEmpty();
        });
        MinLineCommodityData minData = Quotation.field(minLine, "mCommodityData");
        assertTrue(minLine.getNewestPrice() > 0);
        // The quote's current price must match the last minute point's price within 0.001.
        assertEquals(minData.quote.curPrice, minData.minLineList.lastElement().curPrice, 0.001);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_detail);
        // Moves the pager to index 1, the K-line page, before the K-line fragment is looked up.
        pager.setCurrentItem(1);
        KLineFragment kLine = page(activity, KLineFragment.class);
        KLineView kView = Quotation.field(kLine, "mPaintView");
        Supplier<KLineCommodityData> kData = () -> Quotation.field(kLine, "mCommodityData");
        // Waits for day bars and for the cycle button's rectangle, which every later choose call
        // needs.
        Exchange.waitUntil(() -> bars(kData.get().dayKLine) > 0 && Quotation.field(kView, "mKLineCycleRect") != null);
        // the socket gives the 51 bars after history file 2 (250 earlier days, 100 a file); moving
        // left past the oldest bar fetches the older files over HTTP
        Exchange.waitUntil(() -> Quotation.<Boolean>field(kLine, "mIsAskHistoryKLineFinished"));
        // Worked example: file number 2 leaves 251 - 200 = 51 bars. If one history file was
        // already merged, the number is 1 and 151 bars remain.
        assertTrue(kData.get().preDayKLineFileNo <= 2);
        assertEquals(251 - 100 * kData.get().preDayKLineFileNo, bars(kData.get().dayKLine));
        View moveLeft = kLine.getView().findViewById(R.id.ib_move_left);
        // Each press may ask for one older file, and the test waits for that request to finish.
        // The loop stops at file number 0 and is capped at 300 presses.
        for (int i = 0; i < 300 && kData.get().preDayKLineFileNo > 0; i++) {
            moveLeft.performClick();
            Exchange.waitUntil(() -> Quotation.<Boolean>field(kLine, "mIsAskHistoryKLineFinished"));
        }
        // With every file loaded, the day bars add up to 51 + 100 + 100 = 251.
        assertEquals(0, kData.get().preDayKLineFileNo);
        assertEquals(251, bars(kData.get().dayKLine));

        // Walks every cycle from week to 60 minutes at picker position cycle - 1, so the picker's
        // entries must follow the cycle constants in order.
        for (int cycle = KLineView.CYCLE_WEEK; cycle <= KLineView.CYCLE_MIN60; cycle++) {
            choose(kView, "mKLineCycleRect", cycle - 1);
            assertEquals(cycle, kView.getCurrentCycle());
            // Month bars and minute bars arrive through further requests, so their arrays are
            // waited for; min5KLine is the array checked for every minute cycle.
            if (cycle == KLineView.CYCLE_MONTH) Exchange.waitUntil(() -> bars(kData.get().monthKLine) > 0);
            if (cycle >= KLineView.CYCLE_MIN5) Exchange.waitUntil(() -> bars(kData.get().min5KLine) > 0);
        }
        // The last chosen cycle, 60 minutes, must be stored in shared preferences.
        assertEquals(KLineView.CYCLE_MIN60, new SharedPreferenceUtils(activity).getKLineCycle());
        // Picks each indicator by its position in INDICATOR_NAME. The third indicator slot must
        // then hold an indicator whose name begins with the chosen name.
        for (int i = 0; i < IndicatorBase.INDICATOR_NAME.length; i++) {
            choose(kView, "mKLineIndicatorRect", i);
            IndicatorBase[] indicators = Quotation.field(kView, "mIndicator");
            assertNotNull(IndicatorBase.INDICATOR_NAME[i], indicators[2]);
            String name = IndicatorBase.INDICATOR_NAME[i];
            assertTrue(name + " -> " + indicators[2].mIndicatorName, indicators[2].mIndicatorName.startsWith(name));
        }

        // Index 2 is the ticks page; the wait ends once its detailPageBillDataList has entries.
        pager.setCurrentItem(2);
        BillDetailFragment bill = page(activity, BillDetailFragment.class);
        Exchange.waitUntil(() -> {
            BillDetailCommodityData billData = Quotation.field(bill, "mCommodityData");
            return billData.detailPageBillDataList != null && !billData.detailPageBillDataList.isEmpty();
        });

        // add to and remove from my commodities
        View add = activity.findViewById(R.id.ll_add_or_delete_commodity);
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(activity);
        // The same button toggles: the first click adds HC001 to my commodities and the second
        // removes it again.
        add.performClick();
        assertTrue(QuotationManager.getInstance().isHasMyCommodity(activity));
        add.performClick();
        assertFalse(QuotationManager.getInstance().isHasMyCommodity(activity));
        // Takes the detail activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void longPressOnAKLineViewWithoutItsFirstDataIsIgnored() {
        CommodityDetailActivity activity = open(E_KLineOrMin.KLINE).get();
        // the K-line page's view as KLineFragment builds it, before any commodity data is bound
        KLineView view = new KLineView(activity, page(activity, KLineFragment.class));
        // A long press at (10, 500) on a view with no commodity data must leave mIsLongPress false
        // rather than throw.
        view.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        assertFalse(Quotation.<Boolean>field(view, "mIsLongPress"));
    }

    @Test
    public void landscapeShowsOnlyTheCharts() throws Exception {
        // The landscape qualifier is set before the activity is built, so the activity is created
        // with a landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        CommodityDetailActivity activity = open(E_KLineOrMin.KLINE).get();
        assertEquals(View.GONE, activity.findViewById(R.id.rv_title_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_bar).getVisibility());
        KLineFragment kLine = page(activity, KLineFragment.class);
        // The K-line paint view's mIsH flag must be true in landscape.
        assertTrue(Quotation.<Boolean>field(Quotation.field(kLine, "mPaintView"), "mIsH"));
        // Data still loads in landscape: day bars arrive and the newest price is positive.
        Exchange.waitUntil(() -> bars(Quotation.<KLineCommodityData>field(kLine, "mCommodityData").dayKLine) > 0 && kLine.getNewestPrice() > 0);
    }
}
