/*
 * Mounts the buy-trade view for whichever trader is currently selected in the shared MemoryData,
 * and checks that trader before actions proceed. Each time the fragment becomes visible, it
 * compares that trader with the one it last mounted. On a change, it swaps its child fragments for
 * the sale interface's main trade view. onCreate must run first, because it sets the child manager
 * and sale interface that onHiddenChanged uses. checkUser sends the user to login or to an auth
 * dialog when the current trader is not usable.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

public class NewTradeFragment extends BaseFragment {

    I_M6SaleTrade mSaleInterface;
    FragmentManager mChildFragmentManager;
    /**
     * The trader whose view is mounted in t_container; null until the first change is seen or when
     * no trader is selected.
     */
    TradeMangerExtVO mLoginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChildFragmentManager = getChildFragmentManager();
        mSaleInterface = new TradeModeManagerM6().saleManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_framework_main, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
            TradeMangerExtVO currentUser = null;
            if (null != currentTradeTag)
                currentUser = MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag);
            // Compared by reference, so a different object stored under the same tag also triggers
            // a rebuild, while the same object leaves the children untouched.
            if (currentUser != mLoginUser) {
                mLoginUser = currentUser;

                List<Fragment> fragments = mChildFragmentManager.getFragments();
                FragmentTransaction t = mChildFragmentManager.beginTransaction();
                // Every existing child is removed in the same transaction that adds the new one,
                // so the container never holds two trade views at once.
                if (fragments.size() > 0) {
                    for (Fragment f : fragments)
                        t.remove(f);
                }
                // With no current trader the container is left empty.
                if (null != mLoginUser) {
                    // Runs before the buy view is requested from mSaleInterface, which was created
                    // once in onCreate.
                    TradeUtils.initTradeModeInterface(mLoginUser);
                    Fragment fragment = mSaleInterface.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
                    t.add(R.id.t_container, fragment);
                }
                // Applies the swap synchronously; allowing state loss keeps the commit from
                // throwing if it runs after state has been saved.
                t.commitNowAllowingStateLoss();
            }
        }
    }

    /**
     * 检查交易员状态
     */
    public boolean checkUser() {
        // Checks in order: no trader, then an invalid trader (both open the login screen), then
        // incomplete auth (shows the auth dialog). Returns true only when all three pass.
        if (null == getActivity())
            return false;

        TradeMangerExtVO user = null;
        String tag = MemoryData.getInstance().getCurrentTradeTag();
        if (null != tag)
            user = MemoryData.getInstance().getLoginTradesMap().get(tag);
        if (null == user) {
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);
            return false;
        }
        if (TradeLoginUtil.isTraderUserInvalid(user.getTradeVO().getRetCode(), "10", user.getTradeVO().isSupportM6())) {
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(intent);
            return false;
        }
        if (!user.isAuthCompleted()) {
            AuthStatusDialog.show(getActivity().getSupportFragmentManager());
            return false;
        }
        return true;
    }

}
