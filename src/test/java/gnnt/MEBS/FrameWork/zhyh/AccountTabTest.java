/*
 * Robolectric tests of the main screen's account tab, using the main activity that
 * FrameworkScreens provides. openAccount switches to the tab and returns its
 * TradeFrameWorkFragment. Before any login, that fragment's first child is the login screen; after
 * Framework.login, it is the account home. The last test walks the home's funds panel: it clicks
 * each entry, waits for the matching screen in FragmentsManager, and presses back.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeFrameWorkFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest.FrameRegestFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.FrameFundSysFlowFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.UserTotalAssetFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundPwd.ChangeFundPwdFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.transfer.TransferFlowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Exchange;
import testsupport.Framework;

/** The account tab holds the trade module: its login, and its account home once a trader is logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest extends FrameworkScreens {
    private static Fragment openAccount(MainActivity main) {
        main.findViewById(R.id.radio_account).performClick();
        // Idling the main looper lets the fragment transaction started by the click run before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment account = main.getSupportFragmentManager().findFragmentByTag("account_page");
        assertTrue(account instanceof TradeFrameWorkFragment && account.isVisible());
        return account;
    }

    @Test
    public void accountTabHoldsTheTradeLogin() throws Exception {
        Fragment account = openAccount(main);
        // Without a login, the tab's first child fragment is the login screen.
        assertTrue(account.getChildFragmentManager().getFragments().get(0) instanceof TradeLoginFrameFragment);
        assertTrue(Framework.texts(main).containsAll(List.of("密码登录", "发送验证码")));
    }

    /** A trader the trade module has logged in finds the account home on the tab. */
    @Test
    public void aLoggedInTraderSeesTheAccountHome() throws Exception {
        // Logging in before the tab opens makes it show the account home instead of the login.
        Framework.login(main, "trader16", "1");
        Fragment account = openAccount(main);
        assertTrue(account.getChildFragmentManager().getFragments().get(0) instanceof TradeMainFragment);
        assertTrue(Framework.texts(main).containsAll(List.of("我的账户", "000000016", "设置", "客服", "分享", "历史数据")));
    }

    /** Each entry of the account home's funds panel opens its funds screen (mode 6 has a normal server). */
    @Test
    public void theFundsPanelOpensEachFundsScreen() throws Exception {
        Framework.login(main, "trader16", "1");
        Fragment home = openAccount(main).getChildFragmentManager().getFragments().get(0);
        // The funds panel is a nested fragment of the home, found by its tag in the home's child
        // fragment manager.
        View panel = home.getChildFragmentManager().findFragmentByTag("BankInterfaceM6Fragment").getView();
        // entries and screens pair up by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.tm_tv_out_in, R.id.tm_tv_regest, R.id.tm_tv_transfer, R.id.tm_tv_fund_flow, R.id.tm_tv_fund_query,
                R.id.tm_tv_m6fund_set}; // 出入金, 签约, 资金划转, 资金流水, 资金查询, 资金设置
        Class<?>[] screens = {FrameOutInFundFragment.class, FrameRegestFragment.class, TransferFlowFragment.class,
                FrameFundSysFlowFragment.class, UserTotalAssetFragment.class, ChangeFundPwdFragment.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, panel.findViewById(entries[i]).getVisibility());
            panel.findViewById(entries[i]).performClick();
            // Copied into a local because the lambda below cannot capture the changing loop index.
            Class<?> screen = screens[i];
            Exchange.waitUntil(() -> screen.isInstance(FragmentsManager.getInstance().getFragment()));
            // Back must return to the account home before the next entry is clicked; idling lets
            // the back transaction finish first.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FragmentsManager.getInstance().getFragment() instanceof TradeMainFragment);
        }
    }
}
