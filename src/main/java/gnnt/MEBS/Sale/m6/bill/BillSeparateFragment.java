/*
 * Lists the split-bill records for one status and opens a detail page for a chosen record. The
 * status comes from the fragment arguments and is sent with every query. initData, refresh and
 * both pull gestures all go through updateData, which queues a query task and records whether the
 * call is a load-more. The registered listener reads that flag to decide whether to clear the
 * list, merges the returned records by BII, sorts them and hands the same list to the adapter. The
 * adapter renders the rows and, on a detail click, pushes the detail fragment that matches the
 * status.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.SeparateBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拆仓单
 */

public class BillSeparateFragment extends BaseFragment {
    public static final String TAG = BillSeparateFragment.class.getSimpleName();
    public static final String TAG_APPLYING = "BillSeparateFragment_applying";
    public static final String TAG_SUCCESS = "BillSeparateFragment_success";
    public static final String TAG_FAIL = "BillSeparateFragment_fail";

    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvBill;

    private BillListAdapter mAdapter;
    private int mBillStatus;    //0:申请中；1：拆仓成功；2：拆仓失败
    /**
     * Backing list owned by this fragment. The adapter is given this same reference on each
     * response, and the list is cleared only for responses that are not load-more.
     */
    private List<SeparateBillQueryRepVO.SeparateBillInfo> mDataList = new ArrayList<>();

    /**
     * Written by updateData and read when a response arrives, so it reflects the most recent
     * request.
     */
    private boolean mIsLoadMore;    //是否在加载更多

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mBillStatus keeps its default of 0.
        Bundle bundle = getArguments();
        if(bundle != null){
            mBillStatus = bundle.getInt("status");
        }
    }

    /**
     * Stores the status under the "status" key that onCreate reads back, so the value survives
     * when the framework recreates the fragment from its arguments.
     */
    public static BillSeparateFragment newInstance(int status){
        BillSeparateFragment fragment = new BillSeparateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_bill_separate, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvBill = view.findViewById(R.id.lv_bill);
        mLlEmpty = view.findViewById(R.id.ll_empty);

        // Enables only the pull-down gesture at the top of the list.
        mLvBill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No query is sent until MemoryData reports that initialisation is finished. The
                // indicator is closed at once so it does not keep spinning.
                if (!MemoryData.getInstance().initIsFinish()){
                    mLvBill.onRefreshComplete();
                    return;
                }
                // Pull gestures show no dialog, while initData and refresh() show one.
                updateData(false, Task.DIALOG_NO);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()){
                    mLvBill.onRefreshComplete();
                    return;
                }
                updateData(true, Task.DIALOG_NO);
            }
        });

        mAdapter = new BillListAdapter(getActivity(), R.layout.sm6_item_bill_separate);
        mLvBill.setAdapter(mAdapter);

        // Routes received responses to the handler below, which is the only place the list and the
        // empty view are updated.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load shows a cancelable dialog and replaces the list.
        updateData(false, Task.DIALOG_CANCELABLE);
    }

    private void updateData(boolean isLoadMore, int dialogType){
        // Recorded before the task is queued, because the response handler reads it to decide
        // whether to clear mDataList.
        mIsLoadMore = isLoadMore;

        SeparateBillQueryReqVO reqVO = new SeparateBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        // The status is sent as its decimal string; for example, status 1 becomes "1".
        reqVO.BS = String.valueOf(mBillStatus);
        // PN and PS are fixed at "1" and "1000" for every call, load-more included.
        reqVO.PN = "1";
        reqVO.PS = "1000";

        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        // The dialog type is chosen by the caller, and the task is queued through MemoryData
        // rather than run here.
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        //刷新数据
        if(refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW){
            // Only REFRESH and SHOW reload, both with a cancelable dialog. Other refresh types
            // leave the list as it is.
            updateData(false, Task.DIALOG_CANCELABLE);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Other response types are ignored. For any matching response, success or error, the
            // pull indicator is closed.
            if(repVO != null && repVO instanceof SeparateBillQueryRepVO){
                mLvBill.onRefreshComplete();

                // A full reload starts from an empty list, so records no longer returned
                // disappear. A load-more keeps the existing rows and merges into them.
                if(!mIsLoadMore){
                    mDataList.clear();
                }

                SeparateBillQueryRepVO separateBillQueryRepVO = (SeparateBillQueryRepVO) repVO;
                if(separateBillQueryRepVO.RESULT != null){
                    // A RETCODE of zero or above counts as success. A negative code leaves the
                    // list unmerged and shows RESULT.MESSAGE in a confirm dialog.
                    if(StrConvertTool.strToLong(separateBillQueryRepVO.RESULT.RETCODE) >= 0){
                        SeparateBillQueryRepVO.SeparateBillQueryResultList resultList = separateBillQueryRepVO.RESULTLIST;
                        // A missing or empty REC leaves the list as it was after the optional
                        // clear.
                        if(resultList != null && resultList.REC != null && resultList.REC.size() > 0){
                            List<SeparateBillQueryRepVO.SeparateBillInfo> dataList = separateBillQueryRepVO.RESULTLIST.REC;
                            mergeDataList(dataList, mDataList);
                        }
                    }else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                separateBillQueryRepVO.RESULT.MESSAGE,
                                getActivity().getString(R.string.sm6_ok),
                                "", null, null, -1).show();
                    }

                    // The empty view follows the merged list rather than this response alone, so a
                    // load-more that returns nothing still shows the existing rows.
                    if(mDataList.size() == 0){
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(mDataList);
                }
            }
        }
    };

    /**
     * 去重、去重时更新新的数据，然后排序
     */
    private synchronized void mergeDataList(List<SeparateBillQueryRepVO.SeparateBillInfo> newDataList,
                                         List<SeparateBillQueryRepVO.SeparateBillInfo> oldDataList){
        // For each new record, the old list is scanned for one with an equal BII. A match is
        // replaced in place; otherwise the record is appended. Example: old [A, B] and new [B', C]
        // give [A, B', C] before sorting. The cost grows with the product of both sizes.
        for(int i = 0; i < newDataList.size(); i++){
            boolean isExist = false;
            for(int j = 0; j < oldDataList.size(); j++){
                if(newDataList.get(i).BII.equals(oldDataList.get(j).BII)){
                    oldDataList.set(j, newDataList.get(i));
                    isExist = true;
                    break;
                }
            }
            if(!isExist){
                oldDataList.add(newDataList.get(i));
            }
        }

        // The sort uses the natural ordering of SeparateBillInfo, so the final order does not
        // depend on arrival order.
        Collections.sort(oldDataList);
    }

    /**
     * Binds each SeparateBillInfo to a row of sm6_item_bill_separate and wires its detail button.
     */
    public class BillListAdapter extends CommonAdapter<SeparateBillQueryRepVO.SeparateBillInfo> {

        public BillListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo, int position) {
            holder.setText(R.id.tv_separate_no, getFormatResult(separateBillInfo.DBII, Format.NONE));
            holder.setText(R.id.tv_bill_no, getFormatResult(separateBillInfo.BII, Format.NONE));
            holder.setText(R.id.tv_breed_name, getFormatResult(separateBillInfo.BRI, Format.NONE));
            holder.setText(R.id.tv_warehouse_name, getFormatResult(separateBillInfo.WHI, Format.NONE));
            holder.setText(R.id.tv_separate_qty, getFormatResult(separateBillInfo.DQ, Format.DOUBLE0));

            // For status 1, the bill number label and value switch to the new bill number NBII,
            // overwriting the BII set above. Other statuses keep BII.
            if(mBillStatus == 1){
                holder.setText(R.id.tv_bill_no_title, "新仓单号");
                holder.setText(R.id.tv_bill_no, getFormatResult(separateBillInfo.NBII, Format.NONE));
            }

            holder.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the parent fragment's manager, so the detail is added into
                    // sub_container there, on top of the current content.
                    FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    BaseFragment fragment;
                    // Each status opens its own detail type under a fixed tag. Statuses 0 and 1
                    // match exactly, and any other value opens the failure detail. If a fragment
                    // with that tag already exists, nothing is added and the existing one is only
                    // marked current.
                    if(mBillStatus == 0){
                        fragment = (BaseFragment) fragmentManager.findFragmentByTag("BillSeparateApplyDetailFragment");
                        if(fragment == null){
                            fragment = BillSeparateApplyDetailFragment.newInstance(separateBillInfo);
                            // The back stack entry is named BillSeparateFragment.TAG, so popping
                            // it returns to this list.
                            transaction.add(R.id.sub_container, fragment, "BillSeparateApplyDetailFragment")
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }
                    }else if(mBillStatus == 1){
                        fragment = (BaseFragment) fragmentManager.findFragmentByTag(BillSeparatedDetailFragment.TAG);
                        if(fragment == null){
                            fragment = BillSeparatedDetailFragment.newInstance(separateBillInfo);
                            transaction.add(R.id.sub_container, fragment, BillSeparatedDetailFragment.TAG)
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }
                    }else {
                        fragment = (BaseFragment) fragmentManager.findFragmentByTag("BillSeparateFailDetailFragment");
                        if(fragment == null){
                            fragment = BillSeparateFailDetailFragment.newInstance(separateBillInfo);
                            transaction.add(R.id.sub_container, fragment, "BillSeparateFailDetailFragment")
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }
                    }
                    // Records whichever fragment was found or created as MemoryData's current
                    // fragment.
                    MemoryData.getInstance().setCurFragment(fragment);
                }
            });
        }
    }
}
