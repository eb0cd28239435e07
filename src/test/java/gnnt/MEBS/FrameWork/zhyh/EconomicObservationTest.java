/*
 * Robolectric tests of the economic observation flow, using helpers such as rows and titles from
 * MemberScreens. Opening the news screen starts the picker for a result. The tests build that
 * picker from the recorded Intent, tap members, leave with back, and pass the picker's result code
 * to the news screen by hand. The news screen then shows one tab and page per followed member, and
 * each page adds older news when pulled up. Other tests cover the picker's search, its drag
 * ordering and following nobody.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationDetialActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;

/**
 * Economic observation: EconomicObservationActivity, started directly (nothing opens it), first asks for the
 * broker members to follow (EconomicObservationSetActivity, the market picker), then shows each one's news from the
 * exchange stand-in (MemberNews), newest first, older ones on pulling up.
 */
public class EconomicObservationTest extends MemberScreens {
    /** The picker the news screen opened for its result. */
    private static EconomicObservationSetActivity picker(EconomicObservationActivity news) {
        // peek leaves the request recorded, so back can later take it with
        // getNextStartedActivityForResult and deliver the result against it.
        Intent intent = shadowOf(news).peekNextStartedActivityForResult().intent;
        assertEquals(EconomicObservationSetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EconomicObservationSetActivity.class, intent).setup().get();
    }

    private static GridView grid(EconomicObservationSetActivity picker) {
        return (GridView) picker.findViewById(R.id.dragGrid_setmarket);
    }

    private static void tap(EconomicObservationSetActivity picker, int position) {
        GridView grid = grid(picker);
        // Passes the child view at that position, with the position reused as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Leaves the picker with its back button and hands its result to the news screen. */
    private static void back(EconomicObservationSetActivity picker, EconomicObservationActivity news) throws InterruptedException {
        picker.findViewById(R.id.iv_back).performClick();
        assertTrue(picker.isFinishing());
        // Results are not passed automatically between activities built separately. The picker's
        // result code is therefore handed to the news screen with the Intent it was started with,
        // and the data Intent is null.
        shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
        Exchange.waitUntil(() -> true);
    }

    private static List<String> tabs(EconomicObservationActivity news) {
        RadioGroup nav = (RadioGroup) news.findViewById(R.id.rg_economic_nav);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) names.add(((RadioButton) nav.getChildAt(i)).getText().toString());
        return names;
    }

    /** The news list of the page shown now. */
    private static PullToRefreshListView shownList(EconomicObservationActivity news) {
        // Takes the first fragment that is resumed, has a view and reports its user-visible hint;
        // if none does, the helper fails the test.
        for (android.support.v4.app.Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getUserVisibleHint() && f.getView() != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.lv_economic);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Scrolls the list to its end and drags it up far enough to load older news. */
    private static void pullUp(PullToRefreshListView view) throws InterruptedException {
        ListView list = view.getRefreshableView();
        // Scrolls one list height at a time until the list cannot move further down, waiting
        // between steps so new rows can lay out.
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight());
            Exchange.waitUntil(() -> true);
        }
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down at the centre, ten moves of 30 pixels upward each, and an up 300 pixels above the
        // start make one upward drag at the list's end.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void followedMembersNewsNewestFirstThenOlderOnPullingUp() throws Exception {
        EconomicObservationActivity news = Robolectric.buildActivity(EconomicObservationActivity.class).setup().get();
        EconomicObservationSetActivity picker = picker(news);
        // Both followable members are listed before any search.
        assertEquals(2, grid(picker).getAdapter().getCount());
        // The tap order sets the tab order that is checked after back.
        tap(picker, 0);
        tap(picker, 1);
        back(picker, news);
        assertEquals("[长沙茶业, 湘粮集团]", tabs(news).toString());

        PullToRefreshListView first = shownList(news);
        // The first page arrives with 10 rows, newest first; pulling up adds the 2 older ones,
        // making 12.
        Exchange.waitUntil(() -> rows(first).getCount() == 10);
        assertEquals("新茶品鉴会", titles(first).get(0));
        assertEquals("黑茶现货周报（第2期）", titles(first).get(9));
        pullUp(first);
        Exchange.waitUntil(() -> rows(first).getCount() == 12);
        assertEquals("黑茶现货周报（第1期）", titles(first).get(11));

        // The refreshable list has header views ahead of the data, so the first news row sits at
        // position getHeaderViewsCount().
        first.getRefreshableView().performItemClick(null, first.getRefreshableView().getHeaderViewsCount(), 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(EconomicObservationDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("新茶品鉴会", detail.getStringExtra("EXTRA_TITLE"));
        // The detail URL carries the member and news ids of the clicked row.
        assertTrue(detail.getStringExtra("DETAIL_URL").endsWith("/fw-web/member-news.html?MEMBERID=1&NID=12"));

        ((RadioButton) ((RadioGroup) news.findViewById(R.id.rg_economic_nav)).getChildAt(1)).setChecked(true);
        // Checking the second tab's radio button switches the page; its list then holds that
        // member's two news items.
        Exchange.waitUntil(() -> titles(shownList(news)).size() == 2);
        assertEquals("[油菜籽收储启动, 早稻收购价公布]", titles(shownList(news)).toString());
    }

    @Test
    public void pickerSearchesByNameInitialsOrMemberNumberAndKeepsTheDraggedOrder() throws Exception {
        EconomicObservationActivity news = Robolectric.buildActivity(EconomicObservationActivity.class).setup().get();
        EconomicObservationSetActivity picker = picker(news);
        EditText search = (EditText) picker.findViewById(R.id.et_set_market_search);
        // The search matches name initials here and a member number below. Text that matches
        // nothing shows the ll_search_fail view.
        search.setText("xl");
        assertEquals(1, grid(picker).getAdapter().getCount());
        assertEquals("湘粮集团", nameAt(picker, 0));
        search.setText("0001");
        assertEquals(1, grid(picker).getAdapter().getCount());
        assertEquals("长沙茶业", nameAt(picker, 0));
        search.setText("qq");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_search_fail).getVisibility());
        search.setText("");
        // Waits until both grid children are laid out again, because the drag below uses their
        // positions.
        Exchange.waitUntil(() -> grid(picker).getChildCount() == 2);

        // 长按湘粮集团，拖到长沙茶业上松开
        tap(picker, 0);
        tap(picker, 1);
        GridView grid = grid(picker);
        // The first child is taken before the drag starts, so the drop can be aimed at its
        // position.
        View target = grid.getChildAt(0);
        // The long click on the second item starts the drag. The up event just inside the first
        // child's top-left corner drops it there, which reverses the tab order.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, target.getLeft() + 1, target.getTop() + 1, 0));
        back(picker, news);
        assertEquals("[湘粮集团, 长沙茶业]", tabs(news).toString());
    }

    private static String nameAt(EconomicObservationSetActivity picker, int position) {
        // Reads the member name from the adapter's MemberInfoItem at that position, so it reflects
        // the filtered list.
        return ((gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationSetAdapter.MemberInfoItem) grid(picker).getAdapter().getItem(position))
                .marketInfo.getName();
    }

    @Test
    public void followingNobodyIsConfirmedAndClosesTheNews() throws Exception {
        EconomicObservationActivity news = Robolectric.buildActivity(EconomicObservationActivity.class).setup().get();
        EconomicObservationSetActivity picker = picker(news);
        picker.findViewById(R.id.iv_back).performClick();
        // With no member selected, back asks for confirmation before closing.
        assertTrue(Framework.dialogTexts().contains("您确定不关注任何经纪会员吗？"));
        Framework.clickDialog(true);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back the same way as in back; on receiving it, the news
        // screen finishes too.
        shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
        assertTrue(news.isFinishing());
    }
}
