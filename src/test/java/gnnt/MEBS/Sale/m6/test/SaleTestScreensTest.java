package gnnt.MEBS.Sale.m6.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.SaleTestSupport;
import gnnt.MEBS.Sale.m6.test.activity.TestMainActivity;
import gnnt.MEBS.Sale.m6.test.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.test.fragment.OrderTradeFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Exchange;

/** The test screens: the sale TestMainActivity's trade tab, each button opening its sale screen at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SaleTestScreensTest {
    /** One stand-in for the class: the test screen's addresses are fixed when its class loads. */
    private static ExchangeServer server;
    private ActivityController<TestMainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        System.clearProperty("exchange.server");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    /** Logs the trader on at the stand-in and opens TestMainActivity with the session in its Intent. */
    private TestMainActivity open() throws Exception {
        if (server == null) server = Exchange.start();
        System.setProperty("exchange.server", server.url());
        LogonReqVO logon = new LogonReqVO();
        logon.setUserID(SaleTestSupport.USER);
        logon.setPassword("1");
        LogonRepVO rep = (LogonRepVO) new HTTPCommunicate(server.url() + "/uic-frontend/mobileHttpServlet").getResponseVO(logon);

        Intent intent = new Intent().putExtra("MARKETID", "1").putExtra("MARKETNAME", "寄售市场")
                .putExtra("TRADERID", SaleTestSupport.USER).putExtra("SESSIONID", rep.getResult().getRetCode());
        controller = Robolectric.buildActivity(TestMainActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void eachButtonOpensItsSaleScreen() throws Exception {
        TestMainActivity activity = open();
        // The trade tab is checked at start.
        ManagerFragment manager = (ManagerFragment) activity.getSupportFragmentManager().findFragmentByTag(ManagerFragment.TAG);
        assertTrue(manager.isVisible());
        final FragmentManager stack = manager.getChildFragmentManager();
        final View panel = stack.findFragmentByTag(OrderTradeFragment.TAG).getView();
        // The screen's fixed addresses went through the exchange.server setting.
        assertEquals(server.url() + "/sale-frontend-trade/mobileHttpServlet", MemoryData.getInstance().getIssueURLVO().getTradeURL());

        // The stand-in's style has web store and bill pages: those buttons show and the native bill screens hide.
        Exchange.waitUntil(() -> panel.findViewById(R.id.btn_delivery_web).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_store_web).getVisibility());
        for (int id : new int[] {R.id.btn_delivery_apply, R.id.btn_delivery_record, R.id.btn_transfer_apply, R.id.btn_transfer_record}) {
            assertEquals(View.GONE, panel.findViewById(id).getVisibility());
        }

        int[] buttons = {R.id.btn_buy, R.id.btn_sell, R.id.btn_order_cancel, R.id.btn_holding, R.id.btn_order_query,
                R.id.btn_all_commodity, R.id.btn_selected_commodity, R.id.btn_trust, R.id.btn_direct_sell,
                R.id.btn_ratio_assign, R.id.btn_spec_assign, R.id.btn_store_web, R.id.btn_delivery_web};
        for (int id : buttons) {
            panel.findViewById(id).performClick();
            Exchange.waitUntil(() -> stack.getBackStackEntryCount() == 1);
            Fragment screen = stack.findFragmentById(R.id.sub_container);
            assertNotNull(screen.getView());
            if (screen instanceof gnnt.MEBS.Sale.m6.fragment.ManagerFragment) {
                Exchange.waitUntil(() -> MemoryData.getInstance().initIsFinish());
                // The module was initialised with the trader the screen took from its Intent.
                assertEquals(SaleTestSupport.USER, MemoryData.getInstance().getUserID());
            }
            // let the screen's first replies land before leaving it (a reply to a closed screen is not what this test checks)
            long until = System.currentTimeMillis() + 500;
            Exchange.waitUntil(() -> System.currentTimeMillis() > until);
            activity.onBackPressed();
            Exchange.waitUntil(() -> stack.getBackStackEntryCount() == 0);
        }
    }

    /** A rotation recreates the activity: the commodities the sale module loaded stay, as the app goes on. */
    @Test
    public void rotationKeepsTheLoadedCommodities() throws Exception {
        TestMainActivity activity = open();
        ManagerFragment manager = (ManagerFragment) activity.getSupportFragmentManager().findFragmentByTag(ManagerFragment.TAG);
        View panel = manager.getChildFragmentManager().findFragmentByTag(OrderTradeFragment.TAG).getView();
        Exchange.waitUntil(() -> panel.findViewById(R.id.btn_delivery_web).getVisibility() == View.VISIBLE);
        panel.findViewById(R.id.btn_buy).performClick();
        Exchange.waitUntil(() -> MemoryData.getInstance().initIsFinish() && !MemoryData.getInstance().getCommodityMap().isEmpty());

        controller.recreate();
        assertFalse(MemoryData.getInstance().getCommodityMap().isEmpty());
    }
}
