package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueRatioAssignTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueRatioAssignTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 比例配售-配售成交标签
 */
public class IssueRatioAssignTradeQueryFragment extends BaseFragment {
    public static final String TAG = "IssueRatioAssignTradeQueryFragment";

    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private ListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_query_list, container, false);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 初始化完成前下拉只收起刷新头
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                updateData(2);
            }
        });
        mAdapter = new ListAdapter(getActivity(), R.layout.sm6_item_assign_trade);
        mLvCommodity.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        IssueRatioAssignTradeQueryReqVO reqVO = new IssueRatioAssignTradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (!(repVO instanceof IssueRatioAssignTradeQueryRepVO)) {
                return;
            }
            mLvCommodity.onRefreshComplete();
            List<IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo> list = new ArrayList<>();
            IssueRatioAssignTradeQueryRepVO rep = (IssueRatioAssignTradeQueryRepVO) repVO;
            if (rep.getResult() != null) {
                if (rep.getResult().getRetcode() >= 0) {
                    if (rep.getResultList() != null && rep.getResultList().getRatioAssignTradeInfoList() != null) {
                        list.addAll(rep.getResultList().getRatioAssignTradeInfoList());
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rep.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
            mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.setDataList(list);
        }
    };

    private class ListAdapter extends CommonAdapter<IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo> {

        public ListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo info, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNO(), Format.NONE));
            holder.setText(R.id.tv_assign_id, getFormatResult(info.getAssignID(), Format.NONE));
            holder.setText(R.id.tv_trade_price, getFormatResult(info.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_qty, getFormatResult(info.getTradeQuantity(), Format.DOUBLE0));
            holder.setText(R.id.tv_trade_payment, getFormatResult(info.getTradePayment(), Format.YUAN));
            holder.setText(R.id.tv_fee, getFormatResult(info.getFee(), Format.YUAN));
            holder.setText(R.id.tv_time, getFormatResult(info.getTradeTime(), Format.NONE));
        }
    }
}
