/*
 * Walks the delivery-address screens of the sale module against a logged-in local exchange. It
 * lists addresses, adds one through the region picker, makes it the default, edits it and deletes
 * the other row. setUp creates SaleTestSupport and logs in, and tearDown closes it. saveForm
 * drives the add or edit form that the list starts. The list activity is cycled through pause,
 * stop, restart and resume after each save, and the following row waits rely on it showing the new
 * data.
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

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.Sale.m6.activity.AddAddressActivity;
import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;
import gnnt.MEBS.Widget.StringPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Delivery addresses: the list, adding and editing with the region picker, default and delete. */
@RunWith(RobolectricTestRunner.class)
public class SaleAddressTest {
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

    /** Fills and saves the add/edit form started by the address list. */
    private void saveForm(Intent started, String name, boolean pickRegion) throws InterruptedException {
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, started).setup().get();
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        if (pickRegion) {
            ((EditText) form.findViewById(R.id.edt_phone)).setText("13900139000");
            ((EditText) form.findViewById(R.id.edt_id_card)).setText("440106198805052222");
            form.findViewById(R.id.tv_address_select).performClick();
            // The picker dialog is added without blocking, so the test waits first for its tag and
            // then for its view.
            sale.waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("AddressPickerDialogFragment") != null);
            DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("AddressPickerDialogFragment");
            sale.waitUntil(() -> picker.getView() != null);
            ((StringPicker) picker.getView().findViewById(R.id.picker_1)).setSelectionPosition(2, false);
            ((StringPicker) picker.getView().findViewById(R.id.picker_2)).setSelectionPosition(1, false);
            ((StringPicker) picker.getView().findViewById(R.id.picker_3)).setSelectionPosition(1, false);
            picker.getView().findViewById(R.id.btn_ensure).performClick();
            assertEquals("广东省深圳市南山区", text(form.findViewById(android.R.id.content), R.id.tv_address_select));
            ((EditText) form.findViewById(R.id.edt_address)).setText("科技园4号");
        }
        form.findViewById(R.id.tv_save).performClick();
        // Saving shows a "保存成功" dialog. Confirming it must leave the form finishing.
        sale.waitUntil(() -> "保存成功".equals(dialogMessage()));
        confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void addEditDefaultAndDelete() throws Exception {
        ActivityController<AddressManageActivity> controller = Robolectric.buildActivity(AddressManageActivity.class,
                sale.manager.gotoAddressManage(RuntimeEnvironment.getApplication())).setup();
        AddressManageActivity list = controller.get();
        View listView = list.findViewById(R.id.list_view);
        // The logged-in account starts with a single address, marked as default.
        sale.waitUntil(() -> rowCount(listView) == 1);
        assertEquals(View.VISIBLE, row(listView, 0).findViewById(R.id.tv_default_address).getVisibility());

        list.findViewById(R.id.tv_add).performClick();
        saveForm(shadowOf(list).getNextStartedActivity(), "李四", true);
        // The list is brought back to the foreground, which lets it show the saved address as a
        // second row.
        controller.pause().stop().restart().resume();
        sale.waitUntil(() -> rowCount(listView) == 2);
        View added = row(listView, 1);
        // The row joins the region and the street with "-".
        assertEquals("广东省深圳市南山区-科技园4号", text(added, R.id.tv_address));
        assertEquals("13900139000", text(added, R.id.tv_phone));

        // Setting the default shows "操作成功". Once confirmed, the default marker moves from row 0 to
        // row 1.
        added.findViewById(R.id.tv_set_default).performClick();
        sale.waitUntil(() -> "操作成功".equals(dialogMessage()));
        confirmDialog();
        sale.waitUntil(() -> row(listView, 1).findViewById(R.id.tv_default_address).getVisibility() == View.VISIBLE
                && row(listView, 0).findViewById(R.id.tv_default_address).getVisibility() == View.GONE);

        row(listView, 1).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The edit Intent carries the chosen address as a parcelable extra under
        // EXTRA_EDIT_ADDRESS.
        AddressQueryRepVO.AddressInfo editing = edit.getParcelableExtra(AddAddressActivity.EXTRA_EDIT_ADDRESS);
        assertEquals("李四", editing.getName());
        // Only the name is changed. The region and street survive the save, as the assertion on
        // row 1 shows.
        saveForm(edit, "李四四", false);
        controller.pause().stop().restart().resume();
        sale.waitUntil(() -> "李四四".equals(text(row(listView, 1), R.id.tv_name)));
        assertEquals("广东省深圳市南山区-科技园4号", text(row(listView, 1), R.id.tv_address));

        // Deleting row 0, the former default, asks for confirmation first. After confirming, only
        // the edited address remains.
        row(listView, 0).findViewById(R.id.btn_delete).performClick();
        confirmDialog();
        sale.waitUntil(() -> rowCount(listView) == 1);
        assertEquals("李四四", text(row(listView, 0), R.id.tv_name));
    }
}
