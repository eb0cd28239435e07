/*
 * Opens the fund-transfer screen, queries all of June 2024 and checks the transfers between pools
 * that it lists. Each column is read out of the list in display order, so record ids, amounts and
 * out-pool ids line up row by row.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.column;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.pickDate;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForReplies;
import static org.junit.Assert.assertEquals;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfers between fund pools in a date range. */
@RunWith(RobolectricTestRunner.class)
public class TransferHistoryTest {
    private FundsScreens screens;

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void transfersInDateRangeNewestFirst() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.open(E_M6FundsFunctionKey.FundTransfer);
        waitFor(() -> true);
        PullToRefreshListView list = screens.view(R.id.m6b_lv_transter_refresh);

        pickDate(screens.view(R.id.m6b_tv_start_date), 2024, 6, 1);
        pickDate(screens.view(R.id.m6b_tv_end_date), 2024, 6, 30);
        screens.view(R.id.m6b_iv_query).performClick();
        waitForReplies();

        // Record 2 comes before record 1, newest first. Record 2 moved 1500.00 out of pool 11, and
        // record 1 moved 2000.00 out of pool 99.
        assertEquals(List.of("2", "1"), column(list, R.id.m6b_dtv_record));
        assertEquals(List.of("1500.00", "2000.00"), column(list, R.id.m6b_dtv_money));
        assertEquals(List.of("11", "99"), column(list, R.id.m6_dtv_out_sys));
    }
}
