/*
 * Robolectric tests for market search over three markets handed to TradeManagementInterface before
 * each test. The first test drives MarketSearchActivity: filtering its grid by name or by pinyin
 * initials, the no-result state, the clear button, and the selected market returned as the
 * activity result. The second test builds MarketSearchEditText fields through the Field helper and
 * checks the search history that chosen markets form. That history is seen by any later field of
 * the same user and is emptied by the clear link.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.click;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.idle;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.type;
import static gnnt.MEBS.TransactionManagement.zhyh.TradeTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MarketSearchActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IMarketSearch;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.SearchMarketKeyTextWatcher;
import gnnt.MEBS.TransactionManagement.zhyh.view.MarketSearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Market search over the framework's markets (TradeManagementInterface.init hands them over), by name or by
 * the initials of their pinyin: MarketSearchActivity (started directly, nothing opens it) and the search field
 * MarketSearchEditText with its history (hosted directly, with the listener and text watcher it is made for).
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

    /**
     * Three markets with IDs 1, 2 and 3 in array order, for user 000000016 and session "0", are
     * passed to init before each test.
     */
    @Before
    public void markets() {
        TradeManagerVO vo = new TradeManagerVO();
        vo.setLogonSessionID("0");
        vo.setUserID("000000016");
        ArrayList<TradeManagerVO.IMarketInfo> markets = new ArrayList<>();
        String[] names = {"寄售市场", "农产品交易中心", "大宗商品市场"};
        for (int i = 0; i < names.length; i++) {
            TradeManagerVO.IMarketInfo m = new TradeManagerVO.IMarketInfo();
            m.setMarketID(i + 1);
            m.setMarketName(names[i]);
            markets.add(m);
        }
        vo.setMarketList(markets);
        TradeManagementInterface.getInstance().init(null, vo);
    }

    @After
    public void close() {
        // Pairs with the init in markets.
        TradeManagementInterface.getInstance().onDestroy();
    }

    /**
     * Joins each row's market name followed by '|'; an empty adapter gives "".
     */
    private static String names(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) sb.append(((MarketVO) adapter.getItem(i)).getMarketNM()).append('|');
        return sb.toString();
    }

    @Test
    public void searchPageFindsMarketsByNameOrInitialsAndReturnsTheChosenOne() {
        MarketSearchActivity page = Robolectric.buildActivity(MarketSearchActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        GridView grid = view(root, R.id.tm_gv_all_markets);
        // With no search text, the grid lists all markets in ID order.
        assertEquals("寄售市场|农产品交易中心|大宗商品市场|", names(grid.getAdapter()));

        type(root, R.id.tm_edt_search_market, "农产");
        assertEquals("农产品交易中心|", names(grid.getAdapter()));
        // SC matches the initials of shi chang, which ends 寄售市场 and 大宗商品市场; 农产品交易中心 has no such
        // pair, so it drops out.
        type(root, R.id.tm_edt_search_market, "SC");
        assertEquals("寄售市场|大宗商品市场|", names(grid.getAdapter()));
        type(root, R.id.tm_edt_search_market, "xyz");
        // When nothing matches, the grid is hidden and the failure layout is shown in its place.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, view(root, R.id.tm_ll_search_fail).getVisibility());

        click(root, R.id.tm_imgBtn_clear_select);
        // The clear button empties the search and restores all three markets.
        assertEquals(3, grid.getAdapter().getCount());
        // dzsp are the initials of 大宗商品, so only market 3 remains at position 0.
        type(root, R.id.tm_edt_search_market, "dzsp");
        // A click on row 0, with no row view, picks that market.
        grid.performItemClick(null, 0, 0);
        assertTrue(page.isFinishing());
        // The page finishes with result code 894 and the chosen MarketVO under selectedMarket; its
        // ID comes back as the string "3".
        assertEquals(894, shadowOf(page).getResultCode());
        assertEquals("3", ((MarketVO) shadowOf(page).getResultIntent().getSerializableExtra("selectedMarket")).getMarketId());
    }

    /** A search field as a screen would use it: matches shown in its popup, a chosen market goes into the history. */
    private static class Field implements IMarketSearch {
        /**
         * The field under test, hosted as the whole content of a bare FragmentActivity.
         */
        final MarketSearchEditText edit;
        /**
         * Names of the markets reported through marketSearchSelected, in order.
         */
        final List<String> selected = new ArrayList<>();
        /**
         * Set by returnPopupWindow; the tests read it right after construction.
         */
        PopupWindow popup;

        /**
         * The watcher shows the history when the text is empty. Otherwise it filters the field's
         * markets with searchKey and shows the popup with the matches.
         */
        Field() {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            edit = new MarketSearchEditText(host);
            host.setContentView(edit);
            edit.setiMarketSearch(this);
            edit.setTextChangedListener(new SearchMarketKeyTextWatcher(edit.getAllMarkets()) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        edit.displayHistoryRecord();
                    } else {
                        edit.displayMKMarkets(searchKey(s.toString()));
                        edit.popupWindowShow();
                    }
                }
            });
            // A single ACTION_DOWN at (1,1) is fed to the field, and the looper is idled so its
            // effects settle before the tests look at popup.
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
            edit.onTouchEvent(down);
            // The event is returned to the system pool once it has been delivered.
            down.recycle();
            idle();
        }

        ListView list() {
            // The list inside the popup's content view that holds the matches or the history.
            return (ListView) popup.getContentView().findViewById(R.id.tm_lv_market_popup);
        }

        /**
         * Builds the row view from the adapter, with no view to recycle, and clicks its name, as a
         * tap on that row would.
         */
        void choose(int row) {
            click(list().getAdapter().getView(row, null, list()), R.id.tm_tv_market_item_name);
        }

        @Override
        public void marketSearchSelected(MarketVO marketVO) {
            selected.add(marketVO.getMarketNM());
        }

        @Override
        public void noMarketSearchSelected() {
        }

        @Override
        public int PopupWindowHeight() {
            // A fixed popup height for the field to use.
            return 1000;
        }

        @Override
        public void returnPopupWindow(PopupWindow popupWindow) {
            popup = popupWindow;
        }
    }

    @Test
    public void chosenMarketsAreKeptNewestFirstUntilTheHistoryIsCleared() throws Exception {
        Field field = new Field();
        // A field for a user with no history yet shows no popup.
        assertFalse("no history yet", field.popup.isShowing());

        field.edit.setText("dzsp");
        assertEquals("大宗商品市场|", names(field.list().getAdapter()));
        field.choose(0);
        // The pause keeps the two choices from falling in the same clock millisecond.
        Thread.sleep(5);
        field.edit.setText("寄售");
        field.choose(0);
        assertEquals("[大宗商品市场, 寄售市场]", field.selected.toString());

        // another search field of the same user shows the history, the latest choice first
        Field next = new Field();
        // A new field shows the stored history at once, so the history outlives the field that
        // recorded it.
        assertTrue(next.popup.isShowing());
        assertEquals("寄售市场|大宗商品市场|", names(next.list().getAdapter()));
        assertEquals(View.VISIBLE, next.popup.getContentView().findViewById(R.id.tm_tv_clear_market_record).getVisibility());

        // Clearing the history closes the popup. A third field then opens with nothing to show.
        click(next.popup.getContentView(), R.id.tm_tv_clear_market_record);
        assertFalse(next.popup.isShowing());
        assertFalse(new Field().popup.isShowing());
    }
}
