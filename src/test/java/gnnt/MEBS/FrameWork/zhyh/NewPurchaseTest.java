/*
 * Drives the new-purchase screen against the test exchange. After a framework-user login, the
 * first test waits for each of the three pull-to-refresh lists to fill and compares every row's
 * texts with dates computed from today. It then follows a subscribe tap into the sale module,
 * where a quantity dialog lowers the remaining amount. The second test pulls without a session and
 * checks that the refused reply leaves the list empty and still loading, until a login and a
 * second pull fill it. The helpers share the unwrapping of the pull list's header adapter.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import exchange.FrameworkUserProtocols;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.Sale.m6.SaleTestSupport;
import gnnt.MEBS.Sale.m6.fragment.IssueCommodityFragment;
import gnnt.MEBS.Sale.m6.fragment.MainFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;
import testsupport.Quotation;

/**
 * New purchases: NewPurchaseActivity started directly (only the orphan MainIssueFragment opens it) after the
 * start chain, its three lists from the exchange for a framework user logged in through the framework login; a
 * purchasing row's subscribe leads a trader logged in on the account tab to the sale module's issue subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPurchaseTest extends FrameworkScreens {
    /**
     * Expected market group header text, repeated in the expected rows below.
     */
    private static final String MARKET = "综货易航交易市场";

    /**
     * Logs the framework user in through the framework login, with the password registered in the
     * exchange's user protocol. Requests for the lists then carry this session.
     */
    private static void logOn() throws InterruptedException {
        Framework.loginUser("lisi", FrameworkUserProtocols.of(framework.exchange).password("lisi"), "975310");
    }

    /**
     * Dates are relative so the test agrees with the exchange's data on whatever day it runs. For
     * example, fromToday 2 gives today plus two days in ISO yyyy-MM-dd form.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** The list's own rows (without the pull labels). */
    private static ListAdapter rows(PullToRefreshListView list) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter for the pull
        // label. Unwrapping it makes counts and positions refer to data rows only.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The texts of every row, one list per row. */
    private static List<List<String>> texts(PullToRefreshListView list) {
        List<List<String>> texts = new ArrayList<>();
        // Each row view is built fresh with no recycled view, so the texts reflect the adapter's
        // data rather than what happens to be laid out.
        for (int i = 0; i < rows(list).getCount(); i++) texts.add(Quotation.texts(rows(list).getView(i, null, list.getRefreshableView())));
        return texts;
    }

    private static PullToRefreshListView filled(NewPurchaseActivity screen, int id, int rows) throws InterruptedException {
        // The id is looked up inside the condition because a tab's list may exist only after its
        // radio button is clicked. For example, the pending list reaches 7 rows: two date headers,
        // two market headers and three commodities.
        Exchange.waitUntil(() -> screen.findViewById(id) != null && rows((PullToRefreshListView) screen.findViewById(id)).getCount() == rows);
        return (PullToRefreshListView) screen.findViewById(id);
    }

    /** Drags the list down past its threshold, as a finger does, and waits until a reply ends the refresh. */
    private static void pullToRefresh(PullToRefreshListView view) throws InterruptedException {
        // Position 0 of the wrapping adapter is the header with the refresh label, so its texts
        // tell whether the refresh is still running.
        View header = ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getView(0, null, view.getRefreshableView());
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The pointer goes down at a quarter of the height, moves 40 and then 600 pixels lower,
        // and lifts there, with events 20 ms apart. The long move carries the drag past the
        // threshold.
        float[] ys = {y, y + 40, y + 600, y + 600};
        for (int i = 0; i < actions.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
        // Just after the release the header shows only the refreshing label. It becomes empty once
        // any reply, accepted or refused, ends the refresh.
        assertEquals(Arrays.asList("正在刷新..."), Quotation.texts(header));
        Exchange.waitUntil(() -> Quotation.texts(header).isEmpty());
    }

    @Test
    public void theThreeListsComeFromTheExchangeAndSubscribeGoesToTheTradeModule() throws Exception {
        logOn();
        // This trader login on the main activity is what the final subscribe step hands over to.
        Framework.login(main, "trader16", "1");
        NewPurchaseActivity screen = Robolectric.buildActivity(NewPurchaseActivity.class).setup().get();
        assertEquals("新品申购", Framework.texts(screen).get(0));

        // 待申购：按申购日、再按市场分组
        PullToRefreshListView will = filled(screen, R.id.lv_will_purchase, 7);
        // Rows group by subscription date, then by market: each date header is followed by a
        // market header and its commodities. Here two days out holds two commodities and five days
        // out holds one.
        assertEquals(Arrays.asList(
                Arrays.asList(day(2)), Arrays.asList(MARKET),
                Arrays.asList("君山银针", "HC101", "128.00元", "5000", "4200", day(7)),
                Arrays.asList("五常大米", "DM101", "56.50元", "20000", "20000", day(6)),
                Arrays.asList(day(5)), Arrays.asList(MARKET),
                Arrays.asList("安化茯砖", "HC102", "88.00元", "8000", "6000", day(10))), texts(will));
        // 广告轮播：新品申购的广告（TYPE 4）
        Exchange.waitUntil(() -> screen.findViewById(R.id.rl_newPurchase).getVisibility() == View.VISIBLE);
        // Only one ad is delivered for this screen; the real count counts ads rather than pager
        // pages.
        assertEquals(1, ((MemberMainADAdapter) ((PollViewPager) screen.findViewById(R.id.vp_new_purchase)).getAdapter()).getRealCount());

        // 上市表现：今天上市的还没有昨收、涨停天数和涨幅
        screen.findViewById(R.id.rdbtn_list_performance).performClick();
        PullToRefreshListView listed = filled(screen, R.id.lv_list_performance, 3);
        // The commodity listed today shows dashes for its last three figures. The one listed 25
        // days ago shows a price, a day count and a percentage.
        assertEquals(Arrays.asList(Arrays.asList(MARKET),
                Arrays.asList("大米", "DM001", "50.00元", "--", "--", "--", day(0)),
                Arrays.asList("黄茶", "HC001", "100.00元", "125.50元", "3天", "25.50%", day(-25))), texts(listed));

        // 申购中：最先截止的在前
        screen.findViewById(R.id.rdbtn_purchase_for).performClick();
        // Row 0 is the market header, so rows 1 and 2 are commodities, with the one closing
        // soonest first.
        PullToRefreshListView open = filled(screen, R.id.tv_purchase_for, 3);
        List<List<String>> rows = texts(open);
        // The three dates are yesterday, tomorrow and four days out, followed by the subscribe
        // button's label.
        assertEquals(Arrays.asList("双低菜籽", "YC101", "42.00元", "10000", day(-1), day(1), day(4), "申购"), rows.get(1));
        assertEquals("GJ101", rows.get(2).get(1));

        // 申购交给交易模块：已登录的交易员进入销售模块的发行申购（市场的交易模式10），新品申购页关闭；申购后剩余数量减少
        rows(open).getView(2, null, open.getRefreshableView()).findViewById(R.id.tv_purchase_for).performClick();
        // The handover closes this screen, and waiting for that ensures the sale fragment is set
        // in the manager before it is read.
        Exchange.waitUntil(screen::isFinishing);
        Fragment sale = FragmentsManager.getInstance().getFragment();
        assertTrue(sale instanceof ManagerFragment);
        // The issue list sits two child-fragment levels deep and appears asynchronously. The wait
        // needs issues to resolve to a view before it counts the two rows.
        Exchange.waitUntil(() -> issues(sale) != null && SaleTestSupport.rowCount(issues(sale)) == 2);
        View row = SaleTestSupport.row(issues(sale), 1);
        assertEquals(Arrays.asList("赣南脐橙", "GJ101", "6000"), Arrays.asList(SaleTestSupport.text(row, gnnt.MEBS.Sale.m6.R.id.tv_commodity_name),
                SaleTestSupport.text(row, gnnt.MEBS.Sale.m6.R.id.tv_commodity_id), SaleTestSupport.text(row, gnnt.MEBS.Sale.m6.R.id.tv_quantity)));
        row.findViewById(gnnt.MEBS.Sale.m6.R.id.btn_purchase).performClick();
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) quantity.findViewById(android.R.id.custom)).getChildAt(0)).setText("10");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Exchange.waitUntil(() -> "申购成功".equals(SaleTestSupport.dialogMessage()));
        SaleTestSupport.confirmDialog();
        // The remaining quantity drops by the amount subscribed: 6000 minus 10 gives 5990 once the
        // row reloads.
        Exchange.waitUntil(() -> "5990".equals(SaleTestSupport.text(SaleTestSupport.row(issues(sale), 1), gnnt.MEBS.Sale.m6.R.id.tv_quantity)));
    }

    /** The sale module's issue subscription list (MainFragment's IssueCommodityFragment). */
    private static View issues(Fragment sale) {
        // Returns null at any missing level, fragment or view, so callers can poll it inside
        // waitUntil.
        Fragment main = sale.getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
        Fragment issues = main == null ? null : main.getChildFragmentManager().findFragmentByTag(IssueCommodityFragment.TAG);
        return issues == null || issues.getView() == null ? null : issues.getView().findViewById(gnnt.MEBS.Sale.m6.R.id.lv_commodity);
    }

    @Test
    public void withoutASessionTheExchangeRefusesAndTheListFillsAfterLogon() throws Exception {
        NewPurchaseActivity screen = Robolectric.buildActivity(NewPurchaseActivity.class).setup().get();
        PullToRefreshListView will = (PullToRefreshListView) screen.findViewById(R.id.lv_will_purchase);
        // This pull sends a request with no session, which the exchange refuses.
        pullToRefresh(will);
        // 拒绝的应答不改列表：仍在加载，不显示“暂无数据”
        assertEquals(0, rows(will).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_will_purchase_no_data).getVisibility());

        // A login plus another pull on the same screen is enough to fill it, so the earlier
        // refusal leaves the screen able to load.
        logOn();
        pullToRefresh(will);
        Exchange.waitUntil(() -> rows(will).getCount() == 7);
    }
}
