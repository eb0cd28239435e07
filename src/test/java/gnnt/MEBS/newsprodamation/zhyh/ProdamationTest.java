/*
 * Covers the market announcements page, its detail screen and a single market's list against the
 * fixture server. setUp inits NewsNoticeManager and writes preferences holding a chosen-market
 * JSON list of markets 7, 8 and 3. The tests host ProdamationFragment, reach the page currently
 * shown through page(), unwrap its notices adapter through adapter() and compare notice titles;
 * SingleMarketPageFragment is instead hosted with its own arguments. Each test waits on a tab or
 * adapter count before asserting, so a load has finished before its results are read.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.ProdamationListAdapter;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationFragment;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationPageFragment;
import gnnt.MEBS.newsprodamation.zhyh.fragment.SingleMarketPageFragment;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Market announcements (ProdamationFragment after NewsNoticeManager.init), their detail page, and one
 * market's announcements (SingleMarketPageFragment, hosted directly: nothing in the code opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class ProdamationTest {
    private NewsFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new NewsFixture();
        NewsNoticeManager.getInstance().init(fx.vo(), fx.framework);
        // an earlier visit to the settings chose markets 7 and 3 (in that order) and market 8
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        prefs.setIsFirstOpen();
        // Market 8 is in this list but never becomes a tab in the tests below, while 7 and 3 do,
        // in this order.
        prefs.setProdamationChooseMarket("[{\"ID\":\"7\",\"NAME\":\"西南农产品市场\"},{\"ID\":\"8\",\"NAME\":\"北方商品市场\"},"
                + "{\"ID\":\"3\",\"NAME\":\"华东现货市场\"}]");
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    private static List<String> tabs(RadioGroup group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) names.add(((TextView) group.getChildAt(i)).getText().toString());
        return names;
    }

    /**
     * For a FragmentStatePagerAdapter, instantiateItem returns the fragment already made for that
     * position, so this reads the page being shown instead of creating a new one.
     */
    private static PullToRefreshListView page(FragmentActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager_prodamation_page);
        ProdamationPageFragment page = (ProdamationPageFragment) ((FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.list_prodamation_page);
    }

    private static ProdamationListAdapter adapter(PullToRefreshListView ptr) {
        // The refreshable list's adapter is a HeaderViewListAdapter, so the notices adapter is
        // taken from inside it.
        return (ProdamationListAdapter) ((android.widget.HeaderViewListAdapter) ptr.getRefreshableView().getAdapter())
                .getWrappedAdapter();
    }

    private static List<String> titles(ProdamationListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // The adapter's items are NoticeInfo objects, so titles are read from the data and not
        // from row views.
        for (int i = 0; i < adapter.getCount(); i++) titles.add(((NoticeResponseVO.NoticeInfo) adapter.getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void marketTabsPagesFilterAndDetail() throws Exception {
        FragmentActivity activity = NewsFixture.host(new ProdamationFragment());
        RadioGroup nav = activity.findViewById(R.id.radiogroup_prodamation_nav);
        NewsFixture.await(() -> nav.getChildCount() > 0);
        // the app's own tab, then the chosen markets that publish announcements, in the chosen order
        assertEquals(List.of("综合平台", "西南农产品市场", "华东现货市场"), tabs(nav));
        // The first tab, the app's own, loads two notices.
        NewsFixture.await(() -> adapter(page(activity)).getCount() == 2);
        assertEquals(List.of("平台客户端升级公告", "平台服务协议更新公告"), titles(adapter(page(activity))));

        // Child 2 is the third tab, the second chosen market; its first load brings ten notices.
        nav.getChildAt(2).performClick();
        NewsFixture.await(() -> adapter(page(activity)).getCount() == 10);
        PullToRefreshListView ptr = page(activity);
        assertEquals("关于五一休市的公告", titles(adapter(ptr)).get(0));
        // pull up: the two oldest follow (number 6 does not exist)
        ListView list = ptr.getRefreshableView();
        while (list.canScrollVertically(1)) list.scrollListBy(list.getHeight());
        // The list is scrolled to its end before the pull so that the pull loads the next page,
        // which brings two more, twelve in all.
        NewsFixture.pull(ptr, false);
        NewsFixture.await(() -> adapter(ptr).getCount() == 12);
        assertEquals(List.of("关于新品种挂牌的公告", "关于调整交易时间的公告"), titles(adapter(ptr)).subList(10, 12));

        // filter by type 交收公告 (type 2)
        activity.findViewById(R.id.ll_screen).performClick();
        // The type filter opens as a popup window, so its list is found through the application's
        // latest popup and not through the activity.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_type);
        assertEquals(4, types.getAdapter().getCount());
        // Clicking position 2 sets the header label and reloads the page, which then shows four
        // notices.
        types.performItemClick(null, 2, 2);
        assertEquals("交收公告", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        NewsFixture.await(() -> adapter(page(activity)).getCount() == 4);
        assertEquals(List.of("关于五一休市的公告", "关于交易系统升级的公告", "关于春节休市的公告", "关于系统维护的公告"),
                titles(adapter(page(activity))));

        // a notice opens its detail page with the market's logo for sharing
        page(activity).getRefreshableView().performItemClick(null, 1, 0);
        // The detail intent carries both the notice page URL and the market's logo URL, each on
        // the fixture server's base URL.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(fx.server.url() + "/np-info/notice/3/13.html", detail.getStringExtra(ProdamationDetailActivity.EXTRA_URL));
        assertEquals(fx.server.url() + "/np-file/logo/3.png", detail.getStringExtra(ProdamationDetailActivity.EXTRA_IMG_URL));
        ProdamationDetailActivity detailActivity = Robolectric.buildActivity(ProdamationDetailActivity.class, detail).setup().get();
        // NewsFixture.find takes the first WebView found under the view with this id, and that
        // WebView's last loaded URL must be the notice page.
        WebView web = NewsFixture.find(detailActivity.findViewById(R.id.webview_prodamation), WebView.class).get(0);
        assertEquals(fx.server.url() + "/np-info/notice/3/13.html", shadowOf(web).getLastLoadedUrl());

        // the title asks the server for its name
        activity.findViewById(R.id.np_title).performClick();
        // The toast shows the name the server returns when the title is clicked; the test waits
        // until that text appears.
        NewsFixture.await(() -> "资讯服务器（本机替身）".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneMarketsNoticesHideTheShareButton() throws Exception {
        SingleMarketPageFragment fragment = SingleMarketPageFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt(SingleMarketPageFragment.MARKETID, 7);
        args.putInt(SingleMarketPageFragment.NOTICETYPE, -1);
        fragment.setArguments(args);
        FragmentActivity activity = NewsFixture.host(fragment);
        // Hosted directly, the fragment's list is found on the activity itself, not through a
        // pager.
        PullToRefreshListView ptr = activity.findViewById(R.id.list_prodamation_page);
        // Market 7 with notice type -1 loads three notices.
        NewsFixture.await(() -> adapter(ptr).getCount() == 3);
        assertEquals(List.of("关于系统升级的公告", "关于交收的公告", "关于茶叶品种上市的公告"), titles(adapter(ptr)));

        ptr.getRefreshableView().performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(fx.server.url() + "/np-info/notice/7/2.html", detail.getStringExtra(ProdamationDetailActivity.EXTRA_URL));
        ProdamationDetailActivity detailActivity = Robolectric.buildActivity(ProdamationDetailActivity.class, detail).setup().get();
        // The detail opened from this list hides tv_share entirely, as GONE and not merely
        // invisible.
        assertEquals(View.GONE, detailActivity.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void unchangedNoticeTypesKeepWhatIsSaved() throws Exception {
        // first visit saves the types and their time stamp; the second gets no types (same stamp) and keeps them
        FragmentActivity first = NewsFixture.host(new ProdamationFragment());
        // The first visit is done once its nav holds three tabs, after which the types and their
        // time stamp can be read from the preferences.
        NewsFixture.await(() -> ((RadioGroup) first.findViewById(R.id.radiogroup_prodamation_nav)).getChildCount() == 3);
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(first);
        assertEquals("20240301090000", prefs.getProdamationUpTime());
        String types = prefs.getProdamationType();
        assertTrue(types.contains("交收公告"));

        FragmentActivity second = NewsFixture.host(new ProdamationFragment());
        NewsFixture.await(() -> ((RadioGroup) second.findViewById(R.id.radiogroup_prodamation_nav)).getChildCount() == 3);
        // After the second visit, with the same stamp, the saved types string is unchanged.
        assertEquals(types, prefs.getProdamationType());
        second.findViewById(R.id.ll_screen).performClick();
        ListView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_type);
        // The type popup still offers four entries, built from the types saved by the first visit.
        assertEquals(4, popup.getAdapter().getCount());
    }
}
