package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;

import java.util.List;
import java.util.Map;

/**
 * 本模块界面的基类。
 * 初始化（MemoryData.initData）完成后才加载数据：创建时已完成则在onActivityCreated中调用initData，
 * 否则由ManagerFragment在完成后经MainFragment调用当前显示的界面的initData。
 * 后台数据变化时MemoryData调用当前界面的executeRefresh；隐藏期间发生的变化在重新显示时补刷新。
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI {
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected FragmentManager mChildFragmentManager;
    protected String mTag = getClass().getSimpleName();
    private PostRepVOToUIHandler mPostRepVOToUIHandler = new PostRepVOToUIHandler();
    /**
     * 本界面上次加载或刷新数据的时间
     */
    private long mRefreshTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mFragmentManager = getFragmentManager();
        mChildFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MemoryData.getInstance().initIsFinish()) {
            initData();
        }
    }

    /**
     * 加载界面数据，子类覆盖时先调用super
     */
    public void initData() {
        mRefreshTime = System.currentTimeMillis();
    }

    /**
     * 按数据变化类型刷新界面，子类按需覆盖
     */
    public void refresh(ERefreshDataType refreshDataType) {
    }

    /**
     * 由MemoryData在主线程调用
     */
    public void executeRefresh(ERefreshDataType refreshDataType) {
        mRefreshTime = System.currentTimeMillis();
        if (isAdded()) {
            refresh(refreshDataType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden || mRefreshTime == 0) {
            return;
        }
        long refreshTime = mRefreshTime;
        for (Map.Entry<ERefreshDataType, Long> entry : MemoryData.getInstance().getPreDataChangeTimeMap().entrySet()) {
            if (entry.getValue() > refreshTime) {
                executeRefresh(entry.getKey());
            }
        }
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(listener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        mPostRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
