/*
 * Gives the module's screens shared behaviour: data loading tied to the lifecycle, refresh
 * bookkeeping through mRefreshTime, message dialogs, return-code and input checks, and requests
 * queued through MemoryData. mRefreshTime records the last load or refresh. onHiddenChanged
 * compares it with MemoryData's per-type change times to replay refreshes missed while hidden.
 * Replies arrive through postRepVOToUI, which delegates to a PostRepVOToUIHandler whose listener
 * is set with setOnReceiveRepVOListener.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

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
    /**
     * getClass gives the runtime subclass, so each screen gets its own tag name.
     */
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
        // If initialisation is not finished, initData is skipped here.
        if (MemoryData.getInstance().initIsFinish()) {
            initData();
        }
    }

    /**
     * 加载界面数据，子类覆盖时先调用super
     */
    public void initData() {
        // Stamping the time here lets onHiddenChanged skip changes that happened before this load.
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
        // The time is stamped even when the fragment is not added, so a change delivered while
        // detached counts as handled.
        mRefreshTime = System.currentTimeMillis();
        if (isAdded()) {
            refresh(refreshDataType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A screen that has never loaded (time 0) skips catch-up; so does a screen that is being
        // hidden.
        if (hidden || mRefreshTime == 0) {
            return;
        }
        // A copy is needed because each executeRefresh overwrites mRefreshTime. For example, after
        // a load at 1000 with changes at 1500 and 1800, both are replayed; without the copy, the
        // second would be compared with the new time and missed.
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

    /**
     * 弹出提示框
     */
    protected void showMessage(String message) {
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                message, getString(R.string.sm6_ok), "", null, null, -1).show();
    }

    /**
     * 返回码不小于0时返回true，否则提示返回信息
     */
    protected boolean isSuccess(long retcode, String retMessage) {
        // For example, -1 shows the message and returns false, while 0 counts as success.
        if (retcode < 0) {
            showMessage(retMessage);
        }
        return retcode >= 0;
    }

    /**
     * 提交的结果：成功时提示successTextId，失败时提示返回信息；返回是否成功
     */
    protected boolean showSubmitResult(long retcode, String retMessage, int successTextId) {
        // A dialog is shown in both cases, either the success text or the server's message.
        showMessage(retcode >= 0 ? getString(successTextId) : retMessage);
        return retcode >= 0;
    }

    /**
     * 输入框为空（positive为true时还要求是大于0的整数）时提示不能为空并取得焦点，返回false
     */
    protected boolean checkInput(EditText editText, boolean positive) {
        String text = editText.getText().toString();
        // With positive set, the text must parse as a long; for example, "0" or "-3" fails the
        // check and "7" passes.
        if (TextUtils.isEmpty(text) || positive && Long.parseLong(text) <= 0) {
            editText.setError(getString(R.string.sm6_is_not_empty));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 带上用户代码和会话编号发送请求
     *
     * @param dialogType 通讯时的等待框类型
     */
    protected void sendRequest(SessionReqVO reqVO, int dialogType) {
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // This fragment is handed to the task as the IPostRepVOToUI it implements.
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询出售商品，带上次的计数器
     */
    protected void querySellCommodity() {
        SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
        // Sends the counter held in MemoryData, which saveSellCommodity updates after each
        // successful query.
        reqVO.setCounter(MemoryData.getInstance().getCounter());
        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO, false));
    }

    /**
     * 出售商品查询成功时记下计数器和商品；出错时提示返回信息并返回false
     */
    protected boolean saveSellCommodity(SellCommodityQueryRepVO rep) {
        if (!isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return false;
        }
        // The counter is stored first. Items are then merged into the map keyed by commodity ID,
        // replacing entries with the same ID and never removing any.
        MemoryData.getInstance().setCounter(rep.getResult().getCounter());
        if (rep.getResultList() != null && rep.getResultList().getSellCommodityInfoList() != null) {
            for (SellCommodityQueryRepVO.SellCommodityInfo info : rep.getResultList().getSellCommodityInfoList()) {
                MemoryData.getInstance().getSellCommodityMap().put(info.getCommodityID(), info);
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to visible child fragments, skipping null entries in the list.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
