/*
 * Drives withdrawals on the in/out money screen. open logs a trader in, opens the screen, waits
 * for the bank spinner and looks up the bank spinner, the pool spinner and the available-money
 * field. choose selects a bank and then a pool, waiting for replies after each so the next step
 * sees their results. Tests fill an amount and a password, press confirm and compare the dialog
 * texts that FundsScreens hands back. tearDown stops the session.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitFor;
import static gnnt.MEBS.bankinterfacem6.zhyh.FundsScreens.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.bankinterfacem6.zhyh.activity.BankConfirmWebActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Withdraw money from the in/out money screen. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private FundsScreens screens;
    private Spinner banks;
    private Spinner pools;
    private TextView able;

    /**
     * modes is passed to login unchanged: null for the default trader, or a one-element list to
     * put the trader in a single trade mode.
     */
    private void open(String user, String password, List<String> modes) throws Exception {
        screens = new FundsScreens().login(user, password, modes);
        screens.open(E_M6FundsFunctionKey.InOutMoney);
        waitFor(() -> screens.activity.findViewById(R.id.m6b_spn_outfund_select_bank) != null);
        banks = screens.view(R.id.m6b_spn_outfund_select_bank);
        pools = screens.view(R.id.m6b_spn_outfund_select_sys);
        able = screens.view(R.id.m6b_edt_outfund_able_money);
        // Waits for the screen's first requests to be answered, so the spinners hold their entries
        // before a test selects in them.
        FundsScreens.waitForReplies();
    }

    @After
    public void tearDown() {
        screens.stop();
    }

    private void choose(int bank, int pool) throws InterruptedException {
        banks.setSelection(bank);
        FundsScreens.waitForReplies();
        pools.setSelection(pool);
        FundsScreens.waitForReplies();
    }

    @Test
    public void withdrawShowsFeeThenLowersAvailableMoney() throws Exception {
        open("000000016", "1", null);
        // signed banks open for withdrawal (B01, B02) after the placeholder; pools 99 and 11
        assertEquals(3, banks.getCount());
        // Bank position 1 is B01 and pool position 1 is pool 99, per the comment above. That pool
        // shows 48000.00 available, the same figure as the asset screen's first pool.
        choose(1, 1);
        assertEquals("48000.00", able.getText().toString());

        ((EditText) screens.view(R.id.m6b_edt_outfund_money)).setText("1000");
        ((EditText) screens.view(R.id.m6b_edt_outfund_fund_pwd)).setText("123456");
        screens.view(R.id.m6b_outfund_confirm).performClick();
        // A 1000 withdrawal carries a 1.00 fee, shown before the order goes out. The first confirm
        // accepts it and the second closes the success message.
        assertEquals("出金金额：1000.00元\n手续费：1.00元\n确定出金吗？", waitForMessage());
        FundsScreens.confirm();
        assertEquals("出金成功", waitForMessage());
        FundsScreens.confirm();

        // Selecting another pool and then pool 99 again makes the screen read the available money
        // anew: 48000.00 − 1000.00 − 1.00 fee = 46999.00.
        pools.setSelection(0);
        FundsScreens.waitForReplies();
        pools.setSelection(1);
        FundsScreens.waitForReplies();
        assertEquals("46999.00", able.getText().toString());
    }

    @Test
    public void amountOverAvailableMoneyIsRefusedBeforeAnyRequest() throws Exception {
        open("000000016", "1", null);
        // Pool position 2 is pool 11, with 8000.00 available, so 8000.01 is over by one cent.
        choose(1, 2); // pool 11: 8000.00
        EditText money = screens.view(R.id.m6b_edt_outfund_money);
        money.setText("8000.01");
        ((EditText) screens.view(R.id.m6b_edt_outfund_fund_pwd)).setText("123456");
        screens.view(R.id.m6b_outfund_confirm).performClick();
        waitFor(() -> true);

        // The refusal appears as an error on the amount field. No message dialog is open, so the
        // confirm step was never reached.
        assertEquals("出金金额大于可出金额", money.getError().toString());
        assertNull(FundsScreens.messageDialog());
    }

    @Test
    public void bankThatConfirmsOpensItsPageWithTheOrder() throws Exception {
        open("000000016", "1", null);
        // Bank position 2 is B02, which is filled with the bank password field rather than the
        // fund password.
        choose(2, 1); // B02 asks its card password and confirms on its own page
        ((EditText) screens.view(R.id.m6b_edt_outfund_money)).setText("500");
        ((EditText) screens.view(R.id.m6b_edt_outfund_bank_pwd)).setText("654321");
        screens.view(R.id.m6b_outfund_confirm).performClick();
        waitForMessage();
        FundsScreens.confirm();
        // After the confirm, the test waits for an activity start. Its intent carries B02's
        // confirm address with IID and the amount at two places, so 500 becomes OM=500.00.
        waitFor(() -> shadowOf(screens.activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(BankConfirmWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(screens.stub.url() + "/bank-confirm/B02?IID=22&OM=500.00", intent.getStringExtra("ADDURL"));
        // The page is built from that same intent, and the test checks that it loads exactly
        // ADDURL and shows the bank's name as its title.
        BankConfirmWebActivity page = Robolectric.buildActivity(BankConfirmWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.m6b_wv_bank_confirm);
        assertEquals(intent.getStringExtra("ADDURL"), shadowOf(web).getLastLoadedUrl());
        assertEquals("建设银行", ((TextView) page.findViewById(R.id.m6b_tv_title_content)).getText().toString());
    }

    @Test
    public void resetKeepsTheOnlyBankAndPoolWhosePickersAreHidden() throws Exception {
        // This trader has one pool and one signed bank, so both pickers are hidden. Reset is
        // pressed, and the withdrawal must still reach the confirm dialog with its amount and fee.
        open("000000172", "111111", null); // one pool and one signed bank: neither picker is shown
        waitFor(() -> able.getText().length() > 0);
        screens.view(R.id.m6b_outfund_reset).performClick();
        FundsScreens.waitForReplies();

        ((EditText) screens.view(R.id.m6b_edt_outfund_money)).setText("100");
        ((EditText) screens.view(R.id.m6b_edt_outfund_fund_pwd)).setText("111111");
        screens.view(R.id.m6b_outfund_confirm).performClick();
        assertEquals("出金金额：100.00元\n手续费：1.00元\n确定出金吗？", waitForMessage());
    }

    @Test
    public void singleTradeModeUsesItsOnlyPoolAndNamesBankAndPool() throws Exception {
        // Trade mode "10" leaves only pool 99 for this trader. Both pickers are gone and the
        // available money is that pool's 1000.00.
        open("000000172", "111111", List.of("10")); // sale mode: pool 99; one signed bank
        waitFor(() -> able.getText().length() > 0);
        assertEquals(View.GONE, screens.view(R.id.layout_bank).getVisibility());
        assertEquals(View.GONE, screens.view(R.id.m6b_ll_outfund_select_sys).getVisibility());
        assertEquals("1000.00", able.getText().toString());

        ((EditText) screens.view(R.id.m6b_edt_outfund_money)).setText("100");
        ((EditText) screens.view(R.id.m6b_edt_outfund_fund_pwd)).setText("111111");
        screens.view(R.id.m6b_outfund_confirm).performClick();
        // Unlike the earlier dialogs, this text starts with the bank and fund-system names before
        // the amount and fee.
        assertEquals("出金银行：工商银行\n资金系统：一级发行资金池\n出金金额：100.00元\n手续费：1.00元\n确定出金吗？",
                waitForMessage());
    }
}
