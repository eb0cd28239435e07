/*
 * Drives the sale module's warehouse-receipt, split-receipt and direct-transfer screens under
 * Robolectric and asserts on list row counts, row texts and the module's messages. Each test opens
 * one function key, then moves between MainFragment tabs through tab, which clicks a radio button
 * and waits for the tagged fragment's view and for its list to show an expected number of rows.
 * Confirm dialogs are found as child fragments of the fragment that opened them. acknowledge waits
 * for a given message, confirms it and advances the main looper so the delayed refresh runs. Steps
 * within a test depend on each other, because each operation changes the row counts the later
 * waits expect.
 */
package gnnt.MEBS.Sale.m6;

import static gnnt.MEBS.Sale.m6.SaleTestSupport.confirmDialog;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.dialogMessage;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.row;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.rowCount;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.Sale.m6.bill.BillSeparatedDetailFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Warehouse receipts (four tabs, their dialogs and details), split receipts, direct transfers. */
@RunWith(RobolectricTestRunner.class)
public class SaleBillTest {
    /**
     * Created and logged in before each test and closed after it, so each test starts from a new
     * session.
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

    /**
     * Clicks the tab's radio button, waits until the tagged fragment exists and has a view, then
     * waits for its lv_bill list to show exactly rows rows. The list is returned so later steps
     * can watch its count change as operations move receipts between tabs.
     */
    private View tab(int radio, String tag, int rows) throws InterruptedException {
        sale.main().getView().findViewById(radio).performClick();
        // Both checks are needed because a fragment can be added before its view exists, and the
        // list is looked up inside that view on the next line.
        sale.waitUntil(() -> sale.fragment(tag) != null && sale.fragment(tag).getView() != null);
        View list = sale.view(sale.fragment(tag), R.id.lv_bill);
        sale.waitUntil(() -> rowCount(list) == rows);
        return list;
    }

    /** The row of a receipt list showing the receipt. */
    private static View bill(View list, String billNo) {
        // Rows are matched on a title that ends in the receipt number in full-width brackets. For
        // example, a title ending in （9002） matches billNo "9002". The first match wins, and when
        // nothing matches an AssertionError fails the test here.
        for (int i = 0; i < rowCount(list); i++) {
            if (text(row(list, i), R.id.tv_title).endsWith("（" + billNo + "）")) return row(list, i);
        }
        throw new AssertionError("no receipt " + billNo);
    }

    /** A dialog fragment the screen opened, once its view is up. */
    private Fragment dialog(Fragment owner, String tag) throws InterruptedException {
        // The lookup goes through owner's child fragment manager, so owner must be the fragment
        // that showed the dialog. The view check keeps callers from clicking inside a dialog that
        // is not laid out yet.
        sale.waitUntil(() -> owner.getChildFragmentManager().findFragmentByTag(tag) != null
                && owner.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return owner.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Answers the module's message, then lets its delayed "bill data changed" notice run. */
    private void acknowledge(String message) throws InterruptedException {
        // Only this exact text passes the wait, so a different message is not confirmed by
        // mistake.
        sale.waitUntil(() -> message.equals(dialogMessage()));
        confirmDialog();
        // Advances the main looper's clock by 1.1 seconds so delayed posted work runs. Without
        // this, the row counts that callers wait for next would not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void receiptsRegisterDeregisterSplitAndOutApply() throws Exception {
        sale.open(E_M6SaleFunctionKey.Bill_Manager);
        // Starts with one registered receipt and deregisters it.
        View registered = tab(R.id.rdBtn_bill_register, "BillRegisterFragment", 1);
        row(registered, 0).findViewById(R.id.btn_unregister).performClick();
        Fragment registerTab = sale.fragment("BillRegisterFragment");
        // The confirm dialog is a child of the register tab's fragment, not of the activity.
        sale.view(dialog(registerTab, "BillOperateConfirmDialogFragment"), R.id.btn_confirm).performClick();
        acknowledge("注销成功");

        // There are three rows here, including the receipt just deregistered.
        View unregistered = tab(R.id.rdBtn_bill_no_register, "BillNoRegisterFragment", 3);
        Fragment unregisterTab = sale.fragment("BillNoRegisterFragment");
        bill(unregistered, "9002").findViewById(R.id.btn_register).performClick();
        Fragment confirm = dialog(unregisterTab, "BillOperateConfirmDialogFragment");
        // The confirm dialog names the receipt being registered.
        assertEquals("9002", text(confirm.getView(), R.id.tv_middle));
        sale.view(confirm, R.id.btn_confirm).performClick();
        acknowledge("注册成功");
        // Registering takes 9002 off this list, leaving two rows.
        sale.waitUntil(() -> rowCount(unregistered) == 2);

        // split the 8-piece receipt 9003 into 3 + 5
        bill(unregistered, "9003").findViewById(R.id.btn_separate).performClick();
        // The split form is a dialog child of the unregistered tab.
        Fragment separate = dialog(unregisterTab, "BillSeparateDialogFragment");
        ((EditText) sale.view(separate, R.id.edt_separate_num1)).setText("3");
        // The surplus is the receipt's pieces minus the first box: 8 - 3 = 5.
        assertEquals("5", text(separate.getView(), R.id.tv_surplus_qty));
        // plus moves the entry's amount into a box of its own; minus takes that box off again
        ((EditText) sale.view(separate, R.id.edt_separate_num)).setText("2");
        // The amount typed in the entry box is also subtracted: 8 - 3 - 2 = 3.
        assertEquals("3", text(separate.getView(), R.id.tv_surplus_qty));
        sale.view(separate, R.id.imgBtn_plus).performClick();
        // After plus, the 2 is still counted only once, so the surplus stays at 3.
        assertEquals("3", text(separate.getView(), R.id.tv_surplus_qty));
        sale.view(separate, R.id.imgBtn_minus).performClick();
        // After minus, the second box is gone and the surplus is back to 8 - 3 = 5. The 3 + 5
        // split is what gets submitted.
        assertEquals("5", text(separate.getView(), R.id.tv_surplus_qty));
        sale.view(separate, R.id.btn_confirm).performClick();
        // The final confirmation is a child of the split dialog, not of the tab.
        sale.view(dialog(separate, "BillOperateConfirmDialogFragment"), R.id.btn_confirm).performClick();
        acknowledge("拆单申请已提交");

        bill(unregistered, "9001").findViewById(R.id.btn_out_apply).performClick();
        // The out application uses the same dialog tag as the split form, here with name, address
        // and phone fields.
        Fragment out = dialog(unregisterTab, "BillSeparateDialogFragment");
        ((EditText) sale.view(out, R.id.edt_name)).setText("李四");
        ((EditText) sale.view(out, R.id.edt_delivery_address)).setText("广东省广州市天河区-体育西路2号");
        ((EditText) sale.view(out, R.id.edt_phone)).setText("13900139000");
        sale.view(out, R.id.btn_confirm).performClick();
        sale.view(dialog(out, "BillOperateConfirmDialogFragment"), R.id.btn_confirm).performClick();
        acknowledge("出库申请已提交");
        // The out application takes 9001 off the unregistered list, leaving one row.
        sale.waitUntil(() -> rowCount(unregistered) == 1);

        // the registered receipt moved over; the deregistered one is back among the unregistered
        View registeredNow = tab(R.id.rdBtn_bill_register, "BillRegisterFragment", 1);
        assertEquals("普洱茶饼（9002）", text(row(registeredNow, 0), R.id.tv_title));
        // The applying tab now holds two rows: the application it starts with (as the next test
        // sees) plus the one for 9001.
        tab(R.id.rdBtn_bill_out_applying, "BillOutApplyingFragment", 2);
    }

    @Test
    public void outApplicationsConfirmFeeRevokeAndDetail() throws Exception {
        sale.open(E_M6SaleFunctionKey.Bill_Manager);
        // The outbound tab is only checked for its single row.
        tab(R.id.rdBtn_bill_out, "BillOutFragment", 1);
        View applying = tab(R.id.rdBtn_bill_out_applying, "BillOutApplyingFragment", 1);
        View application = row(applying, 0);
        // The fee-confirm button is visible before the fee is confirmed. A later wait expects it
        // to be gone once the fee is confirmed.
        assertEquals(View.VISIBLE, application.findViewById(R.id.btn_sure_dispatch_fee).getVisibility());

        application.findViewById(R.id.btn_detail).performClick();
        // The detail opens as its own fragment. Pressing back removes it, and the null wait makes
        // sure it is closed before the list row is used again.
        sale.waitUntil(() -> sale.fragment("BillOutApplyDetailFragment") != null && sale.fragment("BillOutApplyDetailFragment").getView() != null);
        View detail = sale.fragment("BillOutApplyDetailFragment").getView();
        assertEquals("配送", text(detail, R.id.tv_out_way));
        assertEquals("410102199001011234", text(detail, R.id.tv_id_card));
        assertEquals("已设置配送费用", text(detail, R.id.tv_status));
        detail.findViewById(R.id.imgBtn_back).performClick();
        sale.waitUntil(() -> sale.fragment("BillOutApplyDetailFragment") == null);

        application.findViewById(R.id.btn_sure_dispatch_fee).performClick();
        sale.waitUntil(() -> "确认配送费成功".equals(dialogMessage()));
        confirmDialog();
        // The row is read again after the refresh instead of reusing application, and the wait
        // ends once the fee button is gone.
        sale.waitUntil(() -> row(applying, 0).findViewById(R.id.btn_sure_dispatch_fee).getVisibility() == View.GONE);
        row(applying, 0).findViewById(R.id.btn_logout_apply).performClick();
        // The condition rules out the fee message, so this wait only passes on the reply to the
        // revoke click.
        sale.waitUntil(() -> dialogMessage() != null && !"确认配送费成功".equals(dialogMessage()));
        // fee confirmed: the application can no longer be revoked
        assertEquals("出库申请状态不允许此操作", dialogMessage());
    }

    @Test
    public void splitReceiptListsAndDetails() throws Exception {
        sale.open(E_M6SaleFunctionKey.Separate_Manager);
        // The applying list has no rows, so the wait is on the empty placeholder becoming visible
        // rather than on a row count.
        sale.waitUntil(() -> sale.fragment("BillSeparateFragment_applying") != null);
        View applying = sale.view(sale.fragment("BillSeparateFragment_applying"), R.id.lv_bill);
        sale.waitUntil(() -> sale.view(sale.fragment("BillSeparateFragment_applying"), R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rowCount(applying));

        // The split-success tab holds one finished split, receipt 9602.
        View done = tab(R.id.rdBtn_bill_separated, "BillSeparateFragment_success", 1);
        assertEquals("9602", text(row(done, 0), R.id.tv_bill_no));
        row(done, 0).findViewById(R.id.btn_detail).performClick();
        sale.waitUntil(() -> sale.fragment(BillSeparatedDetailFragment.TAG) != null && sale.fragment(BillSeparatedDetailFragment.TAG).getView() != null);
        View detail = sale.fragment(BillSeparatedDetailFragment.TAG).getView();
        assertEquals("9602", text(detail, R.id.tv_new_bill_no));
        // The detail links new receipt 9602 back to the receipt it was split from, 9001.
        assertEquals("普洱茶饼（9001）", text(detail, R.id.tv_title));
        detail.findViewById(R.id.imgBtn_back).performClick();
        sale.waitUntil(() -> sale.fragment(BillSeparatedDetailFragment.TAG) == null);

        // The failed tab lists split 9603.
        View failed = tab(R.id.rdBtn_bill_separate_fail, "BillSeparateFragment_fail", 1);
        assertEquals("9603", text(row(failed, 0), R.id.tv_separate_no));
    }

    @Test
    public void directTransfersRevokeAndPay() throws Exception {
        sale.open(E_M6SaleFunctionKey.Direct_Transfer);
        // The waiting-for-payment list is the screen's first tab, so it is read without clicking a
        // tab.
        Fragment waiting = sale.fragment("DirectTransferFragment2");
        View list = sale.view(waiting, R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(list) == 2);
        // The first row's status begins with the waiting-for-payment text and its remaining time.
        assertTrue(text(row(list, 0), R.id.tv_status).startsWith("等待付款 1小时"));

        // Cancelling the second row first asks for confirmation, then reports the result. Both
        // dialogs are confirmed, and the list drops to one row.
        row(list, 1).findViewById(R.id.tv_cancel).performClick();
        confirmDialog();
        sale.waitUntil(() -> "您已放弃本次转让资格".equals(dialogMessage()));
        confirmDialog();
        sale.waitUntil(() -> rowCount(list) == 1);

        row(list, 0).findViewById(R.id.tv_pay).performClick();
        // The pay dialog is registered in the waiting fragment's own fragment manager, not in a
        // child manager.
        sale.waitUntil(() -> waiting.getFragmentManager().findFragmentByTag("TransferPayDialog") != null
                && waiting.getFragmentManager().findFragmentByTag("TransferPayDialog").getView() != null);
        Fragment pay = waiting.getFragmentManager().findFragmentByTag("TransferPayDialog");
        // The test waits for the funds line to show the 100000.00 balance before typing a
        // password.
        sale.waitUntil(() -> text(pay.getView(), R.id.tv_funds_info).contains("100000.00"));
        EditText password = sale.view(pay, R.id.edt_password);
        password.setText("654321");
        // A wrong password only shows the inline error and does not produce a message.
        sale.waitUntil(() -> sale.view(pay, R.id.tv_error).getVisibility() == View.VISIBLE);
        password.setText("123456");
        // Once the correct password is entered, the test waits for the module's message about
        // where to view holdings. No button is clicked.
        sale.waitUntil(() -> "持仓情况请到：摘挂牌-交易页面查看".equals(dialogMessage()));

        View complete = sale.view(tabFragment(R.id.rdBtn_transfer_complete, "DirectTransferFragment3"), R.id.lv_commodity);
        // After the payment, the completed tab shows two transfers.
        sale.waitUntil(() -> rowCount(complete) == 2);
    }

    /**
     * Works like tab but returns the fragment itself, for screens whose list is not lv_bill.
     */
    private Fragment tabFragment(int radio, String tag) throws InterruptedException {
        sale.main().getView().findViewById(radio).performClick();
        sale.waitUntil(() -> sale.fragment(tag) != null && sale.fragment(tag).getView() != null);
        return sale.fragment(tag);
    }
}
