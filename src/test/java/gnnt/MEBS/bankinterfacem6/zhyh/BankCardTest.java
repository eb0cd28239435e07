/*
 * Covers the bank card screen reached through the Regest key after logging trader 000000016 in.
 * setUp waits until the unsigned-bank spinner exists and holds two entries, the placeholder plus
 * one bank. fillSignForm picks that bank, fills the name, ID number and card number, and submits.
 * The tests then check the spinners and the main-bank list after each server reply: signing and
 * then cancelling, being refused when the account name does not match the trader, and moving a
 * newly chosen main bank to the top of the list. Each dialog is read with waitForMessage and
 * dismissed with confirm before the next step.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.confirm;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.rows;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.text;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForMessage;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForReplies;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank card screen (sign, cancel, main bank) after card types and signing records load. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    private FundsScreens screens;
    private ViewPager tabs;
    private Spinner unsigned;

    @Before
    public void setUp() throws Exception {
        screens = new FundsScreens().login("000000016", "1", null);
        screens.open(E_M6FundsFunctionKey.Regest);
        // The screen fills in only after its requests return, so the spinner view may not exist
        // yet when open returns.
        waitFor(() -> screens.activity.findViewById(R.id.m6b_spn_regest_bank) != null);
        tabs = screens.view(R.id.m6b_viewpager);
        unsigned = screens.view(R.id.m6b_spn_regest_bank);
        waitFor(() -> unsigned.getCount() == 2); // placeholder and B04, the bank not signed yet
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private void fillSignForm(String name) {
        // Position 0 is the placeholder, so 1 selects the only bank left to sign.
        unsigned.setSelection(1);
        ((EditText) screens.view(R.id.m6b_edt_regest_account_name)).setText(name);
        ((EditText) screens.view(R.id.m6b_edt_regest_credent_no)).setText("110101199001011234");
        ((EditText) screens.view(R.id.m6b_edt_regest_bank_card)).setText("6225880010009999");
        screens.view(R.id.m6b_btn_regest_confirm).performClick();
    }

    @Test
    public void signThenCancelACard() throws Exception {
        // The card type spinner and the stored signing-info query result both hold three entries
        // once loading has finished.
        assertEquals(3, ((Spinner) screens.view(R.id.m6b_spn_regest_card_type)).getCount());
        assertEquals(3, MemoryData.getInstance().getRegestInfoQueryRepVO().getResultList().getREC().size());

        fillSignForm("测试交易员16");
        assertEquals("签约成功", waitForMessage());
        // The lists refresh only after the success dialog is dismissed, so the count check waits
        // until then.
        confirm();
        Spinner signed = screens.view(R.id.m6b_spn_cancel_bank);
        // Signing moves the bank out of the unsigned spinner, from 2 entries to 1, and the cancel
        // spinner then lists 5 entries.
        waitFor(() -> unsigned.getCount() == 1 && signed.getCount() == 5);

        tabs.setCurrentItem(1);
        // A condition that is always true simply runs the looper once for 50 ms, so the pager can
        // settle on the cancel tab.
        waitFor(() -> true);
        // Position 4 is the last of the five entries; the card number checked below confirms it is
        // the card just signed.
        signed.setSelection(4);
        // The card number text is filled in asynchronously after the selection, so the test waits
        // for it to be non-empty.
        waitFor(() -> text(screens.activity.getWindow().getDecorView(), R.id.m6b_tv_cancel_bank_card).length() > 0);
        assertEquals("6225880010009999", text(screens.activity.getWindow().getDecorView(), R.id.m6b_tv_cancel_bank_card));
        screens.view(R.id.m6b_btn_cancel_regest).performClick();
        assertEquals("确定与招商银行解约?", waitForMessage());
        // Cancelling needs two dialogs: a confirmation prompt first, then the server's success
        // message.
        confirm();
        assertEquals("解约成功", waitForMessage());
        confirm();
        // Cancelling reverses the signing: the unsigned spinner goes back to 2 entries and the
        // signed one drops to 4.
        waitFor(() -> unsigned.getCount() == 2 && signed.getCount() == 4);
    }

    @Test
    public void signingUnderAnotherNameIsRefused() throws Exception {
        fillSignForm("李四");
        assertEquals("户名与交易员姓名不符", waitForMessage());
        confirm();
        // Waiting until no progress dialog remains makes sure no refresh is still running before
        // the count is checked.
        waitForReplies();
        // A refused signing leaves the unsigned spinner unchanged at 2 entries.
        assertEquals(2, unsigned.getCount());
    }

    @Test
    public void newMainBankMovesToTheTop() throws Exception {
        tabs.setCurrentItem(2);
        PullToRefreshListView cards = screens.view(R.id.m6b_lv_main_bank);
        // The list loads after the tab is shown; it starts with three cards, and the current main
        // bank is in row 0.
        waitFor(() -> rows(cards).getCount() == 3);
        ListAdapter rows = rows(cards);
        assertEquals("主银行", text(rows.getView(0, null, null), R.id.m6b_mainbank_level));
        View second = rows.getView(1, null, null);
        assertEquals("建设银行", text(second, R.id.m6b_mainbank_banknm));

        // The set-level button sits inside the second row's view, so the click applies to that
        // card.
        second.findViewById(R.id.m6b_mainbank_set_level).performClick();
        assertEquals("确定设置为主银行?", waitForMessage());
        confirm();
        assertEquals("主银行设置成功", waitForMessage());
        // The same adapter is queried again; its data has been reordered, so row 0 is now rebuilt
        // from the newly chosen bank.
        View first = rows.getView(0, null, null);
        assertEquals("建设银行", text(first, R.id.m6b_mainbank_banknm));
        assertEquals("主银行", text(first, R.id.m6b_mainbank_level));
        assertEquals("5678", text(first, R.id.m6b_mainbank_bankcard_suffix));
    }
}
