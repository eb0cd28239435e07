/*
 * Checks the announcement settings screen as the announcements page opens it on a first visit.
 * setUp inits NewsNoticeManager with the fixture, hosts ProdamationFragment, takes the intent it
 * started with the first-visit flag, and builds ProdamationSetActivity from that intent. The tests
 * pick markets in the drag grid, switch the radio group to push to get a push-market list and a
 * push-type grid, then press back, answer the confirmation dialog and read what the fixture server
 * received through NewsProtocols.noticeSetting for the fixture's PINS code. The first element of
 * that array holds the push market ids and the second the push type ids, each id followed by a
 * comma.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import exchange.NewsProtocols;
import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.newsprodamation.zhyh.activity.ProdamationSetActivity;
import gnnt.MEBS.newsprodamation.zhyh.fragment.ProdamationFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The announcement settings that the announcements page opens on its first visit. */
@RunWith(RobolectricTestRunner.class)
public class ProdamationSetTest {
    private NewsFixture fx;
    private FragmentActivity host;
    private Intent started;
    private ProdamationSetActivity settings;

    @Before
    public void setUp() throws Exception {
        fx = new NewsFixture();
        NewsNoticeManager.getInstance().init(fx.vo(), fx.framework);
        host = NewsFixture.host(new ProdamationFragment());
        // The page starts the settings screen by itself on this visit; peek checks for the intent
        // without consuming it, so the next line can still take it.
        NewsFixture.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        started = shadowOf(host).getNextStartedActivity();
        assertTrue(started.getBooleanExtra(ProdamationSetActivity.EXTRA_IS_FIRST, false));
        settings = Robolectric.buildActivity(ProdamationSetActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        fx.stop();
    }

    /**
     * Builds each row afresh and clicks the one whose text view under textId equals name, passing
     * that row as the clicked view; an AssertionError is thrown when no row matches, so a renamed
     * item cannot pass unnoticed.
     */
    private static void clickItem(AdapterView<?> view, String name, int textId) {
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            android.view.View row = view.getAdapter().getView(i, null, view);
            if (name.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                view.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's positive button comes from the gnntUtil library's resources,
        // hence the fully qualified R.
        dialog.findViewById(gnnt.MEBS.gnntUtil.R.id.btn_positive).performClick();
    }

    @Test
    public void chosenMarketsAndPushSettingAreSaved() throws Exception {
        DragGridView markets = settings.findViewById(R.id.dragGrid_setmarket);
        // Two markets are offered; both are ticked here, and they later become the page's market
        // tabs.
        assertEquals(2, markets.getAdapter().getCount());
        clickItem(markets, "华东现货市场", R.id.tv_market_name);
        clickItem(markets, "西南农产品市场", R.id.tv_market_name);

        ((RadioGroup) settings.findViewById(R.id.rg_setting)).check(R.id.rb_push);
        // The push views exist only after switching to push, so the list is awaited before the
        // views are looked up.
        NewsFixture.await(() -> settings.findViewById(R.id.lv_tuisong_market) != null);
        ListView pushMarkets = settings.findViewById(R.id.lv_tuisong_market);
        GridView pushTypes = settings.findViewById(R.id.gv_tuisong_type);
        // Three push types are offered; two of them are ticked below.
        assertEquals(3, pushTypes.getAdapter().getCount());
        clickItem(pushMarkets, "西南农产品市场", R.id.tv_market_name);
        clickItem(pushTypes, "交易公告", R.id.tv_name);
        clickItem(pushTypes, "系统公告", R.id.tv_name);

        settings.findViewById(R.id.imgBtn_back).performClick();
        confirm();
        NewsFixture.await(settings::isFinishing);
        assertEquals("公告设置保存成功", ShadowToast.getTextOfLatestToast());
        // One market is ticked for push, giving "7,", and the two ticked types give "1,3,"; each
        // id carries a trailing comma.
        assertArrayEquals(new String[] {"7,", "1,3,"}, NewsProtocols.of(fx.server).noticeSetting(NewsFixture.PINS_CODE));

        // back on the announcements page the chosen markets are its tabs
        shadowOf(host).receiveResult(started, shadowOf(settings).getResultCode(), null);
        // Once the settings result reaches the page, its nav holds the app's own tab plus the two
        // chosen markets, three in all.
        RadioGroup nav = host.findViewById(R.id.radiogroup_prodamation_nav);
        NewsFixture.await(() -> nav.getChildCount() == 3);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) tabs.add(((TextView) nav.getChildAt(i)).getText().toString());
        assertEquals(List.of("综合平台", "华东现货市场", "西南农产品市场"), tabs);
    }

    @Test
    public void leavingAgainAfterTheConfirmationWasCancelledSendsEachChoiceOnce() throws Exception {
        ((RadioGroup) settings.findViewById(R.id.rg_setting)).check(R.id.rb_push);
        NewsFixture.await(() -> settings.findViewById(R.id.lv_tuisong_market) != null);
        clickItem(settings.<ListView>findViewById(R.id.lv_tuisong_market), "西南农产品市场", R.id.tv_market_name);
        clickItem(settings.<GridView>findViewById(R.id.gv_tuisong_type), "交易公告", R.id.tv_name);

        settings.findViewById(R.id.imgBtn_back).performClick();
        ShadowDialog.getLatestDialog().cancel(); // the back key on the confirmation
        // Back is pressed a second time after the dialog was cancelled; the server still receives
        // "1," and not "1,1,", so ids from the first attempt are not appended again.
        settings.findViewById(R.id.imgBtn_back).performClick();
        confirm();
        NewsFixture.await(settings::isFinishing);
        assertArrayEquals(new String[] {"7,", "1,"}, NewsProtocols.of(fx.server).noticeSetting(NewsFixture.PINS_CODE));
    }

    @Test
    public void pushNeedsBothSidesAndNoPushIsConfirmed() throws Exception {
        ((RadioGroup) settings.findViewById(R.id.rg_setting)).check(R.id.rb_push);
        NewsFixture.await(() -> settings.findViewById(R.id.lv_tuisong_market) != null);
        ListView pushMarkets = settings.findViewById(R.id.lv_tuisong_market);
        clickItem(pushMarkets, "华东现货市场", R.id.tv_market_name);

        settings.findViewById(R.id.imgBtn_back).performClick();
        // A push market with no push type is refused by this toast on back: the screen stays open
        // and the server receives nothing, so noticeSetting returns null.
        assertEquals("已选择推送的市场，请选择公告类型", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertNull(NewsProtocols.of(fx.server).noticeSetting(NewsFixture.PINS_CODE));

        // taking the market off again means no push at all, which is asked and then saved
        clickItem(pushMarkets, "华东现货市场", R.id.tv_market_name);
        // With both push sides empty again, back asks for confirmation, and confirming sends two
        // empty strings.
        settings.findViewById(R.id.imgBtn_back).performClick();
        confirm();
        NewsFixture.await(settings::isFinishing);
        assertArrayEquals(new String[] {"", ""}, NewsProtocols.of(fx.server).noticeSetting(NewsFixture.PINS_CODE));
    }
}
