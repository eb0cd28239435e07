/*
 * Checks that the sale style can be fetched before login and reports buy pending orders, store
 * pick-up and web bill management. It then checks that logging in and opening a function loads the
 * module's shared MemoryData: the trade day, the commodities with their images, and the buy flag.
 * MemoryData is a singleton, so these reads are valid only after open has waited for initIsFinish.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sale style at login and the module's data load when a function opens. */
@RunWith(RobolectricTestRunner.class)
public class SaleLoginTest {
    private SaleTestSupport sale;

    @Before
    public void setUp() throws Exception {
        sale = new SaleTestSupport();
    }

    @After
    public void tearDown() {
        sale.close();
    }

    @Test
    public void saleStyleAtLoginThenDataLoadOnOpening() throws Exception {
        // The style request carries no session, so it can run before login; only the trade URL set
        // in SaleTestSupport's constructor is needed.
        SaleStyleVO style = sale.manager.getSaleStyle(sale.urls.getTradeURL());
        assertTrue(style.isSupportBuyPendingOrder());
        assertTrue(style.isSupportStorePickUpGoods());
        assertTrue(style.isBillManagementWeb());

        sale.login();
        sale.open(E_M6SaleFunctionKey.Trade_WithDrawOrder);

        // The expected day is the device's date formatted as yyyy-MM-dd, so a run that crosses
        // midnight between the load and this line would fail.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), MemoryData.getInstance().getCurTradeDay());
        assertEquals("普洱茶饼", MemoryData.getInstance().getCommodityMap().get("88001").getCommodityName());
        assertEquals(4, MemoryData.getInstance().getCommodityMap().size());
        assertNotNull(MemoryData.getInstance().getImageMap().get("88001"));
        assertTrue(MemoryData.getInstance().isSupportBuy());
        // The buy tab lives in MainFragment, which main() finds by its tag among the children of
        // the screen that open showed.
        assertEquals(android.view.View.VISIBLE, sale.main().getView().findViewById(R.id.rdBtn_buy).getVisibility());
    }
}
