/*
 * Lists the user's registered warehouse bills in a pull-to-refresh list and lets the user
 * unregister any of them after a confirmation dialog. updateData builds a query request and queues
 * it as a CommunicateTask in MemoryData. The reply arrives in onReceiveRepVOListener, which merges
 * the bills into mDataList by BII, sorts them, switches the empty placeholder and hands the list
 * to the adapter. An unregister request goes through the same task queue. Its reply shows the
 * server message and, one second later, marks bill data as changed in MemoryData; refresh reloads
 * the list when it receives BILL_DATA_CHANGE. mIsLoadMore is set when a request is sent and read
 * by the reply handler to decide whether the old list is cleared first.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.dialog.BillOperateConfirmDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillOutApplyDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillSeparateDialogFragment;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.RegisterBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.UnregisterBillReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已注册仓单
 */
public class BillRegisterFragment extends BaseFragment {

    public static final String TAG = "BillRegisterFragment";

    private PullToRefreshListView mLvBill;
    private BillListAdapter mAdapter;
    private LinearLayout mLlEmpty;

    /**
     * The merged, sorted bills shown by the list; this same list object is passed to the adapter
     * on every query reply.
     */
    private List<RegisterBillQueryRepVO.RegisterBillInfo> mDataList = new ArrayList<>();

    /**
     * 是否上拉加载更多
     */
    private boolean mIsLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_bill_register, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Only the pull-down gesture is enabled in this mode, so in practice refreshes come
        // through onPullDownToRefresh.
        mLvBill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports that initialisation is finished, no request is sent;
                // the refresh indicator is closed at once so it does not keep spinning.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                updateData(false, Task.DIALOG_NO);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                updateData(true, Task.DIALOG_NO);
            }
        });
        mAdapter = new BillListAdapter(getActivity(), R.layout.sm6_item_bill_register);
        mLvBill.setAdapter(mAdapter);

        // Query and unregister replies for this fragment are dispatched by type in
        // onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        // First load shows a cancelable progress dialog, while pull-to-refresh loads use no
        // dialog.
        updateData(false, Task.DIALOG_CANCELABLE);
    }

    /**
     * Always asks for page 1 with a page size of 1000, so a load-more request fetches the same
     * first page again. Because replies are merged by BII, repeated bills replace existing entries
     * instead of duplicating them: if 3 bills are held and the same 3 come back, mDataList still
     * has 3.
     */
    private void updateData(boolean isLoadMore, int dialogType) {
        // Stored for the reply handler, which clears the list before merging only when this is
        // false.
        mIsLoadMore = isLoadMore;
        RegisterBillQueryReqVO reqVO = new RegisterBillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setPageNum(1);
        reqVO.setPageSize(1000);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH, SHOW and BILL_DATA_CHANGE trigger a reload; any other refresh type is
        // ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.BILL_DATA_CHANGE) {
            updateData(false, Task.DIALOG_CANCELABLE);
        }
    }

    /***********************
     * 合并最新获取的仓单信息到本地
     ***********************/
    private synchronized void mergeDataList(List<RegisterBillQueryRepVO.RegisterBillInfo> newList, List<RegisterBillQueryRepVO.RegisterBillInfo> destList) {
        // For each new bill, searches destList linearly for the same BII; a match is replaced in
        // place, otherwise the bill is appended. Example: dest [A, B] merged with new [B', C]
        // gives [A, B', C] before sorting. Cost grows with the product of both list sizes.
        for (int i = 0; i < newList.size(); i++) {
            boolean isUpdate = false;
            for (int j = 0; j < destList.size(); j++) {
                if (newList.get(i).getBII().equals(destList.get(j).getBII())) {
                    isUpdate = true;
                    destList.set(j, newList.get(i));
                    break;
                }
            }
            if (!isUpdate) {
                destList.add(newList.get(i));
            }
        }
        //排序
        Collections.sort(destList);
    }

    /********************
     * 注销仓单
     ********************/
    private void unregisterBill(String bii) {
        // The session ID is sent as a string here, while the query request takes it through a
        // setter; the bill is identified only by its BII.
        UnregisterBillReqVO reqVO = new UnregisterBillReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.BII = bii;
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /********************
     * 仓单列表适配器
     ********************/
    public class BillListAdapter extends CommonAdapter<RegisterBillQueryRepVO.RegisterBillInfo> {

        private BillOutApplyDialogFragment billOutApplyDialogFragment;
        private BillSeparateDialogFragment mBillSeparateDialogFragment;
        /**
         * Kept so that a confirmation dialog still on screen is dismissed before another one is
         * shown.
         */
        private BillOperateConfirmDialogFragment mBillOperateConfirmDialogFragment;

        public BillListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final RegisterBillQueryRepVO.RegisterBillInfo unregisterBillInfo, int position) {
            // Title is the BRI followed by the BII in full-width parentheses; quantity uses the
            // DOUBLE0 format, the other fields are shown unformatted.
            holder.setText(R.id.tv_title, getFormatResult(unregisterBillInfo.getBRI(), Format.NONE) + "（" + getFormatResult(unregisterBillInfo.getBII(), Format.NONE) + "）");
            holder.setText(R.id.tv_warehouse, getFormatResult(unregisterBillInfo.getWHI(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0));
            holder.setText(R.id.tv_unit, getFormatResult(unregisterBillInfo.getUN(), Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(unregisterBillInfo.getCT(), Format.NONE));
            View btnUnregister = holder.getView(R.id.btn_unregister);
            btnUnregister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing a visible dialog first keeps two confirmations from stacking when
                    // buttons are tapped quickly.
                    if (mBillOperateConfirmDialogFragment != null && mBillOperateConfirmDialogFragment.isVisible()) {
                        mBillOperateConfirmDialogFragment.dismiss();
                    }
                    // The message is built from three parts with the bill's BII in the middle.
                    mBillOperateConfirmDialogFragment = BillOperateConfirmDialogFragment.newInstance("您确定注销", unregisterBillInfo.getBII(), "号仓单吗？");
                    mBillOperateConfirmDialogFragment.setOnConfirmButtonClickListener(new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick() {
                            // Uses the bill captured for this row, so confirming always
                            // unregisters the bill whose button was tapped.
                            unregisterBill(unregisterBillInfo.getBII());
                        }
                    });
                    // Shown through the fragment's child fragment manager.
                    mBillOperateConfirmDialogFragment.show(mChildFragmentManager, "BillOperateConfirmDialogFragment");
                }
            });
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO == null) return;
            if (repVO instanceof RegisterBillQueryRepVO) {
                // The refresh indicator is closed for every query reply, including failed or empty
                // ones, before any other handling.
                mLvBill.onRefreshComplete();
                // For a normal refresh the list is emptied before merging, so the reply replaces
                // the old content. When the result is null, the handler returns right after this
                // and leaves the placeholder and adapter as they were.
                if (!mIsLoadMore) mDataList.clear();
                RegisterBillQueryRepVO registerBillQueryRepVO = (RegisterBillQueryRepVO) repVO;
                if (registerBillQueryRepVO.getResult() == null) { //返回结果为空
                    return;
                } else if (registerBillQueryRepVO.getResult().getRetcode() < 0) {//查询失败，返回消息提示
                    // Negative retcode means the query failed; the server message is shown, and
                    // the code still falls through to update the placeholder and adapter.
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), registerBillQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                } else {
                    RegisterBillQueryRepVO.RegisterBillQueryResultList registerBillQueryResultList = registerBillQueryRepVO.getResultList();
                    // Merges only when a result list exists and holds at least one bill; otherwise
                    // mDataList keeps whatever remains after the optional clear.
                    if (registerBillQueryResultList != null && registerBillQueryResultList.getRegisterBillInfoList() != null && registerBillQueryResultList.getRegisterBillInfoList().size() > 0) {
                        List<RegisterBillQueryRepVO.RegisterBillInfo> billList = registerBillQueryResultList.getRegisterBillInfoList();
                        mergeDataList(billList, mDataList);
                    }
                }
                // The placeholder appears whenever the list ends up empty, for example after a
                // refresh that returns zero bills or a failed query.
                if (mDataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(mDataList);
            } else if (repVO instanceof UnregisterBillRepVO) {//注销仓单返回
                UnregisterBillRepVO unregisterBillRepVO = (UnregisterBillRepVO) repVO;
                // The server message is shown whenever RESULT is present, whatever its code, and
                // the delayed reload is scheduled in the same case.
                if (unregisterBillRepVO.RESULT != null) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), unregisterBillRepVO.RESULT.MESSAGE, getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    //1s后刷新仓单信息
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1000 ms, bill data is marked as changed; refresh reacts to
                            // BILL_DATA_CHANGE with a new query, so the unregistered bill's state
                            // is reloaded.
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                        }
                    }, 1000);
                }
            }
        }
    };
}
