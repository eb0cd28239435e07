/*
 * Opens the trading (order) screen for the commodity held in the shared HQ trade VO, using the
 * session of the currently selected login. It closes at once if either the HQ trade VO's trade
 * data or the logged-in trade record is missing. A trade-issue VO is built from both, and
 * SaleHarmonize picks the fragment to host in the container. Back presses go first to the hosted
 * I_Fragment screens, then to the back stack.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

public class SaleTradeActivity extends BaseActivity {
    FragmentManager mFragmentManager;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_main);

        mFragmentManager = getSupportFragmentManager();
        // A fragment already in the container means the activity was recreated, and the restored
        // fragment is kept instead of adding a second one.
        if (mFragmentManager.findFragmentById(R.id.t_container) != null) {
            return;
        }
        HQTradeVO hq = TradeManagementInterface.getInstance().gethQTradeVO();
        if (hq == null || hq.getTradeVo() == null) {
            finish();
            return;
        }

        // The current trade tag selects the login record in the logged-in trades map, and no tag
        // or no record ends the screen.
        String tradeTag = MemoryData.getInstance().getCurrentTradeTag();
        TradeMangerExtVO tmevo = null;
        if (tradeTag != null) {
            tmevo = MemoryData.getInstance().getLoginTradesMap().get(tradeTag);
        }
        if (tmevo == null) {
            finish();
            return;
        }
        TradeUtils.initTradeModeInterface(tmevo);

        IssueTradeVO issueTradeVO = new IssueTradeVO();
        issueTradeVO.setMarketId(hq.getTradeVo().getMarketId());
        issueTradeVO.setCommodityId(hq.getTradeVo().getCommodityId());
        issueTradeVO.setHqMarketId(hq.getTradeVo().getHqMarketId());
        // The session id is stored as text and parsed here, so a non-numeric value throws
        // NumberFormatException.
        issueTradeVO.setSessionID(Long.parseLong(tmevo.getSessonId()));
        issueTradeVO.setTraderId(tmevo.getTradeVO().getTrade());
        SaleStyleVO styleVO = tmevo.getSaleStyleVO();
        // Direction 1 is used when no sale style is set or buy pending orders are supported;
        // otherwise 2.
        if (styleVO == null || styleVO.isSupportBuyPendingOrder()) {
            issueTradeVO.setBuyOrSell(1);
        } else {
            issueTradeVO.setBuyOrSell(2);
        }

        // The trade's M6 support flag decides how SaleHarmonize builds the trade view.
        SaleHarmonize saleHarmonize = new SaleHarmonize(tmevo.getTradeVO().isSupportM6());

        Fragment fragment = saleHarmonize.gotoTradeViewByTradeVO(issueTradeVO);
        mFragmentManager.beginTransaction().add(R.id.t_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = mFragmentManager.getFragments();
        // Each I_Fragment may consume the back press by returning true, and the first one that
        // does stops all further handling.
        for (Fragment fragment : fragments) {
            if (fragment instanceof I_Fragment) {
                if (((I_Fragment) fragment).onBackPressed())
                    return;
            }
        }
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
