/*
 * Checks the quote list fragment returned by getUserQuoteView against a local exchange. It covers
 * live prices in the rows, a row tap that opens the commodity detail screen, and local sorting by
 * column header. Each test initialises the manager with its commodity IDs, attaches the fragment
 * to a bare FragmentActivity with commitNow, and then polls the connection service's my-commodity
 * map. That map is keyed by CommodityInfo("01", id), and the tests wait until it holds positive
 * prices before reading any texts.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.UserQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Exchange;
import testsupport.Quotation;

/** The quote list of the supported commodities (QuotationManager.getUserQuoteView). */
@RunWith(RobolectricTestRunner.class)
public class UserQuoteTest {
    private Quotation quotation;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    @Test
    public void rowsShowLivePricesAndTapOpensDetail() throws Exception {
        QuotationManager manager = quotation.init("HC001", "HC002", "DM001");
        Fragment fragment = manager.getUserQuoteView();
        assertTrue(fragment instanceof UserQuoteFragment);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // The wait requires both a price for DM001, the third commodity, and its name "大米" on
        // screen. Only then have the rows been drawn with data and the texts are worth reading.
        Exchange.waitUntil(() -> {
            MyCommodityResponseVO.MyCommodityQuote q = service.getMyCommodityMap().get(new CommodityInfo("01", "DM001"));
            return q != null && q.curPrice > 0 && Quotation.texts(fragment.getView()).contains("大米");
        });
        MyCommodityResponseVO.MyCommodityQuote quote = service.getMyCommodityMap().get(new CommodityInfo("01", "HC001"));
        List<String> texts = Quotation.texts(fragment.getView());
        assertTrue(texts.toString(), texts.contains("黄茶"));
        // The row is expected to show the current price formatted by CommonUtils.FloatToString
        // with two decimals.
        assertTrue(texts.toString(), texts.contains(CommonUtils.FloatToString(quote.curPrice, 2)));

        ListView list = ((MyCommodityView) fragment.getView().findViewById(R.id.myCommodityView)).getQuotationListView();
        // Position 1 is the second row, which maps to HC002, the second ID passed to init. The
        // child view at index 1 is passed along as the clicked view.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity consumes the recorded Intent, so it can be read only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("HC002", started.getStringExtra("mCommodityID"));
        assertEquals("01", started.getStringExtra("mMarketID"));
    }

    /** The column headers sort the rows locally: a first tap ascending (↑), a second descending (↓). */
    @Test
    public void tappingAColumnSortsTheRows() throws Exception {
        QuotationManager manager = quotation.init("HC001", "HC002", "DM001", "YC001");
        Fragment fragment = manager.getUserQuoteView();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        List<String> ids = List.of("HC001", "HC002", "DM001", "YC001");
        // All four prices must be positive before sorting, so the order compares real quotes
        // rather than empty rows.
        Exchange.waitUntil(() -> ids.stream().allMatch(id -> {
            MyCommodityResponseVO.MyCommodityQuote q = service.getMyCommodityMap().get(new CommodityInfo("01", id));
            return q != null && q.curPrice > 0;
        }));
        MyCommodityView view = (MyCommodityView) fragment.getView().findViewById(R.id.myCommodityView);
        RowView title = view.getTitleView();
        TextView priceColumn = null;
        // The loop scans up to 20 header columns and stops at the first one tagged CUR_PRICE.
        for (int i = 0; i < 20 && priceColumn == null; i++)
            if (Integer.valueOf(TitleTagVO.CUR_PRICE).equals(title.getColumnTextView(i).getTag())) priceColumn = title.getColumnTextView(i);
        priceColumn.performClick();
        assertTrue(priceColumn.getText().toString().endsWith("\u2191"));
        // seeds: 大米 about 4.35, 黑茶 86, 黄茶 128, 油菜籽 5620
        assertEquals(List.of("DM001", "HC002", "HC001", "YC001"), rowIds(view, ids));
        priceColumn.performClick();
        assertTrue(priceColumn.getText().toString().endsWith("\u2193"));
        // A second tap on the same column gives the exact reverse of the ascending order.
        assertEquals(List.of("YC001", "HC001", "HC002", "DM001"), rowIds(view, ids));
    }

    /**
     * Idles the main looper so that redraws queued by the sort are applied. It then keeps, in
     * on-screen order, only the texts that equal one of the given IDs, which drops names and
     * prices.
     */
    private static List<String> rowIds(MyCommodityView view, List<String> ids) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = new java.util.ArrayList<>();
        for (String text : Quotation.texts(view.getQuotationListView())) if (ids.contains(text)) shown.add(text);
        return shown;
    }
}
