/*
 * Opens the auction tab of the main screen and checks its banner and two entries. openMall taps
 * the tab, drains the main looper, and returns the MallFragment found by its tag, asserting that
 * it is visible. One test logs a trader in and follows the auction entry into the bridge web
 * screen. The other shows that, without a trade login, an entry starts the trade login screen.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.BridgeWebActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.MallFragment;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;
import testsupport.Framework;

/** The auction tab (MallFragment): its banner from advert_query, its auction and trust pages. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private static Framework framework;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() {
        Framework.resetProcess();
    }

    private static MallFragment openMall(MainActivity main) {
        main.findViewById(R.id.radio_auction).performClick();
        // Draining the main looper lets the tab switch complete before the tag lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("auction_page");
        assertTrue(fragment instanceof MallFragment && fragment.isVisible());
        return (MallFragment) fragment;
    }

    @Test
    public void bannerShowsTheMallAdsAndTheAuctionPageOpensForALoggedInTrader() throws Exception {
        MainActivity main = Framework.startToMain();
        MallFragment mall = openMall(main);
        PollViewPager banner = (PollViewPager) mall.getView().findViewById(R.id.view_pager);
        // The banner counts as ready once its adapter has three ads, a page view exists, and that
        // view holds a bitmap, meaning its image has loaded.
        Exchange.waitUntil(() -> banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertTrue(Framework.texts(main).containsAll(java.util.List.of("竞拍大厅", "艺术品寄卖")));

        Framework.login(main, "trader16", "1");
        // The tab is tapped again after the login; the click below still goes through the
        // MallFragment reference taken before the login.
        openMall(main);
        mall.getView().findViewById(R.id.layout_auction).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("extra_url");
        // Only the prefix up to the trailing t= parameter is fixed; its value is not checked.
        assertTrue(url, url.startsWith(framework.exchange.url() + "/fw-web/auction.html?U=000000016&SI=" + Framework.session() + "&MODULE=2&UT=1&t="));
        BridgeWebActivity page = Robolectric.buildActivity(BridgeWebActivity.class, intent).setup().get();
        // The bridge screen built from that intent loads exactly the URL it was handed in
        // extra_url.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void withoutATradeLoginTheEntriesAskForTheLogin() throws Exception {
        MainActivity main = Framework.startToMain();
        openMall(main).getView().findViewById(R.id.layout_trust).performClick();
        // Tapping the trust entry with no trade login starts the trade login screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
