/*
 * Checks the signing/cancel history fragment, which is shown directly in the FundsScreens host
 * after login. A query over March to April 2024 lists four rows, compared by their action type.
 * Choosing spinner position 3 and querying again narrows the list to one row, whose bank and card
 * are checked. tearDown stops the session.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.column;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.pickDate;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForReplies;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest.RegestFlowFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing/cancel history. Nothing in the program opens RegestFlowFragment, so it is shown directly. */
@RunWith(RobolectricTestRunner.class)
public class SignHistoryTest {
    private FundsScreens screens;

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void historyInDateRangeFilteredByOperation() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.show(new RegestFlowFragment());
        // The condition is already true, so this wait ends at its first check. It only gives the
        // fragment one pass of waitFor before its views are read.
        waitFor(() -> true);
        PullToRefreshListView list = screens.view(R.id.m6b_lv_regest_refresh);

        pickDate(screens.view(R.id.m6b_tv_start_date), 2024, 3, 1);
        pickDate(screens.view(R.id.m6b_tv_end_date), 2024, 4, 30);
        screens.view(R.id.m6b_iv_query).performClick();
        waitForReplies();
        // Four records fall between 1 March and 30 April 2024, and their action types are compared
        // in list order.
        assertEquals(List.of("2", "0", "0", "0"), column(list, R.id.m6_dtv_action_type));

        ((Spinner) screens.view(R.id.m6b_spn_regestflow_type)).setSelection(3); // 解约
        // After position 3 (解约) is selected, the same one-pass wait runs so the selection is in
        // place before query is clicked.
        waitFor(() -> true);
        screens.view(R.id.m6b_iv_query).performClick();
        waitForReplies();
        assertEquals(List.of("B04"), column(list, R.id.m6b_dtv_bank));
        assertEquals(List.of("6225880010003456"), column(list, R.id.m6b_dtv_bankcard));
    }
}
