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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueTrustPlanQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTrustPlanQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 托管业务-托管商品标签：托管计划列表
 */
public class TrustCommodityFragment extends BaseFragment {
    public static final String TAG = "TrustCommodityFragment";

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
        mAdapter = new ListAdapter(getActivity(), R.layout.sm6_item_trust_plan);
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
        IssueTrustPlanQueryReqVO reqVO = new IssueTrustPlanQueryReqVO();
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
            if (!(repVO instanceof IssueTrustPlanQueryRepVO)) {
                return;
            }
            mLvCommodity.onRefreshComplete();
            List<IssueTrustPlanQueryRepVO.TrustPlanInfo> list = new ArrayList<>();
            IssueTrustPlanQueryRepVO rep = (IssueTrustPlanQueryRepVO) repVO;
            if (rep.getResult() != null) {
                if (rep.getResult().getRetcode() >= 0) {
                    if (rep.getResultList() != null && rep.getResultList().getTrustPlanInfoList() != null) {
                        list.addAll(rep.getResultList().getTrustPlanInfoList());
                    }
                    Collections.sort(list);
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rep.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
            }
            mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.setDataList(list);
        }
    };

    private class ListAdapter extends CommonAdapter<IssueTrustPlanQueryRepVO.TrustPlanInfo> {

        public ListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, IssueTrustPlanQueryRepVO.TrustPlanInfo info, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_plan_id, getFormatResult(info.getTrustPlanID(), Format.NONE));
            holder.setText(R.id.tv_trust_price, getFormatResult(info.getTrustPrice(), Format.YUAN));
            holder.setText(R.id.tv_fee_ratio, getFormatResult(info.getFeeRatio(), Format.DOUBLE));
            holder.setText(R.id.tv_purchase_ratio, getFormatResult(info.getForPurchaseRatio(), Format.DOUBLE));
            holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
        }
    }
}
