/*
 * Covers the trust-business, issue-subscription, ratio-placement and specific-placement screens.
 * Each test opens a function key, checks its first list, then switches MainFragment tabs with tab
 * and reads the first row of each. When a test needs a second function key, it closes the session
 * and logs in with a new SaleTestSupport. The field is reassigned, so tearDown closes the newer
 * session. findEditText locates the input inside a plain AlertDialog, which has no tagged fragment
 * to query.
 */
package gnnt.MEBS.Sale.m6;

import static gnnt.MEBS.Sale.m6.SaleTestSupport.confirmDialog;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.dialogMessage;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.row;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.rowCount;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.text;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Business_* screens: trust business, issue subscription, ratio and specific placement. */
@RunWith(RobolectricTestRunner.class)
public class SaleBusinessTest {
    /**
     * Replaced inside tests that switch function keys; tearDown closes whichever session the field
     * holds last.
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

    /** Checks a MainFragment tab and returns its list once it has rows. */
    private View tab(int radio, String tag, int list, int rows) throws InterruptedException {
        sale.main().getView().findViewById(radio).performClick();
        sale.waitUntil(() -> sale.fragment(tag) != null && sale.fragment(tag).getView() != null);
        View view = sale.view(sale.fragment(tag), list);
        // The list argument is the id of the list inside the tab's fragment, and the wait needs
        // exactly rows rows.
        sale.waitUntil(() -> rowCount(view) == rows);
        return view;
    }

    @Test
    public void trustApplyAndIssueSubscription() throws Exception {
        sale.open(E_M6SaleFunctionKey.Business_Trust);
        Fragment apply = sale.fragment("TrustApplyFragment");
        View applies = sale.view(apply, R.id.lv_apply);
        // The empty placeholder shows that loading finished with no applications, before anything
        // is submitted.
        sale.waitUntil(() -> sale.view(apply, R.id.ll_empty).getVisibility() == View.VISIBLE);
        ((EditText) sale.view(apply, R.id.edt_plan_id)).setText("5001");
        ((EditText) sale.view(apply, R.id.edt_quantity)).setText("20");
        sale.view(apply, R.id.btn_submit).performClick();
        // The new trust application becomes the only row.
        sale.waitUntil(() -> rowCount(applies) == 1);
        assertEquals("申请中", text(row(applies, 0), R.id.tv_status));
        // The plan id and the query tab's number are matched against all of the row's texts, not
        // against one field.
        assertTrue(texts(row(tab(R.id.rdBtn_commodity_purchase, "TrustCommodityFragment", R.id.lv_commodity, 1), 0)).contains("5001"));
        assertTrue(texts(row(tab(R.id.rdBtn_query, "TrustQueryMainFragment", R.id.lv_commodity, 1), 0)).contains("5101"));
        // A new session is needed to open the next function key.
        sale.close();

        sale = new SaleTestSupport();
        sale.login();
        sale.open(E_M6SaleFunctionKey.Business_DirectSell);
        View issues = sale.view(sale.fragment("IssueCommodityFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(issues) == 2);
        assertEquals("1000", text(row(issues, 0), R.id.tv_quantity));
        row(issues, 0).findViewById(R.id.btn_purchase).performClick();
        // The quantity prompt is a plain AlertDialog, so it is found through ShadowDialog, and its
        // input is found by walking the window's view tree.
        AlertDialog quantity = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(quantity.getWindow().getDecorView()).setText("10");
        quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sale.waitUntil(() -> "申购成功".equals(dialogMessage()));
        confirmDialog();
        // Subscribing 10 of the 1000 shown leaves 990 on the same row.
        sale.waitUntil(() -> "990".equals(text(row(issues, 0), R.id.tv_quantity)));
        assertEquals("已申购", text(row(tab(R.id.rdBtn_purchase_record, "IssueOrderQueryFragment", R.id.lv_commodity, 1), 0), R.id.tv_status));
        assertTrue(texts(row(tab(R.id.rdBtn_trade_record, "IssueTradeQueryFragment", R.id.lv_commodity, 1), 0)).contains("新茶预售"));
    }

    @Test
    public void ratioAndSpecificPlacementRecords() throws Exception {
        sale.open(E_M6SaleFunctionKey.Business_RatioPlacement);
        View ratio = sale.view(sale.fragment("IssueRatioAssignQueryFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(ratio) == 1);
        // The ratio placement row shows an assigned quantity of 4.
        assertEquals("4", text(row(ratio, 0), R.id.tv_assign_qty));
        assertEquals("7101", text(row(tab(R.id.rdBtn_ratio_assign_trade_record, "IssueRatioAssignTradeQueryFragment", R.id.lv_commodity, 1), 0),
                R.id.tv_trade_no));
        sale.close();

        sale = new SaleTestSupport();
        sale.login();
        sale.open(E_M6SaleFunctionKey.Business_SpecPlacement);
        View spec = sale.view(sale.fragment("IssueSpecAssignQueryFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(spec) == 1);
        // The specific placement row shows the payment formatted with a currency sign and two
        // decimals.
        assertEquals("¥900.00", text(row(spec, 0), R.id.tv_assign_payment));
        assertEquals("8101", text(row(tab(R.id.rdBtn_spec_assign_trade_record, "IssueSpecAssignTradeQueryFragment", R.id.lv_commodity, 1), 0),
                R.id.tv_trade_no));
    }

    /**
     * Depth-first search that returns the first EditText it meets, which is the view itself if it
     * is one. Returns null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
