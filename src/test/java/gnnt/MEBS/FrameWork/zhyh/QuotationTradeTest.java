package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.QuotationTradeFragment;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.UserQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;

/** Job 4: the trade tab (QuotationTradeFragment): quote list, my commodities, search, detail, trade button. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTradeTest {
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

    @Test
    public void quotesMyCommoditiesSearchDetailAndTrade() throws Exception {
        MainActivity main = Framework.startToMain();
        QuotationTradeFragment trade = (QuotationTradeFragment) main.getSupportFragmentManager().findFragmentByTag("trade_page");
        List<Fragment> pages = trade.getChildFragmentManager().getFragments();
        Fragment quotes = pages.get(0);
        Fragment mine = pages.get(1);
        assertTrue(quotes instanceof UserQuoteFragment && quotes.isVisible());
        assertTrue(mine instanceof MyCommodityFragment && !mine.isVisible());

        // detail: a row of the quote list opens the commodity's quotation
        Exchange.waitUntil(() -> Framework.texts(main).contains("黑茶"));
        ListView list = ((MyCommodityView) quotes.getView().findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.myCommodityView)).getQuotationListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HC002", detail.getStringExtra("mCommodityID"));

        // my commodities
        trade.getView().findViewById(R.id.radio_optional).performClick();
        assertTrue(mine.isVisible());
        assertFalse(quotes.isVisible());

        // search
        trade.getView().findViewById(R.id.img_search).performClick();
        assertEquals(CommoditySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // trade: the trade module, which first asks for its login
        trade.getView().findViewById(R.id.btn_trade).performClick();
        Exchange.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(NewLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
