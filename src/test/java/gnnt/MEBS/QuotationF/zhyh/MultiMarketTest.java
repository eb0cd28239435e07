/*
 * Exercises the screens QuotationManager hands out for several markets: the multi-market board,
 * its market and column settings, the market ranking and the minute-line widget. Fragments are
 * added to a resumed host through show, and their rows are read back as texts. Settings screens
 * are checked through what SharedPreferenceUtils holds after they close. The board test depends on
 * order: the market choice is saved first, and only then is the host brought back to resumed and
 * the board expected to list that market's rows.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MarketSortActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.QuotationTitleSettingActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.widget.MinLineWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import testsupport.Exchange;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/** The multi-market board with its market and column settings, the market ranking and the minute-line widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class MultiMarketTest {
    private Quotation quotation;
    private QuotationManager manager;
    /**
     * The controller is kept, not just the activity, so a test can run the host through its
     * lifecycle again.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
        manager = quotation.init("HC001", "HC002");
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    private Fragment show(Fragment fragment) {
        // commitNow adds the fragment synchronously, so its view exists when the caller reads it
        // right after.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void boardAsksForMarketsThenShowsTheChosenOnes() throws Exception {
        Fragment board = show(manager.getQuoteView());
        assertTrue(board instanceof MultiQuoteFragment);
        ShadowActivity shadowHost = shadowOf(host.get());
        // no market chosen yet for the first trade type: the board opens the market settings
        Exchange.waitUntil(() -> shadowHost.peekNextStartedActivityForResult() != null);
        Intent intent = shadowHost.getNextStartedActivityForResult().intent;
        assertEquals(MarketSortActivity.class.getName(), intent.getComponent().getClassName());

        MarketSortActivity sort = Robolectric.buildActivity(MarketSortActivity.class, intent).setup().get();
        DragSortListView markets = (DragSortListView) sort.findViewById(R.id.list);
        // Idles so the drag-sort list lays out its rows before the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, markets.getAdapter().getCount()); // trade type 1: market 01 only
        // Clicking the only row chooses market 01.
        markets.performItemClick(markets.getChildAt(0), 0, 0);
        // Done closes the screen with RESULT_OK and saves the choice.
        sort.findViewById(R.id.tv_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        List<MarketSortVO> saved = new SharedPreferenceUtils(sort).getMarketSortList();
        MarketSortVO type1 = null;
        // Takes the entry for trade type 1. If none exists, type1 stays null and the next
        // assertion throws.
        for (MarketSortVO vo : saved) if (vo.getTradeType() == 1) type1 = vo;
        assertEquals(Arrays.asList("01"), type1.selectedMarketList);

        // back on the board, the chosen market's commodities come sorted from the server
        host.pause().stop().restart().start().resume();
        // After the host is stopped and resumed, the wait ends once the board shows all the
        // expected row texts.
        Exchange.waitUntil(() -> Quotation.texts(board.getView()).containsAll(Arrays.asList("现货连续", "黄茶", "大米", "柑橘")));
        ListView rows = ((gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView) board.getView().findViewById(R.id.multiQuoteView)).getQuotationListView();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the first row opens the detail screen for market 01.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowHost.getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("01", detail.getStringExtra("mMarketID"));
    }

    @Test
    public void columnSettingsAreSavedInTheChosenOrder() {
        QuotationTitleSettingActivity settings = Robolectric.buildActivity(QuotationTitleSettingActivity.class).setup().get();
        DragSortListView list = (DragSortListView) settings.findViewById(R.id.list);
        int[] before = new SharedPreferenceUtils(settings).getTitleArray();
        // Keeps the first two chosen columns so the swap can be checked after saving.
        int first = before[0], second = before[1];
        // Swaps the first two chosen columns.
        list.moveItem(0, 1);
        // Chosen columns come first in the list, so position before.length is the first unchosen
        // one. For example, with 5 of 8 chosen, position 5 is added, and the saved array holds 6
        // entries with the first two swapped.
        list.performItemClick(null, before.length, 0); // the first unchosen column: chosen now
        // Leaving through the back button is what the saved order is read after.
        settings.findViewById(R.id.imgBtn_back).performClick();
        int[] after = new SharedPreferenceUtils(settings).getTitleArray();
        assertEquals(before.length + 1, after.length);
        assertEquals(second, after[0]);
        assertEquals(first, after[1]);
        // Also requires TOTAL_MULTI_QUOTE_ITEMS to hold more columns than were chosen, the only
        // case in which one can be added.
        assertEquals(TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS.length > before.length, after.length > before.length);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void marketRankingListsTheBiggestRisersFirst() throws Exception {
        Fragment rank = show(manager.getMarketSortView());
        assertTrue(rank instanceof MarketRankFragment);
        ExpandableListView list = (ExpandableListView) rank.getView().findViewById(R.id.elv_market_rank);
        // Waits until both the first and the ninth group hold nine rows each.
        Exchange.waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 9
                && list.getExpandableListAdapter().getChildrenCount(8) == 9);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Quotation.texts(list);
        assertTrue(texts.toString(), texts.contains(host.get().getString(R.string.hq_UpRateList)));
        // the open group's rows show the change in percent, falling from the top
        List<Float> rises = new java.util.ArrayList<>();
        // Collects each percent text in screen order; for example, "3.25%" becomes 3.25.
        for (String s : texts) if (s.endsWith("%")) rises.add(Float.parseFloat(s.replace("%", "")));
        // More than three values are required, so the falling-order check covers several rows.
        assertTrue(texts.toString(), rises.size() > 3);
        // Each value must be no larger than the one before it, e.g. 3.25 then 1.10 passes but 1.10
        // then 3.25 fails.
        for (int i = 1; i < rises.size(); i++) assertTrue(texts.toString(), rises.get(i) <= rises.get(i - 1));

        // Flat position 1 lies just below the first group's header, so clicking it opens a
        // commodity's detail screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void minuteLineWidgetDrawsTheGivenCommodity() throws Exception {
        CommodityVO vo = new CommodityVO();
        vo.setHqMarketId("01");
        vo.setCommodityId("HC001");
        // The widget is returned as an interface but is also a fragment, so show can add it.
        I_QuotationInterface.IMinLineWidget widget = manager.getTimeLineViewByCommodityVO(vo);
        assertTrue(widget instanceof MinLineWidget);
        show((Fragment) widget);
        // The commodity is set after the fragment has been added.
        widget.setCommodity("01", "HC001");
        Exchange.waitUntil(() -> {
            MinLineCommodityData data = Quotation.field(widget, "mCommodityData");
            return data != null && data.quote != null && data.minLineList != null && data.minLineList.size() > 60;
        });
        // A non-null cache bitmap on the paint view shows that the minute line has been drawn.
        assertNotNull(Quotation.field(Quotation.field(widget, "mPaintView"), "mCacheBitmap"));
        assertEquals(View.VISIBLE, ((Fragment) widget).getView().getVisibility());
    }
}
