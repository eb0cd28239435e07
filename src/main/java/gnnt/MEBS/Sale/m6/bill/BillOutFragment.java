/*
 * Lists the user's outbound delivery bills in a pull-to-refresh list whose rows expand to show
 * extra fields. updateData queues an OutBillQueryReqVO task through MemoryData. The reply reaches
 * onReceiveRepVOListener, which is registered in onViewCreated, and it merges the REC rows into
 * mDataList by BII, sorts them, rebinds the adapter and toggles the empty panel. The adapter
 * records expanded rows by BII in its own list, and tapping a row flips that state.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.OutBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 出库单页面
 */
public class BillOutFragment extends BaseFragment {

    //TAG
    public static final String TAG = "BillOutFragment";

    /**
     * Rows currently shown. A fresh-load reply clears this list first, and a load-more reply
     * merges into it. The adapter holds this same list instance.
     */
    private List<OutBillQueryRepVO.OutBillInfo> mDataList = new ArrayList<>();

    //标志
    private boolean mIsLoadMore;

    //控件
    private PullToRefreshListView mLvBill;
    private LinearLayout mLlEmpty;
    //适配器
    private BillListAdapter mAdapter;

    //接受RepVO
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof OutBillQueryRepVO) {
                    // The pull spinner is stopped before RESULT is checked, so the gesture ends
                    // even on an error reply.
                    mLvBill.onRefreshComplete();
                    if (!mIsLoadMore) {
                        mDataList.clear();
                    }
                    OutBillQueryRepVO rep = (OutBillQueryRepVO) repVO;
                    if (rep.RESULT != null) {
                        // A RETCODE of zero or above, after parsing the string to a long, means
                        // success. A negative code shows MESSAGE in a dialog with one OK button,
                        // and the rows are left as cleared or kept above.
                        if (StrConvertTool.strToLong(rep.RESULT.RETCODE) >= 0) {
                            OutBillQueryRepVO.OutBillQueryResultList list = rep
                                    .RESULTLIST;
                            if (list != null) {
                                List<OutBillQueryRepVO.OutBillInfo> newDataList = list.REC;
                                if (newDataList != null && newDataList.size() > 0) {
                                    mergeDataList(newDataList, mDataList);
                                }
                            }
                        } else {
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string
                                    .sm6_confirm_dialog_title), rep.RESULT.MESSAGE, getActivity().getString(R.string
                                    .sm6_ok), "", null, null, -1).show();
                        }
                        // This runs after both branches, so a failed fresh load shows the empty
                        // panel.
                        if (mDataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.setDataList(mDataList);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.sm6_fragment_bill_out, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Only pulling from the top is enabled, so the gesture triggers onPullDownToRefresh and a
        // fresh reload.
        mLvBill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvBill.setOnRefreshListener(new Pull2RefreshListener());
        mAdapter = new BillListAdapter(getActivity(), R.layout.sm6_item_bill_out);
        mLvBill.setAdapter(mAdapter);
        // The listener is registered after the views and adapter it uses are assigned.
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(false, Task.DIALOG_CANCELABLE);
    }

    /**
     * The request always asks for page "1" with page size "1000", so a load more gets the same
     * page again and depends on the BII merge to avoid duplicate rows.
     */
    private void updateData(boolean isLoadMore, int dialogType) {
        mIsLoadMore = isLoadMore;
        OutBillQueryReqVO reqVO = new OutBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.PN = "1";
        reqVO.PS = "1000";
        CommunicateTask task = new CommunicateTask(BillOutFragment.this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH and SHOW trigger a reload; other refresh types do nothing.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW) {
            updateData(false, Task.DIALOG_CANCELABLE);
        }
    }

    /**
     * Each new row replaces the first existing row with an equal BII or is appended. Example:
     * existing X, Y and reply Y', Z give X, Y', Z before sorting. The sort relies on OutBillInfo's
     * natural ordering.
     */
    private synchronized void mergeDataList(List<OutBillQueryRepVO.OutBillInfo> newDataList, List<OutBillQueryRepVO.OutBillInfo> mDataList) {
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
            // The pull is ended without a request until MemoryData has finished initialising.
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
    }

    /**
     * 出库单Adapter
     */
    public class BillListAdapter extends CommonAdapter<OutBillQueryRepVO.OutBillInfo> {

        /**
         * Holds the BII of each expanded row. Because it is keyed by BII and not by position, a
         * row stays expanded when a reload re-sorts the list.
         */
        private List<String> unfoldItems = new ArrayList<>();

        public BillListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final OutBillQueryRepVO.OutBillInfo outBillInfo, int position) {
            //标题
            holder.setText(R.id.tv_title, getFormatResult(outBillInfo.BRI, Format.NONE) + "（" + getFormatResult
                    (outBillInfo.BII, Format.NONE) + "）");
            //仓库名称
            holder.setText(R.id.tv_warehouse_name, getFormatResult(outBillInfo.WHI, Format.NONE));
            //数量
            holder.setText(R.id.tv_quantity, getFormatResult(outBillInfo.CQ, Format.DOUBLE0));
            //单位
            holder.setText(R.id.tv_unit, getFormatResult(outBillInfo.UN, Format.NONE));
            //仓单类型
            holder.setText(R.id.tv_bill_type, getFormatResult("1".equals(outBillInfo.BT) ? "库存仓单" : "普通仓单", Format.NONE));
            //仓单号
            holder.setText(R.id.tv_bill_no, getFormatResult(outBillInfo.OVI, Format.NONE));
            //创建时间
            holder.setText(R.id.tv_create_time, getFormatResult(outBillInfo.CT, Format.NONE));
            //更新时间
            holder.setText(R.id.tv_update_time, getFormatResult(outBillInfo.UT, Format.NONE));
            //隐藏的布局
            LinearLayout llMoreData = (LinearLayout) holder.getView(R.id.ll_more_data);
            ImageButton imgBtnUpDown = (ImageButton) holder.getView(R.id.imgBtn_up_down);
            // The panel and arrow are set in both branches because a recycled row view may still
            // show the previous row's state.
            if (unfoldItems.contains(outBillInfo.BII)) {
                llMoreData.setVisibility(View.VISIBLE);
                imgBtnUpDown.setImageDrawable(BillOutFragment.this.getResources().getDrawable(R.drawable.sm6_item_up));
            } else {
                llMoreData.setVisibility(View.GONE);
                imgBtnUpDown.setImageDrawable(BillOutFragment.this.getResources().getDrawable(R.drawable.sm6_item_down));
            }
            // The whole row is the toggle. Adding or removing its BII and then calling
            // notifyDataSetChanged rebinds every visible row, so convert redraws the panel and the
            // arrow from unfoldItems.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unfoldItems.contains(outBillInfo.BII)) {
                        unfoldItems.remove(outBillInfo.BII);
                    } else {
                        unfoldItems.add(outBillInfo.BII);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
