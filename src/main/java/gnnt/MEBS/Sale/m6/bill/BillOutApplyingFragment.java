/*
 * Shows the user's pending outbound-delivery applications in a pull-to-refresh list, where each
 * row can be withdrawn or have its dispatch fee confirmed. updateData queues a query task through
 * MemoryData, and the reply comes back through onReceiveRepVOListener, which is registered in
 * onViewCreated after the views it uses are looked up. Query replies are merged into mDataList by
 * BII, sorted and handed to the adapter. Withdraw and fee replies show a dialog whose OK button
 * queries the list again. The adapter's buttons send those two requests and open a detail fragment
 * in the parent fragment's container.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import gnnt.MEBS.RHVListView.util.StrConvertTool;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.ApplyOutBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ConfirmDispatchFeeReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.LogOutBillReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmDispatchFeeRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.LogOutBillRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 出库申请页面
 *
 */
public class BillOutApplyingFragment extends BaseFragment {

    //TAG
    public static final String TAG = "BillOutApplyingFragment";

    /**
     * Rows currently shown. A fresh-load reply clears this list before merging into it, while a
     * load-more reply merges into the rows already here. The adapter is given this same list
     * instance.
     */
    private List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> mDataList = new ArrayList<>();
    //标志
    private boolean mIsLoadMore;

    //控件
    private PullToRefreshListView mLvBill;
    /**
     * Empty-state panel, made visible whenever a query reply with a non-null RESULT leaves
     * mDataList with no rows.
     */
    private LinearLayout mLlEmpty;
    //适配器
    private BillListAdapter mAdapter;

    //接受RepVO
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Null replies are ignored; the reply type selects the handling, and any other reply
            // type does nothing here.
            if (repVO != null) {
                if (repVO instanceof ApplyOutBillQueryRepVO) {
                    // The pull spinner is stopped before RESULT is checked, so the gesture ends
                    // even on an error reply.
                    mLvBill.onRefreshComplete();
                    // mIsLoadMore holds the flag from the latest updateData call. A fresh load
                    // replaces the rows; a load more keeps them and relies on the merge to avoid
                    // duplicates.
                    if (!mIsLoadMore) {
                        mDataList.clear();
                    }
                    ApplyOutBillQueryRepVO rep = (ApplyOutBillQueryRepVO) repVO;
                    if (rep.RESULT != null) {
                        // RETCODE arrives as a string and is parsed to a long. Zero or above
                        // counts as success; a negative code shows the server's MESSAGE in a
                        // dialog with one OK button.
                        if (StrConvertTool.strToLong(rep.RESULT.RETCODE) >= 0) {
                            ApplyOutBillQueryRepVO.ApplyOutBillQueryResultList list = rep.RESULTLIST;
                            if (list != null) {
                                List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> newDataList = list.REC;
                                if (newDataList != null && newDataList.size() > 0) {
                                    mergeDataList(newDataList, mDataList);
                                }
                            }
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                                    .sm6_confirm_dialog_title), rep.RESULT.MESSAGE, getActivity().getString(R.string
                                    .sm6_ok), "", null, null, -1).show();
                        }
                        // This runs after both branches, so an error on a fresh load shows the
                        // empty panel, because the rows were already cleared above.
                        if (mDataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.setDataList(mDataList);
                    }
                } else if (repVO instanceof LogOutBillRepVO) {
                    dealLogOutBillRepVO((LogOutBillRepVO) repVO);
                } else if (repVO instanceof ConfirmDispatchFeeRepVO) {
                    dealConfirmDispatchFeeRepVO((ConfirmDispatchFeeRepVO) repVO);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.sm6_fragment_bill_out_applying, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Only pulling from the top is enabled, so the gesture triggers onPullDownToRefresh, which
        // does a fresh reload.
        mLvBill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvBill.setOnRefreshListener(new Pull2RefreshListener());
        mAdapter = new BillListAdapter(getActivity(), R.layout.sm6_item_bill_out_applying);
        mLvBill.setAdapter(mAdapter);
        // The listener is registered last, after mLvBill, mLlEmpty and mAdapter are set, because
        // it uses all three.
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(false, Task.DIALOG_CANCELABLE);
    }

    /**
     * The request always asks for page "1" with page size "1000". A load more therefore fetches
     * the same first page again, and mergeDataList matches rows by BII so that they are replaced
     * rather than duplicated.
     */
    private void updateData(boolean isLoadMore, int dialogType) {
        mIsLoadMore = isLoadMore;
        ApplyOutBillQueryReqVO reqVO = new ApplyOutBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.PN = "1";
        reqVO.PS = "1000";
        CommunicateTask task = new CommunicateTask(BillOutApplyingFragment.this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH and SHOW trigger a reload; other refresh types are ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW) {
            updateData(false, Task.DIALOG_CANCELABLE);
        }
    }

    /**
     * 处理撤销申请
     */
    private void dealLogOutBillRepVO(LogOutBillRepVO repVO) {
        // Success needs a non-null RESULT with a retcode of zero or above. Pressing OK reloads the
        // list, so the withdrawn application shows its new state or leaves the list.
        if (repVO.RESULT != null && repVO.RESULT.getRetcode() >= 0) {
            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                    .sm6_confirm_dialog_title), "撤销申请成功", getActivity().getString(R.string.sm6_ok), "", new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateData(false, Task.DIALOG_CANCELABLE);
                }
            }, null, -1).show();
        } else {
            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                    .sm6_confirm_dialog_title), repVO.RESULT.MESSAGE, getActivity().getString(R.string
                    .sm6_ok), "", null, null, -1).show();
        }
    }

    /**
     * 处理配送费确认
     */
    private void dealConfirmDispatchFeeRepVO(ConfirmDispatchFeeRepVO repVO) {
        // Uses the same success rule as the withdraw reply. Pressing OK reloads the list so the
        // row's status and buttons match the server after the fee is confirmed.
        if (repVO.RESULT != null && repVO.RESULT.getRetcode() >= 0) {
            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                    .sm6_confirm_dialog_title), "确认配送费成功", getActivity().getString(R.string.sm6_ok), "", new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    updateData(false, Task.DIALOG_CANCELABLE);
                }
            }, null, -1).show();
        } else {
            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                    .sm6_confirm_dialog_title), repVO.RESULT.MESSAGE, getActivity().getString(R.string
                    .sm6_ok), "", null, null, -1).show();
        }
    }


    /**
     * Each new row replaces the first existing row with an equal BII or is appended. Example:
     * existing A, B and reply B', C give A, B', C, and then the sort runs. The search is a nested
     * loop, so cost grows with old rows times new rows. Collections.sort requires ApplyOutBillInfo
     * to be Comparable, and its compareTo sets the display order.
     */
    private synchronized void mergeDataList(List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> newDataList, List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> mDataList) {
        for (int i = 0; i < newDataList.size(); i++) {
            boolean isFound = false;
            for (int j = 0; j < mDataList.size(); j++) {
                if (newDataList.get(i).BII.equals(mDataList.get(j).BII)) {
                    mDataList.set(j, newDataList.get(i));
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                mDataList.add(newDataList.get(i));
            }
        }
        Collections.sort(mDataList);
    }

    private class Pull2RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If MemoryData has not finished initialising, the spinner is stopped and no request
            // is sent, so the pull does not hang.
            if (!MemoryData.getInstance().initIsFinish()) {
                mLvBill.onRefreshComplete();
                return;
            }
            // DIALOG_NO is used because the pull spinner already shows progress.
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
    }

    /**
     * 出库申请Adapter
     */
    public class BillListAdapter extends CommonAdapter<ApplyOutBillQueryRepVO.ApplyOutBillInfo> {

        public BillListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        /**
         * Binds one row. BS "0" shows only the withdraw button, BS "1" shows withdraw and
         * confirm-fee, and any other value, including null, hides both. Both visibilities are set
         * in every branch because recycled row views keep the state of their previous row.
         */
        @Override
        public void convert(ViewHolder holder, final ApplyOutBillQueryRepVO.ApplyOutBillInfo inBillInfo, int position) {
            //标题
            holder.setText(R.id.tv_title, getFormatResult(inBillInfo.BRI, Format.NONE) + "（" + getFormatResult
                    (inBillInfo.BII, Format.NONE) + "）");
            //申请单号
            holder.setText(R.id.tv_out_no, getFormatResult(inBillInfo.OAI, Format.NONE));
            //仓库名称
            holder.setText(R.id.tv_warehouse_name, getFormatResult(inBillInfo.WHI, Format.NONE));
            //数量
            holder.setText(R.id.tv_quantity, getFormatResult(inBillInfo.CQ, Format.DOUBLE0));
            //单位
            holder.setText(R.id.tv_unit, getFormatResult(inBillInfo.UN, Format.NONE));
            //撤销申请与确认配送费按钮状态
            if (TextUtils.equals("0", inBillInfo.BS)) {
                holder.getView(R.id.btn_logout_apply).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_sure_dispatch_fee).setVisibility(View.GONE);
            } else if (TextUtils.equals("1", inBillInfo.BS)) {
                holder.getView(R.id.btn_logout_apply).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_sure_dispatch_fee).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.btn_logout_apply).setVisibility(View.GONE);
                holder.getView(R.id.btn_sure_dispatch_fee).setVisibility(View.GONE);
            }

            holder.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail fragment goes into the parent fragment's manager and its
                    // sub_container. If a fragment with the tag "BillOutApplyDetailFragment"
                    // already exists, it is kept as it is and is not rebuilt with this row's data.
                    FragmentManager manager = BillOutApplyingFragment.this.getParentFragment().getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    BillOutApplyDetailFragment detailFragment = (BillOutApplyDetailFragment) manager
                            .findFragmentByTag("BillOutApplyDetailFragment");
                    if (detailFragment == null) {
                        detailFragment = BillOutApplyDetailFragment.newInstance(inBillInfo);
                        // It is added to the back stack under this fragment's TAG, so pressing
                        // back removes the detail view.
                        transaction.add(R.id.sub_container, detailFragment, "BillOutApplyDetailFragment")
                                .addToBackStack(BillOutApplyingFragment.TAG).commit();
                    }
                    // The detail fragment is marked as current whether it was just created or
                    // found.
                    MemoryData.getInstance().setCurFragment(detailFragment);
                }
            });

            holder.getView(R.id.btn_logout_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request identifies the application by OAI. The reply arrives at
                    // onReceiveRepVOListener as a LogOutBillRepVO and is handled by
                    // dealLogOutBillRepVO.
                    LogOutBillReqVO reqVO = new LogOutBillReqVO();
                    reqVO.U = MemoryData.getInstance().getUserID();
                    reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
                    reqVO.OAI = inBillInfo.OAI;
                    CommunicateTask task = new CommunicateTask(BillOutApplyingFragment.this, reqVO);
                    MemoryData.getInstance().addTask(task);
                }
            });

            holder.getView(R.id.btn_sure_dispatch_fee).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is keyed by the row's OAI, and the ConfirmDispatchFeeRepVO reply
                    // is handled by dealConfirmDispatchFeeRepVO.
                    ConfirmDispatchFeeReqVO reqVO = new ConfirmDispatchFeeReqVO();
                    reqVO.U = MemoryData.getInstance().getUserID();
                    reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
                    reqVO.OAI = inBillInfo.OAI;
                    CommunicateTask task = new CommunicateTask(BillOutApplyingFragment.this, reqVO);
                    MemoryData.getInstance().addTask(task);
                }
            });
        }
    }
}
