/*
 * Runs the news home that NewsNoticeManager builds for the framework, hosted in a plain activity
 * over a NewsFixture. Each test waits for the category bar to fill, reaches the shown category's
 * list through the pager's adapter, and takes the NewsListAdapter out of the list's header
 * wrapper. The first test covers list order, the carousel, paging and taps on news and ads. The
 * second switches category, and the third stops the server and rebuilds the home from what the
 * first load left. tearDown stops the fixture.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import exchange.NewsProtocols;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsListAdapter;
import gnnt.MEBS.newsprodamation.zhyh.fragment.NewsPageFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The news home that the framework gets from NewsNoticeManager.getNewsView. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {
    private NewsFixture fx;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        fx = new NewsFixture();
        // The fixture's value object and recorder are passed in, so the home's requests reach the
        // fixture's server and its shop jumps land in fx.framework.
        Fragment home = NewsNoticeManager.getInstance().getNewsView(fx.vo(), fx.framework);
        activity = NewsFixture.host(home);
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    private static List<String> tabs(RadioGroup group) {
        List<String> names = new ArrayList<>();
        // Each tab's name is the text of one child of the group, in order; the cast needs every
        // child to be a TextView.
        for (int i = 0; i < group.getChildCount(); i++) names.add(((TextView) group.getChildAt(i)).getText().toString());
        return names;
    }

    /** The page fragment of the category shown now and its list. */
    private PullToRefreshListView currentList() {
        ViewPager pager = activity.findViewById(R.id.viewpager_news_page);
        // For a FragmentStatePagerAdapter, instantiateItem returns the fragment it already holds
        // for that position, so this reaches the page being shown.
        NewsPageFragment page = (NewsPageFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.list_news_page);
    }

    private static List<String> ids(NewsListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            NewsResponseVO.News n = adapter.getItem(i);
            // Ads are prefixed with AD, so the expected lists show where an ad sits among the news
            // ids, for example AD503.
            ids.add((n.isAD() ? "AD" : "") + n.getNewsID());
        }
        return ids;
    }

    @Test
    public void homeShowsCategoriesNewsCarouselAndOpensNewsAndAds() throws Exception {
        RadioGroup nav = activity.findViewById(R.id.radiogroup_news_nav);
        NewsFixture.await(() -> nav.getChildCount() == 3);
        assertEquals(List.of("要闻", "市场动态", "行业资讯"), tabs(nav));

        PullToRefreshListView ptr = currentList();
        ListView list = ptr.getRefreshableView();
        // The list carries header views, so its adapter is a HeaderViewListAdapter and the news
        // adapter is the one it wraps.
        NewsListAdapter adapter = (NewsListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the first reply has filled the adapter.
        NewsFixture.await(() -> adapter.getCount() > 0);
        // newest ten of 要闻 (1007 was withdrawn), the list ad at its third place
        assertEquals(List.of("1014", "1013", "AD503", "1012", "1011", "1010", "1009", "1008", "1006", "1005", "1004"),
                ids(adapter));

        // carousel: the two top news of 要闻, then its two top ads; pictures come from the stand-in
        ViewPager carousel = NewsFixture.find(list, ViewPager.class).get(0);
        // The adapter reports Integer.MAX_VALUE pages, so the carousel can keep paging forward
        // over its four items.
        assertEquals(Integer.MAX_VALUE, carousel.getAdapter().getCount());
        // The carousel's first picture is found under the list's child 2. The wait ends once the
        // image loader has set a bitmap on it.
        ImageView firstPicture = NewsFixture.find(list.getChildAt(2), ImageView.class).get(0);
        NewsFixture.await(() -> firstPicture.getDrawable() instanceof BitmapDrawable);

        // pull down: nothing newer yet, the list stays; pull up: the three older news follow
        NewsFixture.pull(ptr, true);
        // The count is read only after the pull view has a first child again. It stays 11 because
        // nothing newer arrived.
        NewsFixture.await(() -> ptr.getChildAt(0) != null);
        assertEquals(11, adapter.getCount());
        while (list.canScrollVertically(1)) list.scrollListBy(list.getHeight());
        // The list is first scrolled to its end, so the pull starts at the bottom. The three older
        // news, 1003, 1002 and 1001, take the count from 11 to 14.
        NewsFixture.pull(ptr, false);
        NewsFixture.await(() -> adapter.getCount() == 14);
        assertEquals(List.of("1003", "1002", "1001"), ids(adapter).subList(11, 14));

        // tap a news: its detail page with the information address in front
        list.performItemClick(null, 2, 0);
        // Positions count two header rows, so position 2 is news 1014 and position 4, below, is
        // AD503. The detail address is the information URL plus news/1/1014.html.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fx.server.url() + "/np-info/news/1/1014.html", detail.getStringExtra(NewsDetailActivity.EXTRA_URL));
        assertEquals("移动客户端新版本上线", detail.getStringExtra(NewsDetailActivity.EXTRA_TITLE));

        // tap the list ad (open type 2): a browser on its address, and the click is counted
        list.performItemClick(null, 4, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(fx.server.url() + "/np-info/ad/503.html", browser.getDataString());
        // The click count is read from the server, so the test waits until the server has seen
        // exactly one click on 503.
        NewsFixture.await(() -> NewsProtocols.of(fx.server).clicks("503") == 1);

        // the carousel's ads: open type 1 goes to the framework's web shop, the other to a browser
        carousel.setCurrentItem(2, false);
        // Item 2 is set without smooth scrolling and the looper is idled, so the pages around it
        // are laid out. Only pages whose title view is gone are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (page.findViewById(R.id.tv_ad_title).getVisibility() == View.GONE) page.performClick();
        }
        // Only ad 501 went to jumpWebShop. Ad 502 started a browser intent instead.
        assertEquals(List.of(fx.server.url() + "/np-info/ad/501.html"), fx.framework.webShopUrls);
        Intent adBrowser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(adBrowser);
        assertEquals(fx.server.url() + "/np-info/ad/502.html", adBrowser.getDataString());
        // Both ad clicks must reach the server, each exactly once.
        NewsFixture.await(() -> NewsProtocols.of(fx.server).clicks("501") == 1 && NewsProtocols.of(fx.server).clicks("502") == 1);
    }

    @Test
    public void secondCategoryGetsOnlyItsOwnNewsAndAds() throws Exception {
        RadioGroup nav = activity.findViewById(R.id.radiogroup_news_nav);
        NewsFixture.await(() -> nav.getChildCount() == 3);
        // Tapping the second tab moves the pager to page 1, checked below, and that page loads its
        // own list.
        nav.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewpager_news_page);
        assertEquals(1, pager.getCurrentItem());
        ListView list = currentList().getRefreshableView();
        NewsListAdapter adapter = (NewsListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        NewsFixture.await(() -> adapter.getCount() > 0);
        assertEquals(List.of("AD504", "2004", "2003", "2002", "2001"), ids(adapter));
        // an ad row shows its label and no date
        View adRow = adapter.getView(0, null, list);
        // The ad row at index 0 shows its label and hides the date.
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.tv_ad_label).getVisibility());
        assertEquals(View.GONE, adRow.findViewById(R.id.tv_news_date).getVisibility());
        // Row 1 is news 2004, whose date is shown to the minute.
        assertEquals("2024-03-14 14:04", ((TextView) adapter.getView(1, null, list).findViewById(R.id.tv_news_date)).getText().toString());
        // No carousel ad is tapped in this test, so the recorder is still empty.
        assertTrue(fx.framework.webShopUrls.isEmpty());
    }

    @Test
    public void withoutTheServerTheHomeShowsWhatItCached() throws Exception {
        NewsFixture.await(() -> ((RadioGroup) activity.findViewById(R.id.radiogroup_news_nav)).getChildCount() == 3);
        ListView first = currentList().getRefreshableView();
        NewsListAdapter cached = (NewsListAdapter) ((android.widget.HeaderViewListAdapter) first.getAdapter()).getWrappedAdapter();
        NewsFixture.await(() -> cached.getCount() > 0);
        // The server stops only after the first load has filled the adapter, so whatever the
        // module stored from that load is already in place.
        fx.server.stop();

        // A new home is built from a fresh value object while the server is down, so its tabs and
        // list can only come from local data.
        activity = NewsFixture.host(NewsNoticeManager.getInstance().getNewsView(fx.vo(), fx.framework));
        RadioGroup nav = activity.findViewById(R.id.radiogroup_news_nav);
        NewsFixture.await(() -> nav.getChildCount() == 3);
        assertEquals(List.of("要闻", "市场动态", "行业资讯"), tabs(nav));
        ListView list = currentList().getRefreshableView();
        NewsListAdapter adapter = (NewsListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        NewsFixture.await(() -> adapter.getCount() > 0);
        // the local walk steps over the withdrawn 1007, which was stored as an invalid row
        assertEquals(List.of("1014", "1013", "AD503", "1012", "1011", "1010", "1009", "1008", "1006", "1005", "1004"),
                ids(adapter));
    }
}
