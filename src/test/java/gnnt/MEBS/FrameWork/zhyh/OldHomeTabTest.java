/*
 * Hosts the old home fragment in a bare FragmentActivity after a framework login and checks what
 * its home page loads: the ad pager with click counting, the issue entry, and the top-five grids.
 * It also checks the child pages the fragment stacks for the full rankings, news and market sort.
 * Pages open through clicks or through the static newInstance with a page constant, which acts on
 * the fragment already hosted. They are found again among its child fragments and dismissed with
 * onBackPressed or the back icon. The last test points the quotation address at a closed port to
 * show that rankings end empty while ads still load.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import exchange.FrameworkUserProtocols;
import exchange.NewsProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RankingVPAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistAdapter;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.RankListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;

/**
 * The old home tab (ManagerHomeFragment), hosted directly (nothing opens it), for a user-centre user logged in
 * through the framework login: the home page's ads, issue entry and
 * top-five rank lists, the rank list page behind "more", the news page and the market sort page.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTabTest extends FrameworkScreens {
    /**
     * Set by host and read by page and the tests; it stays null until host runs.
     */
    private ManagerHomeFragment home;

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so the home page's requests carry this user's session.
        Framework.loginUser("zhangsan", FrameworkUserProtocols.of(framework.exchange).password("zhangsan"), "135790");
    }

    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new ManagerHomeFragment();
        // commitNow attaches the fragment at once. Idling the main looper then runs the work its
        // views post while they are created.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The top-five grid of the home rank list's page (0 issue, 1 time bargain). */
    private static GridView top5(int page) {
        // Returns null while the page's fragment or view is not created yet, so callers can poll
        // it.
        RanklistAdapter pages = (RanklistAdapter) MainRanklistFragment.getRankPager().getAdapter();
        if (pages.getFragmentList().get(page) == null || pages.getFragmentList().get(page).getView() == null) return null;
        return (GridView) pages.getFragmentList().get(page).getView().findViewById(R.id.gv_home);
    }

    private static String cell(GridView grid, int position, int id) {
        // Builds the cell's view fresh from the grid adapter and reads one TextView by id.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(id)).getText().toString();
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first child fragment of the given type, or null once that page has been
        // popped.
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private static ListAdapter rows(RankListFragment rankList) {
        // Unwraps the header adapter so counts cover data rows only.
        PullToRefreshListView list = (PullToRefreshListView) rankList.getView().findViewById(R.id.refreshSV);
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Column texts of each row of the rank list page. */
    private static List<String> rowTexts(RankListFragment rankList, int... ids) {
        ListAdapter adapter = rows(rankList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are inflated without a parent, which is enough to read their texts.
            View row = adapter.getView(i, null, null);
            List<String> columns = new ArrayList<>();
            for (int id : ids) columns.add(((TextView) row.findViewById(id)).getText().toString());
            // Columns are joined with a bar, so each row becomes one string such as 1485万|10.00%.
            texts.add(String.join("|", columns));
        }
        return texts;
    }

    @Test
    public void homeShowsAdsAndRankListsAndOpensRanksNewsAndMarketSort() throws Exception {
        FragmentActivity activity = host();

        // 首页广告（类型3）
        ViewPager ads = (ViewPager) activity.findViewById(R.id.vp_home_ad);
        Exchange.waitUntil(() -> ads.getAdapter().getCount() > 0);
        // Two home ads are delivered, and the real count counts ads rather than pager pages.
        assertEquals(2, ((MainADAdapter) ads.getAdapter()).getRealCount());
        // Tapping the first ad starts an intent for its page and reports a click to the news
        // server, counted under the ad id 601.
        ads.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(framework.exchange.url() + "/fw-web/ad601.html", open.getDataString());
        Exchange.waitUntil(() -> NewsProtocols.of(framework.exchange).clicks("601") == 1);

        // 发售配售入口打开新品申购
        activity.findViewById(R.id.rl_issue).performClick();
        assertEquals(NewPurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 排行榜前五名：按成交额，满五名时第六格为"更多"；不足五名没有"更多"
        Exchange.waitUntil(() -> top5(0) != null && top5(0).getAdapter().getCount() == 6
                && top5(1) != null && top5(1).getAdapter().getCount() == 3);
        GridView issue = top5(0);
        assertEquals("综货易航交易市场", cell(issue, 2, R.id.iv_main_rankitem_marketname));
        assertEquals("862万", cell(issue, 2, R.id.main_rankitem_value));
        assertEquals("5.00%", cell(issue, 2, R.id.tv_main_rankitem_updown));
        // Cell 0 holds the largest amount, which matches the ordering by trade amount.
        assertEquals("1485万", cell(issue, 0, R.id.main_rankitem_value));
        assertEquals("综货易航交易市场", cell(top5(1), 0, R.id.iv_main_rankitem_marketname));
        // The time-bargain button turns the rank pager to page 1.
        activity.findViewById(R.id.rdbtn_home_timebargin).performClick();
        assertEquals(1, MainRanklistFragment.getRankPager().getCurrentItem());

        // "更多"打开排行榜页面：全部发售配售排行和排行榜广告（类型4）
        issue.getAdapter().getView(5, null, issue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RankListFragment rankList = page(RankListFragment.class);
        assertNotNull(rankList);
        Exchange.waitUntil(() -> rows(rankList).getCount() == 6);
        // All six markets are listed, highest amount first. One shows -- where the others show a
        // percentage.
        assertEquals("[1485万|10.00%, 1250万|-4.71%, 862万|5.00%, 600万|0.00%, 60.00万|--, 7.92万|-1.00%]",
                rowTexts(rankList, R.id.tv_trade_amount, R.id.tv_range).toString());
        // The rank page's ad adapter is read through Quotation.field by its field name, and one ad
        // is expected.
        Exchange.waitUntil(() -> ((RankingVPAdapter) Quotation.field(rankList, "vpADAdapter")).getRealCount() == 1);
        // onBackPressed pops the open child page and returns true. With no page left it returns
        // false.
        assertTrue(home.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, page(RankListFragment.class));
        assertFalse(home.onBackPressed());

        // 资讯页（资讯模块）
        ManagerHomeFragment.newInstance(ManagerHomeFragment.NEWS_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = home.getChildFragmentManager().findFragmentByTag("NEWS");
        Exchange.waitUntil(() -> news.getView() != null && Framework.findText(news.getView(), "市场动态") != null);
        assertTrue(home.onBackPressed());

        // 行情（涨跌榜）页
        ManagerHomeFragment.newInstance(ManagerHomeFragment.MARKET_SORT_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment market = home.getChildFragmentManager().findFragmentByTag("MARKET");
        Exchange.waitUntil(() -> market.getView() != null);
        ExpandableListView ranks = (ExpandableListView) market.getView().findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.elv_market_rank);
        // The market sort page is checked only once its first group has children from the
        // quotation server.
        Exchange.waitUntil(() -> ranks.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertNotNull(Framework.findText(market.getView(), market.getString(gnnt.MEBS.QuotationF.zhyh.R.string.hq_UpRateList)));
    }

    @Test
    public void timeBargainRankListShowsHoldingsAndNoNameForMarketsTheAppDoesNotKnow() throws Exception {
        host();
        // Opens the rank list directly on its time-bargain tab without going through the home
        // grid.
        ManagerHomeFragment.newInstance(ManagerHomeFragment.RNAKLIST_TIMEBAGAIN_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        RankListFragment rankList = page(RankListFragment.class);
        Exchange.waitUntil(() -> rows(rankList).getCount() == 3);
        // Only the first market has a name. The two others show an empty name column while their
        // holdings and amounts still appear.
        assertEquals("[综货易航交易市场|8800|312万, |5400|126万, |1500|18.00万]",
                rowTexts(rankList, R.id.tv_market_name, R.id.tv_holding_count, R.id.tv_trade_amount).toString());

        // 切到发售配售
        rankList.getView().findViewById(R.id.rdbtn_issue).performClick();
        Exchange.waitUntil(() -> rows(rankList).getCount() == 6);
        // The back icon pops the rank page just as onBackPressed does.
        rankList.getView().findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, page(RankListFragment.class));
    }

    @Test
    public void unreachableQuotationServerLeavesTheRankListsEmpty() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so connections are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The address is set before hosting, so the rank requests go to the closed port.
        MemoryData.getInstance().setQuotationURL("http://127.0.0.1:" + closedPort + "/mobileHttpServlet");
        host();
        ManagerHomeFragment.newInstance(ManagerHomeFragment.RNAKLIST_ISSUE_PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        RankListFragment rankList = page(RankListFragment.class);
        View empty = rankList.getView().findViewById(R.id.tv_news_empty);
        // The failed request ends with the empty label visible, no rows, and the progress
        // indicator gone.
        Exchange.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(rankList).getCount());
        assertEquals(View.GONE, rankList.getView().findViewById(R.id.progress_news).getVisibility());
        // 广告来自资讯前置机，照常显示
        Exchange.waitUntil(() -> ((RankingVPAdapter) Quotation.field(rankList, "vpADAdapter")).getRealCount() == 1);
    }
}
