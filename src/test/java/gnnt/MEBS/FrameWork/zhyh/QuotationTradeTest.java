/*
 * Walks the trade tab of the main activity. The quote page is visible and my commodities hidden at
 * first, and a quote row opens the commodity detail. After switching to my commodities, the search
 * screen finds a commodity whose detail loads its F10 page and shares that link. Finally the trade
 * button starts the trade module's login. Each started activity is rebuilt from the intent
 * captured in the previous step, and the test runs with the ShadowTextMetrics shadow.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationTradeFragment;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.UserQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.ShareSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;
import testsupport.ShadowTextMetrics;

/** The trade tab (QuotationTradeFragment): quote list, my commodities, search, detail (F10 page, share), trade button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextMetrics.class)
public class QuotationTradeTest extends FrameworkScreens {
    @Test
    public void quotesMyCommoditiesSearchDetailAndTrade() throws Exception {
        QuotationTradeFragment trade = (QuotationTradeFragment) main.getSupportFragmentManager().findFragmentByTag("trade_page");
        List<Fragment> pages = trade.getChildFragmentManager().getFragments();
        // Child fragments are taken by position: quotes first, my commodities second.
        Fragment quotes = pages.get(0);
        Fragment mine = pages.get(1);
        assertTrue(quotes instanceof UserQuoteFragment && quotes.isVisible());
        assertTrue(mine instanceof MyCommodityFragment && !mine.isVisible());

        // detail: a row of the quote list opens the commodity's quotation
        Exchange.waitUntil(() -> Framework.texts(main).contains("黑茶"));
        ListView list = ((MyCommodityView) quotes.getView().findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.myCommodityView)).getQuotationListView();
        // Clicking child 1 at position 1 starts the detail with HC002 as its commodity extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HC002", detail.getStringExtra("mCommodityID"));
        // my commodities
        trade.getView().findViewById(R.id.radio_optional).performClick();
        assertTrue(mine.isVisible());
        assertFalse(quotes.isVisible());

        // search
        trade.getView().findViewById(R.id.img_search).performClick();
        Intent searching = shadowOf(main).getNextStartedActivity();
        assertEquals(CommoditySearchActivity.class.getName(), searching.getComponent().getClassName());

        // a found commodity's detail: its F10 page under the quotation server's HTTP address, and the share menu with its link
        CommoditySearchActivity search = Robolectric.buildActivity(CommoditySearchActivity.class, searching).setup().get();
        ((EditText) search.findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.edt_search_key)).setText("HC002");
        ListView found = search.findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.list_search_commodity);
        // Both the adapter count and the laid-out children must reach one, because the click needs
        // the row's view.
        Exchange.waitUntil(() -> found.getAdapter().getCount() == 1 && found.getChildCount() == 1);
        found.performItemClick(found.getChildAt(0), 0, 0);
        detail = shadowOf(search).getNextStartedActivity();
        CommodityDetailActivity page = Robolectric.buildActivity(CommodityDetailActivity.class, detail).setup().get();
        // Expected F10 address, built from the exchange address, the market id in the detail
        // intent, and the commodity code.
        String f10 = framework.exchange.url() + "/commodity/F10/" + detail.getStringExtra("mMarketID") + "/HC002/detail.html";
        WebView web = page.findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.min_line_web_view);
        // The page loads asynchronously, so the wait ends only when this exact address is the last
        // one loaded.
        Exchange.waitUntil(() -> f10.equals(shadowOf(web).getLastLoadedUrl()));
        // The refresh image button opens the popup menu, which is read by its field name to reach
        // the share entry.
        page.findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.imgBtn_refresh).performClick();
        Quotation.<PopupWindow>field(page, "mPopupWindow").getContentView().findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.txtShare).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareSDKActivity.class.getName(), share.getComponent().getClassName());
        // The shared link is the same F10 address the page loaded.
        assertEquals(f10, share.<ShareSDK>getParcelableExtra("data").getUrl());

        // trade: the trade module, which first asks for its login
        trade.getView().findViewById(R.id.btn_trade).performClick();
        // Peeking waits without consuming the intent, so it is still there for the assertion
        // below.
        Exchange.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
