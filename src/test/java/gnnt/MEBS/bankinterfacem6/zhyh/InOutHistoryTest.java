/*
 * Drives the history tab of the in/out money screen through FundsScreens for a logged-in trader.
 * setUp opens the screen and moves its pager to the second page. It then waits until that page's
 * date field exists, and only then looks up the list and the query button. Each test picks dates,
 * clicks query, waits for replies and reads rows back from the list's adapter. tearDown stops the
 * FundsScreens session after every test.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.column;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.pickDate;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.rows;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.top;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForReplies;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** In/out money history, the second tab of the in/out money screen. */
@RunWith(RobolectricTestRunner.class)
public class InOutHistoryTest {
    private FundsScreens screens;
    private PullToRefreshListView list;
    private View query;

    @After
    public void tearDown() {
        screens.stop();
    }


    @Before
    public void setUp() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.open(E_M6FundsFunctionKey.InOutMoney);
        // The pager is used only once it is in the hierarchy. setCurrentItem(1) brings up the
        // history page, whose views are awaited next.
        waitFor(() -> screens.activity.findViewById(R.id.m6b_viewpager) != null);
        ((ViewPager) screens.view(R.id.m6b_viewpager)).setCurrentItem(1);
        // The history page's views appear only after the pager has moved, so a lookup before this
        // wait could find nothing.
        waitFor(() -> screens.activity.findViewById(R.id.m6b_tv_start_date) != null);
        list = screens.view(R.id.m6b_lv_regest_refresh);
        query = screens.view(R.id.m6b_iv_query);
    }

    @Test
    public void historyFiltersByDateAndTypeAndPagesUp() throws Exception {
        // June 2024 till today: 21 records, newest first, 20 a page
        pickDate(screens.view(R.id.m6b_tv_start_date), 2024, 6, 1);
        // Only the start date is set, so the end date stays where the screen put it.
        query.performClick();
        waitForReplies();
        // There are 21 records at 20 a page, so the first query fills one page: the list holds 20
        // rows and its top row is record 21.
        assertEquals(20, rows(list).getCount());
        assertEquals("21", top(rows(list).getView(0, null, null), R.id.m6b_dtv_record_id));
        // Pulling up asks for the next page. Only record 1 is left, so the count reaches 21 and
        // the last row, at index 20, is record 1.
        FundsScreens.pull(list, true);
        waitFor(() -> rows(list).getCount() == 21);
        assertEquals("1", top(rows(list).getView(20, null, null), R.id.m6b_dtv_record_id));

        // withdrawals only, up to 10 June
        ((Spinner) screens.view(R.id.m6b_spn_transfer_type)).setSelection(2);
        // Spinner position 2 is the type whose rows read 出金. With the end date moved to 10 June,
        // only records 9, 6 and 3 remain, newest first.
        pickDate(screens.view(R.id.m6b_tv_end_date), 2024, 6, 10);
        query.performClick();
        waitForReplies();
        assertEquals(List.of("9", "6", "3"), column(list, R.id.m6b_dtv_record_id));
        assertEquals(List.of("出金", "出金", "出金"), column(list, R.id.m6b_dtv_transfer_type));
    }

    @Test
    public void startAfterEndIsRefusedWithoutQuery() throws Exception {
        pickDate(screens.view(R.id.m6b_tv_start_date), 2024, 6, 10);
        pickDate(screens.view(R.id.m6b_tv_end_date), 2024, 6, 1);
        query.performClick();
        // The refusal is shown by a toast and an empty list. waitForReplies still runs, so a query
        // sent by the click would have had time to fill the list.
        waitForReplies();

        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list).getCount());
    }
}
