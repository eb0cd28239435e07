/*
 * Tests the delivery apply form with its record tab and the transfer apply form with its record
 * tab. Spinner choices go through select, which waits for the adapter to have the wanted position
 * before selecting it. Address picking is tested by building AddressManageActivity from the
 * started intent and handing its result to the screen by hand. The deliverable count in the units
 * hint is asserted before submitting, and the refusal test checks that too large a count is
 * stopped in the form.
 */
package gnnt.MEBS.Sale.m6;

import static gnnt.MEBS.Sale.m6.SaleTestSupport.dialogMessage;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.list;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.row;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.rowCount;
import static gnnt.MEBS.Sale.m6.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Delivery apply (address pick, fund confirmation) with its record; transfer apply with its record. */
@RunWith(RobolectricTestRunner.class)
public class SaleDeliveryTest {
    private SaleTestSupport sale;

    @Before
    public void setUp() throws Exception {
        // spinner selections notify on layout, once per change, as on a device (the form's two commodity spinners follow each other)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        sale = new SaleTestSupport();
        sale.login();
    }

    @After
    public void tearDown() {
        // Cleared after each test so the property does not carry over into later tests run by the
        // same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        sale.close();
    }

    /**
     * The spinners fill after the screen opens, so selecting before the adapter has the entry
     * would fail.
     */
    private void select(Spinner spinner, int position) throws InterruptedException {
        sale.waitUntil(() -> spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
    }

    @Test
    public void deliveryApplyWithAddressPickAndFundConfirmation() throws Exception {
        sale.open(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        Fragment apply = sale.fragment("DeliveryApplyFragment");
        // the default address fills the form at once
        sale.waitUntil(() -> "张三".equals(((EditText) sale.view(apply, R.id.edt_name)).getText().toString()));
        assertEquals("410102199001011234", ((EditText) sale.view(apply, R.id.edt_id_card)).getText().toString());
        select(sale.view(apply, R.id.spn_commodity_id), 1);
        Spinner warehouses = sale.view(apply, R.id.spn_warehouse);
        // Chooses a warehouse; together with the commodity, this sets the deliverable count in the
        // units hint.
        select(warehouses, 1);
        EditText units = sale.view(apply, R.id.et_delivery_number_of_units);
        // 40 pieces held (400 sticks), 300 sticks in the warehouse, 10 sticks a piece
        sale.waitUntil(() -> "可提件数：30".equals(String.valueOf(units.getHint())));

        // pick another address from the address list, as the host activity passes the result on
        sale.view(apply, R.id.tv_select).performClick();
        // Tapping select starts the address list for a result, and the intent must ask for select
        // mode.
        Intent pick = shadowOf(sale.activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressManageActivity.MODE_SELECT, pick.getIntExtra(AddressManageActivity.EXTRA_MODE, -1));
        // The address activity is built from the very intent the screen started.
        AddressManageActivity addresses = Robolectric.buildActivity(AddressManageActivity.class, pick).setup().get();
        ListView addressList = list(addresses.findViewById(R.id.list_view));
        sale.waitUntil(() -> rowCount(addressList) == 1);
        addressList.performItemClick(null, 1, 0);
        // The result code and data come from the address activity's result, using request code
        // 0x01. The phone field then shows the picked address's phone.
        sale.screen.onActivityResult(0x01, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("13800138000", ((EditText) sale.view(apply, R.id.edt_phone)).getText().toString());

        // Chooses delivery as the out way; the record row checks it later.
        sale.view(apply, R.id.rdBtn_delivery).performClick();
        units.setText("5");
        sale.view(apply, R.id.btn_submit).performClick();
        // Submitting opens a fee confirmation. Waiting for tv_delivery_fee tells it apart from
        // other dialogs.
        sale.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_delivery_fee) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("10.00", text(confirm.getWindow().getDecorView(), R.id.tv_delivery_fee));
        assertEquals("20.00", text(confirm.getWindow().getDecorView(), R.id.tv_transfer_fee));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Confirming the fees submits the application.
        sale.waitUntil(() -> "操作成功".equals(dialogMessage()));

        sale.main().getView().findViewById(R.id.rdBtn_deliver_record).performClick();
        sale.waitUntil(() -> sale.fragment("DeliveryQueryFragment") != null && sale.fragment("DeliveryQueryFragment").getView() != null);
        View records = sale.view(sale.fragment("DeliveryQueryFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(records) == 1);
        // The new delivery record is in the applying state and keeps the delivery out way.
        assertEquals("申请中", text(row(records, 0), R.id.tv_status));
        assertEquals("配送", text(row(records, 0), R.id.tv_out_way));
    }

    @Test
    public void deliveryUnitsAboveTheDeliverableAreRefused() throws Exception {
        sale.open(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        Fragment apply = sale.fragment("DeliveryApplyFragment");
        select(sale.view(apply, R.id.spn_commodity_id), 1);
        // The third warehouse is the one with the smaller store.
        select(sale.view(apply, R.id.spn_warehouse), 2);
        EditText units = sale.view(apply, R.id.et_delivery_number_of_units);
        // the smaller store (100 sticks) limits the delivery to 10 pieces
        sale.waitUntil(() -> "可提件数：10".equals(String.valueOf(units.getHint())));
        units.setText("11");
        sale.view(apply, R.id.btn_submit).performClick();
        // The error is put on the units field and no module message appears, so nothing was sent.
        assertEquals("提货件数不能大于可提件数", String.valueOf(units.getError()));
        assertNull(dialogMessage());
    }

    @Test
    public void transferApplyAndRecord() throws Exception {
        sale.open(E_M6SaleFunctionKey.DeliveryBusiness_TransferApply);
        Fragment apply = sale.fragment("TransferApplyFragment");
        Spinner commodities = sale.view(apply, R.id.spn_commodity);
        // delisted and delisting commodities are not offered
        sale.waitUntil(() -> commodities.getAdapter().getCount() == 2);
        ((EditText) sale.view(apply, R.id.edt_quantity)).setText("5");
        ((EditText) sale.view(apply, R.id.edt_target_firm)).setText("000000172");
        sale.view(apply, R.id.btn_submit).performClick();
        sale.waitUntil(() -> "过户申请已提交".equals(dialogMessage()));

        View recordTab = sale.main().getView().findViewById(R.id.rdBtn_transfer_record);
        // The transfer record tab is visible on this screen.
        assertEquals(View.VISIBLE, recordTab.getVisibility());
        recordTab.performClick();
        sale.waitUntil(() -> sale.fragment("TransferQueryFragment") != null && sale.fragment("TransferQueryFragment").getView() != null);
        View records = sale.view(sale.fragment("TransferQueryFragment"), R.id.lv_commodity);
        sale.waitUntil(() -> rowCount(records) == 1);
        // The record keeps the target firm and the commodity name from the application.
        assertEquals("000000172", text(row(records, 0), R.id.tv_target_firm));
        assertEquals("普洱茶饼", text(row(records, 0), R.id.tv_commodity_name));
    }
}
