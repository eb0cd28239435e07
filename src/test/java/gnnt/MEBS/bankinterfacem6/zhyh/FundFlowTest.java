/*
 * Opens the money flow screen for a logged-in trader. It checks the two fund pool tabs, pages the
 * first pool upward from 20 to 22 rows, then makes a withdrawal through the manager's own HTTP
 * connection and session. Pulling down afterwards must reload from the newest record. The rows are
 * read through the helpers rows, top and column, which skip the pull labels and read each
 * DoubleTextView's value line.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.column;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.pull;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.rows;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.top;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.FundFlowItemFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.OutFundsReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Money flow, one tab per fund pool, paged up and refreshed down. */
@RunWith(RobolectricTestRunner.class)
public class FundFlowTest {
    private FundsScreens screens;

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void poolTabsPageUpAndRefreshDown() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        Fragment frame = screens.open(E_M6FundsFunctionKey.FundFlow);
        // The pager appears only after the pools have loaded, so its absence right after open is
        // expected.
        waitFor(() -> screens.activity.findViewById(R.id.m6b_viewpager) != null);
        ViewPager tabs = screens.view(R.id.m6b_viewpager);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("一级发行资金池", tabs.getAdapter().getPageTitle(0));
        assertEquals("定价竞价资金池", tabs.getAdapter().getPageTitle(1));

        // The screen nests its fragments two levels deep: the frame's first child fragment holds
        // the pager, and that fragment's first child is the first pool's tab.
        Fragment tab = frame.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        assertEquals("99", tab.getArguments().getString(FundFlowItemFragment.BUNDLE_FUND_ID));
        PullToRefreshListView list = tab.getView().findViewById(R.id.m6b_lv_found_refresh);
        // The first page holds 20 rows, and the newest record, number 22, is on top, so records
        // run from newest to oldest.
        waitFor(() -> rows(list).getCount() == 20);
        assertEquals("22", top(rows(list).getView(0, null, null), R.id.m6b_dtv_record));

        // Pulling up at the end of the list loads the next page, adding the remaining two records
        // (22 rows in all), with record 1 last.
        pull(list, true);
        waitFor(() -> rows(list).getCount() == 22);
        assertEquals("1", top(rows(list).getView(21, null, null), R.id.m6b_dtv_record));

        // a withdrawal elsewhere, then pulling down starts again from the newest record
        OutFundsReqVO out = new OutFundsReqVO();
        out.setUserId("000000016");
        // The withdrawal reuses the session held in MemoryData, so the exchange books it for the
        // same logged-in trader.
        out.setSessionId(MemoryData.getInstance().getSessionId());
        out.setBankId("B01");
        out.setFPI("99");
        out.setOM("100");
        out.setFundPwd("123456");
        InfoListMessagRepVO rep = (InfoListMessagRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(out);
        // A retcode of 0 means the withdrawal was accepted; anything else would leave the flow
        // without the new record.
        assertEquals(0, rep.getResult().getRetcode());
        // Pulling down discards the pages loaded so far and fetches the first 20 rows again.
        pull(list, false);
        waitFor(() -> rows(list).getCount() == 20);
        assertEquals("26", column(list, R.id.m6b_dtv_record).get(0));
        assertEquals("出金", column(list, R.id.m6b_dtv_digest_nm).get(0));
        // The withdrawn amount of 100 shows as a signed, two-decimal debit in the newest row.
        assertEquals("-100.00", column(list, R.id.m6_dtv_accrual).get(0));
        assertEquals("49899.00", column(list, R.id.m6_dtv_balance).get(0));
    }
}
