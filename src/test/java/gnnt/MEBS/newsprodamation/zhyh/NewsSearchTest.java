/*
 * Exercises search from the news home. setUp builds the home and waits until its database answers
 * a key search, which shows that the newest news has been cached. openHistory clicks the home's
 * search button and builds NewsHistorySearchActivity from the started intent; that screen trims
 * the typed key, starts NewsSearchActivity with it and records it in its history. The search
 * screen lists matching cached news, and tapping a result starts NewsDetailActivity with that news
 * page's URL on the fixture server. The history list shows the newest keys first, at most three,
 * followed by a row that clears them.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsHistorySearchActivity;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsSearchActivity;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Searching the news the home has cached, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {
    private NewsFixture fx;
    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        fx = new NewsFixture();
        home = NewsFixture.host(NewsNoticeManager.getInstance().getNewsView(fx.vo(), fx.framework));
        // the home caches the newest news of the categories it shows
        NewsFixture.await(() -> !NewsDBManager.getInstance(home).searchNewsFromKey("客户端").isEmpty());
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    /**
     * The controller is returned instead of the activity so a test can later drive the lifecycle
     * (pause to resume) and make the history screen reload its list.
     */
    private ActivityController<NewsHistorySearchActivity> openHistory() {
        home.findViewById(R.id.imgBtn_news_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(NewsHistorySearchActivity.class, intent).setup();
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row, the clear row included, is read through tv_history_name, so the clear
            // row's label appears among the returned texts.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_history_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void searchFindsCachedNewsOpensItAndRemembersTheKey() {
        ActivityController<NewsHistorySearchActivity> history = openHistory();
        NewsHistorySearchActivity historyActivity = history.get();
        ((EditText) historyActivity.findViewById(R.id.edt_text)).setText(" 交易 ");
        // The key was typed with a space on each side; the extra checked next shows it is trimmed
        // before the search screen starts.
        historyActivity.findViewById(R.id.btn_search).performClick();

        Intent intent = shadowOf(historyActivity).getNextStartedActivity();
        assertEquals("交易", intent.getStringExtra(NewsSearchActivity.EXTRA_KEY));
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        assertEquals("交易", ((TextView) search.findViewById(R.id.tv_news_search_title)).getText().toString());
        ListView results = search.findViewById(R.id.listview_news_search);
        // Only one cached news matches the key, and the adapter's items are the news objects
        // themselves, so the title is read with getItem.
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("交易系统升级顺利完成", ((NewsResponseVO.News) results.getAdapter().getItem(0)).getTitle());

        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is the fixture server's base URL followed by a path for this news.
        assertEquals(fx.server.url() + "/np-info/news/1/1010.html", detail.getStringExtra(NewsDetailActivity.EXTRA_URL));

        // back on the history screen the key is listed, with the clear row under it
        history.pause().stop().restart().start().resume();
        // The list is read only after the restart cycle, so it shows what was stored during the
        // search just made.
        ListView list = historyActivity.findViewById(R.id.lv_news_history);
        assertEquals(List.of("交易", "清除历史搜索"), rows(list));
    }

    @Test
    public void historyKeepsTheNewestThreeAndClears() {
        NewsHistorySearchActivity activity = openHistory().get();
        EditText edit = activity.findViewById(R.id.edt_text);
        // Four keys are searched in turn; with only the newest three kept, newest first, the first
        // key drops out.
        for (String key : new String[] {"市场", "仓单", "交收", "会员"}) {
            edit.setText(key);
            activity.findViewById(R.id.btn_search).performClick();
        }
        ListView list = activity.findViewById(R.id.lv_news_history);
        assertEquals(List.of("会员", "交收", "仓单", "清除历史搜索"), rows(list));

        // a blank key only shows the hint
        shadowOf(activity).clearNextStartedActivities();
        // Two spaces trim to an empty key, so the click must start nothing and only show the hint
        // toast.
        edit.setText("  ");
        activity.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The hint toast carries its own view, so its text is read from that view's TextView.
        assertEquals("请输入搜索内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Position 3 is the clear row that follows the three keys; tapping it empties the adapter,
        // clear row included.
        list.performItemClick(null, 3, 3);
        assertEquals(0, list.getAdapter().getCount());
    }
}
