/*
 * Tests the my-commodities view. It starts empty, fills from additions made on the detail screen,
 * and is reordered and trimmed in MyCommodityEditActivity. Saved ids are checked through
 * SharedPreferenceUtils via savedIds. The view itself is checked through its row texts once the
 * quotation service holds prices. The host is restarted after the additions before the view is
 * expected to show them.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.CustomDragListView;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import testsupport.Exchange;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/** My commodities (QuotationManager.getMyCommodityView), added from the detail screen, edited in MyCommodityEditActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class MyCommodityTest {
    private Quotation quotation;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    /** Opens the detail screen through QuotationManager and taps its add/remove button. */
    private void addFromDetail(FragmentActivity host, String commodityId) throws Exception {
        CommodityVO vo = new CommodityVO();
        vo.setHqMarketId("01");
        vo.setCommodityId(commodityId);
        // Uses the two-argument gotoCommodityQuote. One click on the add/remove button adds a
        // commodity not yet saved, and the detail activity is destroyed before returning.
        QuotationManager.getInstance().gotoCommodityQuote(host, vo);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<CommodityDetailActivity> detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup();
        detail.get().findViewById(R.id.ll_add_or_delete_commodity).performClick();
        detail.pause().stop().destroy();
    }

    /**
     * Returns the id list of the first market 01 found across all trade types. If there is none it
     * returns null, and any list assertion on the result then fails.
     */
    private List<String> savedIds(FragmentActivity context) {
        for (MyCommodityVO type : new SharedPreferenceUtils(context).getMyCommodityVOList())
            for (MyCommodityVO.MyCommodityMarket market : type.marketList)
                if ("01".equals(market.marketId)) return market.commodityIdList;
        return null;
    }

    @Test
    public void addShowEditReorderAndRemove() throws Exception {
        QuotationManager manager = quotation.init("HC001", "DM001");
        Fragment fragment = manager.getMyCommodityView();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // Waits for market 01's data before the empty view is checked.
        Exchange.waitUntil(() -> service.getMarketDataTable().containsKey("01"));
        MyCommodityView view = (MyCommodityView) fragment.getView().findViewById(R.id.myCommodityView);
        // With nothing added, the empty view is visible and shows the empty text.
        assertEquals(View.VISIBLE, view.getEmptyView().getVisibility());
        assertEquals(host.get().getString(R.string.hq_mycommodity_empty), view.getEmptyView().getText().toString());

        addFromDetail(host.get(), "HC001");
        addFromDetail(host.get(), "DM001");
        // Ids are saved in the order they were added.
        assertEquals(Arrays.asList("HC001", "DM001"), savedIds(host.get()));

        // Runs the host through stop and restart before the view is expected to list the saved
        // commodities.
        host.pause().stop().restart().start().resume();
        // Waits until the service holds a positive price for DM001 and the view shows that price
        // with two decimals.
        Exchange.waitUntil(() -> {
            MyCommodityResponseVO.MyCommodityQuote q = service.getMyCommodityMap().get(new CommodityInfo("01", "DM001"));
            return q != null && q.curPrice > 0 && Quotation.texts(view).contains(CommonUtils.FloatToString(q.curPrice, 2));
        });
        assertTrue(Quotation.texts(view).contains("黄茶"));

        fragment.getView().findViewById(R.id.tv_mycommodity_edit).performClick();
        Intent editIntent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MyCommodityEditActivity.class.getName(), editIntent.getComponent().getClassName());
        ActivityController<MyCommodityEditActivity> edit = Robolectric.buildActivity(MyCommodityEditActivity.class, editIntent).setup();
        CustomDragListView list = (CustomDragListView) edit.get().findViewById(R.id.dragLv_edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount()); // market line, HC001, DM001
        // Moves DM001 from position 2 to position 1, above HC001.
        list.moveItem(2, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = Quotation.texts(list);
        assertTrue(rows.toString(), rows.indexOf("DM001") >= 0 && rows.indexOf("DM001") < rows.indexOf("HC001"));
        // After the move HC001 sits at position 2, so removing it leaves the market line and
        // DM001.
        list.removeItem(2);
        // Idles for a second so delayed work from the removal runs before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getAdapter().getCount());
        // Leaving through the back button is what the saved list is read after.
        edit.get().findViewById(R.id.imgBtn_back).performClick();
        assertEquals(Arrays.asList("DM001"), savedIds(edit.get()));
    }
}
