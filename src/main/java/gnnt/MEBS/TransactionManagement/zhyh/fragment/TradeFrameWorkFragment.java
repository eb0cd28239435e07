/*
 * Hosts the trade pages in a child FragmentManager and publishes it with the activity through the
 * MemoryData singleton, which other trade fragments use to push pages. The FragmentsManager
 * singleton tracks the stack; this root consults it to avoid adding a second root page, to forward
 * hide and show and price updates to the top page, and to pop pages on back. Visibility is
 * mirrored into MemoryData from onStart, onStop and onHiddenChanged.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 我的交易（账户页）的根：交易页面都压在它的 R.id.t_container 中（FragmentsManager 记栈）。
 * 有当前登录的交易员时显示交易主页 TradeMainFragment，否则显示登录页 TradeLoginFrameFragment。
 */
public class TradeFrameWorkFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 交易页面用的上下文和 FragmentManager
        MemoryData.getInstance().setContext(getActivity());
        // A child manager, so the trade pages are nested inside this fragment.
        MemoryData.getInstance().setTradeFragmentManager(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_framework_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty stack means pages are already present, so no second root page is added.
        if (FragmentsManager.getInstance().Size() > 0) {
            return;
        }
        TradeMangerExtVO current = null;
        String tradeTag = MemoryData.getInstance().getCurrentTradeTag();
        // A tag alone is not enough; the account must also be in the login map to count as logged
        // in.
        if (tradeTag != null) {
            current = MemoryData.getInstance().getLoginTradesMap().get(tradeTag);
        }
        if (current != null) {
            // Either root goes in at index 0 of the stack.
            TradeUtils.addFragmentShowOperty(new TradeMainFragment(), getChildFragmentManager(), 0);
        } else {
            TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(), getChildFragmentManager(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // isHidden covers starting while hidden, so the flag is not set to visible then.
        MemoryData.getInstance().setTradeManagerFragmentVisible(!isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Context is reset here as well as in onCreate, on every visibility change.
        MemoryData.getInstance().setContext(getActivity());
        MemoryData.getInstance().setTradeManagerFragmentVisible(!hidden);
        // 栈顶页面随账户页一起显示/隐藏（交易主页借此刷新资产）
        Fragment top = FragmentsManager.getInstance().getFragment();
        // The isAdded guard skips a top page that is tracked by the stack but not attached.
        if (top != null && top.isAdded()) {
            top.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MemoryData.getInstance().setTradeManagerFragmentVisible(false);
    }

    @Override
    public void setTradePrice(String price) {
        // The price goes only to the top page and only if it implements I_Fragment; otherwise it
        // is dropped.
        Fragment top = FragmentsManager.getInstance().getFragment();
        if (top instanceof I_Fragment) {
            ((I_Fragment) top).setTradePrice(price);
        }
    }

    /**
     * 返回键：栈中有多个页面时回到上一页
     */
    @Override
    public boolean onBackPressed() {
        Fragment top = FragmentsManager.getInstance().getFragment();
        // The top page gets the first chance to consume back.
        if (top instanceof I_Fragment && ((I_Fragment) top).onBackPressed()) {
            return true;
        }
        // With one page the root stays and false lets the host handle back; with Size() 3 the call
        // gets index 2.
        if (FragmentsManager.getInstance().Size() > 1) {
            FragmentsManager.getInstance().backPressFragmentsManagerStack(getChildFragmentManager(),
                    FragmentsManager.getInstance().Size() - 1);
            return true;
        }
        return false;
    }
}
