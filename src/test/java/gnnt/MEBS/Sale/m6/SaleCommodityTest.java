/*
 * Checks the commodity picking screens: the full list, the self-selected list, the search dialog,
 * and that the self-selection and search history carry over to a new session. Tests get lists by
 * the SellCommodityFragment tags and toggle commodities with each row's add-or-remove button.
 * Search results are read straight from the dialog's adapter. The second test also checks
 * MemoryData's self-selection list after a removal.
 */
package gnnt.MEBS.Sale.m6;

import static gnnt.MEBS.Sale.m6.SaleTestSupport.row;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.rowCount;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.fragment.CommoditySearchFragment;
import gnnt.MEBS.Sale.m6.fragment.SellCommodityFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commodity lists for picking (all and self-selected), search, and the kept self-selection. */
@RunWith(RobolectricTestRunner.class)
public class SaleCommodityTest {
    /**
     * Reassigned in the first test to start a second session. tearDown closes whichever session is
     * current.
     */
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
    public void allAndSelfSelectedListsWithSearch() throws Exception {
        sale.open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        View all = sale.view(sale.fragment(SellCommodityFragment.TAG_ALL), R.id.lv_commodity);
        // delisted and delisting commodities are not offered
        sale.waitUntil(() -> rowCount(all) == 2);
        // The second row is commodity 88002, whose lowest sell price is 560.00. Its button adds it
        // to the self-selection that is checked later.
        View teaTray = row(all, 1);
        assertEquals("88002", text(teaTray, R.id.tv_commodity_id));
        assertEquals("560.00", text(teaTray, R.id.tv_sell_lowest));
        teaTray.findViewById(R.id.imgBtn_add_or_remove).performClick();

        // search by code, pick the result: its sell listings open above the tabs
        sale.main().getView().findViewById(R.id.btn_search).performClick();
        // The search dialog is found as a tagged fragment, and its view is waited for separately
        // before fields are used.
        sale.waitUntil(() -> sale.fragment(CommoditySearchFragment.TAG) != null);
        DialogFragment search = (DialogFragment) sale.fragment(CommoditySearchFragment.TAG);
        sale.waitUntil(() -> search.getView() != null);
        ((EditText) sale.view(search, R.id.edt_search)).setText("普洱");
        ListView results = sale.view(search, R.id.lv_commodity);
        // The result count is asserted right after the text is set, with no wait, so the filter
        // takes effect at once.
        assertEquals(1, results.getAdapter().getCount());
        results.getAdapter().getView(0, null, results).performClick();
        sale.waitUntil(() -> sale.fragment("PendingOrderMainFragment") != null && sale.fragment("PendingOrderMainFragment").getView() != null);
        // Choosing the result opens the listing screen titled with the commodity's name.
        assertEquals("买入 普洱茶饼", text(sale.fragment("PendingOrderMainFragment").getView(), R.id.tv_title));
        // Pops the screen's child back stack so the tabs are reachable again.
        sale.screen.getChildFragmentManager().popBackStack();

        sale.main().getView().findViewById(R.id.rdBtn_selected_commodity).performClick();
        sale.waitUntil(() -> sale.fragment(SellCommodityFragment.TAG_SELECTED) != null
                && sale.fragment(SellCommodityFragment.TAG_SELECTED).getView() != null);
        View selected = sale.view(sale.fragment(SellCommodityFragment.TAG_SELECTED), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(selected) == 1);
        // Only 88002, the commodity added above, is self-selected.
        assertEquals("88002", text(row(selected, 0), R.id.tv_commodity_id));

        // the self-selection and the search history outlive the session
        sale.close();
        sale = new SaleTestSupport();
        sale.login();
        sale.open(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
        View kept = sale.view(sale.fragment(SellCommodityFragment.TAG_SELECTED), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(kept) == 1);
        sale.main().getView().findViewById(R.id.btn_search).performClick();
        sale.waitUntil(() -> sale.fragment(CommoditySearchFragment.TAG) != null && sale.fragment(CommoditySearchFragment.TAG).getView() != null);
        ListView history = sale.view(sale.fragment(CommoditySearchFragment.TAG), R.id.lv_commodity);
        // The first history entry is read from the adapter rather than from a laid-out row.
        assertEquals("88001", text(history.getAdapter().getView(0, null, history), R.id.tv_commodity_id));
    }

    @Test
    public void removingFromTheSelfSelectedListDropsTheRow() throws Exception {
        sale.open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        View all = sale.view(sale.fragment(SellCommodityFragment.TAG_ALL), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(all) == 2);
        // Adds the first commodity, so the self-selected list has one row.
        row(all, 0).findViewById(R.id.imgBtn_add_or_remove).performClick();
        sale.main().getView().findViewById(R.id.rdBtn_selected_commodity).performClick();
        sale.waitUntil(() -> sale.fragment(SellCommodityFragment.TAG_SELECTED) != null
                && sale.fragment(SellCommodityFragment.TAG_SELECTED).getView() != null);
        View selected = sale.view(sale.fragment(SellCommodityFragment.TAG_SELECTED), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(selected) == 1);
        row(selected, 0).findViewById(R.id.imgBtn_add_or_remove).performClick();
        // Removal is checked with no wait: the row, the empty placeholder and MemoryData's
        // self-selection list all reflect it right after the click.
        assertEquals(0, rowCount(selected));
        assertEquals(View.VISIBLE, sale.view(sale.fragment(SellCommodityFragment.TAG_SELECTED), R.id.ll_empty).getVisibility());
        assertEquals(0, MemoryData.getInstance().getSelfSelectionList().size());
    }
}
