/*
 * Opens the e-post market grid and the spot contract grid directly, and checks what each lists and
 * which web screen a tapped cell starts. tap builds the cell from the adapter and passes it to
 * performItemClick, so a click works even when the grid has laid out no children. The contract
 * grid's adapter is filled from the exchange asynchronously, so that test waits for it before
 * counting.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.EPostMarketActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SpotContractActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SpotMallWebActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;
import testsupport.Framework;

/** The e-post market grid and the spot contracts (both started directly: nothing opens them). */
@RunWith(RobolectricTestRunner.class)
public class SpotMarketsTest extends FrameworkScreens {
    private static void tap(GridView grid, int position) {
        // The position is also passed as the item id. getView with a null convertView creates a
        // fresh cell for the click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void ePostMarketListsTheStoredMarketsAndOpensTheMall() throws Exception {
        EPostMarketActivity ePost = Robolectric.buildActivity(EPostMarketActivity.class).setup().get();
        GridView grid = (GridView) ePost.findViewById(R.id.gv_market);
        assertEquals(1, grid.getAdapter().getCount());
        // The market name is taken as the text right after the heading in the screen's text list,
        // so this check depends on the order of the texts.
        assertEquals("综货易航交易市场", Framework.texts(ePost).get(1 + Framework.texts(ePost).indexOf("电子邮市场")));
        tap(grid, 0);
        Intent next = shadowOf(ePost).getNextStartedActivity();
        assertEquals(SpotMallWebActivity.class.getName(), next.getComponent().getClassName());
        // The mall address is the exchange's base URL plus a page named after market 3116.
        assertEquals(framework.exchange.url() + "/fw-web/market3116.html", next.getStringExtra("URL"));
    }

    @Test
    public void spotContractsComeFromTheExchangeSortedAndOpenTheirPage() throws Exception {
        SpotContractActivity spot = Robolectric.buildActivity(SpotContractActivity.class).setup().get();
        GridView grid = (GridView) spot.findViewById(R.id.gv_market);
        Exchange.waitUntil(() -> grid.getAdapter() != null);
        // Two contracts come back. The one named here sorts first, and tapping position 1 opens
        // the other contract's page.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("黑茶现货合同", ((FinancingResponseVO.FinancingInfo) grid.getAdapter().getItem(0)).getMarketName());

        tap(grid, 1);
        Intent next = shadowOf(spot).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(framework.exchange.url() + "/fw-web/financing2.html", next.getStringExtra("ADDURL"));
        assertEquals("现货合同", next.getStringExtra("title"));
        // 两秒内的第二次点击被忽略
        tap(grid, 0);
        // The guard is shown by the absence of any recorded intent, since the second tap follows
        // the first almost at once.
        assertNull(shadowOf(spot).getNextStartedActivity());
    }
}
