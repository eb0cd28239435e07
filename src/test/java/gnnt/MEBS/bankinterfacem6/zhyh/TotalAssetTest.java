/*
 * Opens the total-asset screen for a logged-in trader and checks the fund pools it lists and the
 * sum shown above them. The test waits until the total field has any text before reading it or the
 * list. It then reads two pool rows from the list adapter and checks the first row field by field.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.rows;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.text;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trader's money per fund pool and the sum of their balances. */
@RunWith(RobolectricTestRunner.class)
public class TotalAssetTest {
    private FundsScreens screens;

    @After
    public void tearDown() {
        screens.stop();
    }

    @Test
    public void poolsAndTheirSum() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.open(E_M6FundsFunctionKey.UserToatlAsset);
        TextView total = screens.view(R.id.m6b_tv_total_asset_allmoney);
        waitFor(() -> total.getText().length() > 0);

        // 58000.00 is the sum of the pool balances. The first pool alone holds 50000.00, so the
        // second holds 8000.00.
        assertEquals("58000.00", total.getText().toString());
        PullToRefreshListView pools = screens.view(R.id.m6b_lv_total_asset_refresh);
        assertEquals(2, rows(pools).getCount());
        View first = rows(pools).getView(0, null, null);
        assertEquals("一级发行资金池", text(first, R.id.m6b_total_asset_fundpool_nm));
        // Available 48000.00 plus frozen 2000.00 equals the 50000.00 balance checked two lines
        // below.
        assertEquals("48000.00", text(first, R.id.m6b_tv_total_asst_able_money));
        assertEquals("2000.00", text(first, R.id.m6b_tv_total_asset_freeze_money));
        assertEquals("50000.00", text(first, R.id.m6b_total_asset_fundpool_balance));
    }
}
