package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueOrderReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 发行申购-商品申购标签：发行中的商品列表，点"申购"输入数量后提交申购
 */
public class IssueCommodityFragment extends BaseFragment {
    public static final String TAG = "IssueCommodityFragment";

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
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                updateData(2);
            }
        });
        mAdapter = new ListAdapter(getActivity(), R.layout.sm6_item_issue_commodity);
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
        IssueCommodityQueryReqVO reqVO = new IssueCommodityQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * 输入申购数量并提交
     */
    private void showPurchaseDialog(final IssueCommodityQueryRepVO.IssueCommodityInfo info) {
        final EditText edtQuantity = new EditText(getActivity());
        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtQuantity.setHint(R.string.sm6_please_input_purchase_qty);
        new AlertDialog.Builder(getActivity())
                .setTitle(info.getCommodityName() + "(" + info.getCommodityID() + ")")
                .setView(edtQuantity)
                .setPositiveButton(R.string.sm6_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String quantity = edtQuantity.getText().toString();
                        if (TextUtils.isEmpty(quantity) || Long.parseLong(quantity) <= 0) {
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    getString(R.string.sm6_please_input_purchase_qty), getString(R.string.sm6_ok), "", null, null, -1).show();
                            return;
                        }
                        IssueOrderReqVO reqVO = new IssueOrderReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        reqVO.setIssuePlanID(info.getIssuePlanID());
                        reqVO.setApplyQuantity(quantity);
                        CommunicateTask task = new CommunicateTask(IssueCommodityFragment.this, reqVO);
                        task.setDialogType(1);
                        MemoryData.getInstance().addTask(task);
                    }
                })
                .setNegativeButton(R.string.sm6_cancel, null)
                .show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof IssueCommodityQueryRepVO) {
                mLvCommodity.onRefreshComplete();
                List<IssueCommodityQueryRepVO.IssueCommodityInfo> list = new ArrayList<>();
                IssueCommodityQueryRepVO rep = (IssueCommodityQueryRepVO) repVO;
                if (rep.getResult() != null) {
                    if (rep.getResult().getRetcode() >= 0) {
                        if (rep.getResultList() != null && rep.getResultList().getIssueCommodityInfoList() != null) {
                            list.addAll(rep.getResultList().getIssueCommodityInfoList());
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                rep.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            } else if (repVO instanceof IssueOrderRepVO) {
                IssueOrderRepVO rep = (IssueOrderRepVO) repVO;
                if (rep.getResult() == null) {
                    return;
                }
                boolean success = rep.getResult().getRetcode() >= 0;
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                        success ? getString(R.string.sm6_purchase_success) : rep.getResult().getRetMessage(),
                        getString(R.string.sm6_ok), "", null, null, -1).show();
                if (success) {
                    // 剩余数量和申购记录都变了
                    MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.ISSUE_DATA_CHANGE);
                }
            }
        }
    };

    private class ListAdapter extends CommonAdapter<IssueCommodityQueryRepVO.IssueCommodityInfo> {

        public ListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final IssueCommodityQueryRepVO.IssueCommodityInfo info, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_plan_id, getFormatResult(info.getIssuePlanID(), Format.NONE));
            holder.setText(R.id.tv_price, getFormatResult(info.getIssuePrice(), Format.YUAN));
            holder.setText(R.id.tv_quantity, getFormatResult(info.getIssueQuantity(), Format.DOUBLE0));
            holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
            holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
            holder.getView(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPurchaseDialog(info);
                }
            });
        }
    }
}
