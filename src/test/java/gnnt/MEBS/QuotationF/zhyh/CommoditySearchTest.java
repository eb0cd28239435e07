/*
 * Checks commodity search against the commodity property table that the quotation service caches.
 * A host first shows the user quote view to fill that table. A CommoditySearchActivity is then fed
 * keys through its EditText, and its list adapter is read back. The same run adds a result to my
 * commodities and opens it, and a second search activity then shows the history this leaves.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommodityHistoryAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommoditySearchAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Exchange;
import testsupport.Quotation;

/** Commodity search over the cached commodity table, its history and the "+" button. */
@RunWith(RobolectricTestRunner.class)
public class CommoditySearchTest {
    private Quotation quotation;

    @Before
    public void setUp() throws Exception {
        quotation = new Quotation();
    }

    @After
    public void tearDown() throws Exception {
        quotation.close();
    }

    /**
     * Collects the commodity id of each adapter row. Rows are cast to CommodityProperty, so this
     * suits the search adapter only, not the history adapter.
     */
    private static List<String> found(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            ids.add(((CommodityPropertyResponseVO.CommodityProperty) list.getAdapter().getItem(i)).commodityID);
        return ids;
    }

    @Test
    public void searchByCodeAndPinyinAddAndKeepHistory() throws Exception {
        // Four commodities are set up; only HC001 and HC002 share the code prefix used below.
        QuotationManager manager = quotation.init("HC001", "HC002", "DM001", "YC001");
        // the quote list caches the properties of its rows
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, manager.getUserQuoteView()).commitNow();
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // The search runs over this table, so all four properties must be cached before the search
        // screen opens.
        Exchange.waitUntil(() -> service.getCommodityPropertyTable().size() >= 4);

        CommoditySearchActivity search = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(host, 0)).setup().get();
        EditText key = (EditText) search.findViewById(R.id.edt_search_key);
        ListView list = (ListView) search.findViewById(R.id.list_search_commodity);

        key.setText("hc");
        // A code match: the list switches from history to the search adapter and holds exactly the
        // two HC commodities.
        Exchange.waitUntil(() -> list.getAdapter() instanceof CommoditySearchAdapter && list.getAdapter().getCount() == 2);
        assertTrue(found(list).containsAll(List.of("HC001", "HC002")));
        key.setText("YCZ"); // pinyin initials of 油菜籽, not in its code
        Exchange.waitUntil(() -> found(list).equals(List.of("YC001")));
        key.setText("GJ"); // 柑橘: cached nowhere and not supported
        Exchange.waitUntil(() -> list.getAdapter().getCount() == 0);
        // A key with no match shows the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());

        // Lower-case initials find the same commodity, so matching by initials does not depend on
        // case.
        key.setText("ycz");
        Exchange.waitUntil(() -> found(list).equals(List.of("YC001")));
        // Idles so the list lays out its rows before getChildAt(0) is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.imgBtn_commodity_search_add).performClick();
        List<String> saved = null;
        // The added commodity is stored under trade type 1, in the first market's id list.
        for (MyCommodityVO type : new SharedPreferenceUtils(search).getMyCommodityVOList())
            if (type.getTradeType() == 1) saved = type.marketList.get(0).commodityIdList;
        assertEquals(List.of("YC001"), saved);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // A row click opens the detail screen and passes the commodity id as the mCommodityID
        // extra.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("YC001", detail.getStringExtra("mCommodityID"));

        CommoditySearchActivity again = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(host, 0)).setup().get();
        ListView history = (ListView) again.findViewById(R.id.list_search_commodity);
        // With an empty key the new search screen starts on the history adapter. It holds the one
        // commodity from the session above, shown by its name.
        assertTrue(history.getAdapter() instanceof CommodityHistoryAdapter);
        assertEquals(1, history.getAdapter().getCount());
        assertTrue(Quotation.texts(history).contains("油菜籽"));
    }
}
