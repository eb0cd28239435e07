/*
 * Drives the news home's category-order screen under Robolectric. Each test builds the home view
 * through NewsNoticeManager inside a host activity, clicks the order button, and builds
 * NewsOrderActivity from the intent the home started. It then edits the selected grid and the
 * unselected list by clicking items, leaves by the back button and feeds the result code back to
 * the home. The home's nav radio group is read afterwards to check that its tabs follow the order
 * that was left behind. A new fixture is made in setUp and stopped in tearDown, so no test sees
 * another's state.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.activity.NewsOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing and ordering the news categories from the home, and the home's tabs afterwards. */
@RunWith(RobolectricTestRunner.class)
public class NewsOrderTest {
    private NewsFixture fx;
    private FragmentActivity home;
    private RadioGroup nav;

    @Before
    public void setUp() throws Exception {
        fx = new NewsFixture();
        home = NewsFixture.host(NewsNoticeManager.getInstance().getNewsView(fx.vo(), fx.framework));
        nav = home.findViewById(R.id.radiogroup_news_nav);
        // The three default tabs are the baseline; the selected grid later lists the same three
        // categories in the same order.
        NewsFixture.await(() -> nav.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    private List<String> tabs() {
        List<String> names = new ArrayList<>();
        // Each nav child is cast to TextView, which holds for radio buttons because RadioButton
        // extends TextView.
        for (int i = 0; i < nav.getChildCount(); i++) names.add(((TextView) nav.getChildAt(i)).getText().toString());
        return names;
    }

    private static List<String> names(android.widget.AdapterView<?> view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // the names come from the adapter's data and not from rows laid out on screen.
            names.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.tv_news_order_name)).getText().toString());
        }
        return names;
    }

    /** Opens the order screen from the home's button; returns the screen and the intent the home started. */
    private NewsOrderActivity openOrder(Intent[] started) {
        home.findViewById(R.id.imgBtn_news_order).performClick();
        // getNextStartedActivity removes the intent from the home's queue, so a second openOrder
        // in the same test reads only the intent its own click started.
        started[0] = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(NewsOrderActivity.class, started[0]).setup().get();
    }

    /** Leaves the order screen by its back button and hands its result to the home. */
    private int leave(NewsOrderActivity order, Intent started) throws Exception {
        order.findViewById(R.id.imgBtn_back).performClick();
        int result = shadowOf(order).getResultCode();
        // The started intent is handed back with the result so the home can match it to its own
        // request; the data intent is null because the tests rely only on the result code.
        shadowOf(home).receiveResult(started, result, null);
        NewsFixture.await(() -> true);
        return result;
    }

    @Test
    public void movedCategoryGoesLastAndTheHomeFollows() throws Exception {
        Intent[] started = new Intent[1];
        NewsOrderActivity order = openOrder(started);
        GridView selected = order.findViewById(R.id.dragGrid_news_order);
        ListView unselected = order.findViewById(R.id.listView_news_order);
        assertEquals(List.of("要闻", "市场动态", "行业资讯"), names(selected));

        // Clicking a selected item moves it to the unselected list, and clicking an unselected one
        // appends it after the remaining selected ones, so the first category ends up third.
        selected.performItemClick(null, 0, 0);
        assertEquals(List.of("市场动态", "行业资讯"), names(selected));
        assertEquals(List.of("要闻"), names(unselected));
        unselected.performItemClick(null, 0, 0);
        assertEquals(List.of("市场动态", "行业资讯", "要闻"), names(selected));

        // A changed order leaves with RESULT_OK, and the home then rebuilds its tabs in that
        // order.
        assertEquals(Activity.RESULT_OK, leave(order, started[0]));
        assertEquals(List.of("市场动态", "行业资讯", "要闻"), tabs());
    }

    @Test
    public void lastCategoryStaysAndAnUnchangedOrderIsNoChange() throws Exception {
        Intent[] started = new Intent[1];
        NewsOrderActivity order = openOrder(started);
        GridView selected = order.findViewById(R.id.dragGrid_news_order);
        selected.performItemClick(null, 0, 0);
        selected.performItemClick(null, 0, 0);
        // This third click targets the only category left; it is refused with the toast checked
        // below, so one category always stays selected.
        selected.performItemClick(null, 0, 0);
        assertEquals(List.of("行业资讯"), names(selected));
        assertEquals("至少保留一个版块", ShadowToast.getTextOfLatestToast());
        // Removing two categories is still a change, so leaving returns RESULT_OK and the home
        // keeps a single tab.
        assertEquals(Activity.RESULT_OK, leave(order, started[0]));
        assertEquals(List.of("行业资讯"), tabs());

        order = openOrder(started);
        // Reopening and leaving without touching anything returns RESULT_CANCELED, and the saved
        // single tab is left as it was.
        assertEquals(Activity.RESULT_CANCELED, leave(order, started[0]));
        assertEquals(List.of("行业资讯"), tabs());
    }
}
