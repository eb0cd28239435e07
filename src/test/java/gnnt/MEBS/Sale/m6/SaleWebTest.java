/*
 * Checks that the store pick-up and bill-management web screens load the addresses that the sale
 * style reply supplied. getSaleStyle must run first so those addresses are known when the goto
 * methods build their screens.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store pick-up and bill-management pages open on the URLs the sale style gave. */
@RunWith(RobolectricTestRunner.class)
public class SaleWebTest {
    private SaleTestSupport sale;

    @Before
    public void setUp() throws Exception {
        sale = new SaleTestSupport();
        sale.login();
    }

    @After
    public void tearDown() {
        sale.close();
    }

    @Test
    public void storeAndBillPagesOpenOnTheStyleURLs() throws Exception {
        sale.manager.getSaleStyle(sale.urls.getTradeURL());
        sale.show(sale.manager.gotoStorePickUpGoodsWeb());
        WebView store = sale.view(sale.screen, R.id.wv_delivery);
        // The store address gets the session, user and logon-type query parameters. FromModuleID
        // appears as the literal text null.
        assertEquals(sale.server.url() + "/sale-web/store?sessionID=" + MemoryData.getInstance().getSessionID()
                + "&userID=000000016&FromModuleID=null&FromLogonType=mobile&LogonType=web", shadowOf(store).getLastLoadedUrl());
        // show replaces controller, and close destroys only the latest one, so the first activity
        // is shut down here before the second screen opens.
        sale.controller.pause().stop().destroy();

        sale.show(sale.manager.gotoBillManagementWeb());
        WebView bills = sale.view(sale.screen, R.id.wv_delivery);
        // Unlike the store page, the bill page is expected to load with no query parameters.
        assertEquals(sale.server.url() + "/sale-web/bill", shadowOf(bills).getLastLoadedUrl());
        assertEquals("仓单管理", SaleTestSupport.text(sale.screen.getView(), R.id.tv_title));
    }
}
