/*
 * One listener handles two request types. The query response fills the list, and the apply
 * response confirms a submission and, on success, starts a requery with no dialog. initData and
 * refresh start queries with a cancelable dialog, while submit uses a dialog that cannot be
 * cancelled. refresh reloads only for REFRESH, SHOW and ISSUE_DATA_CHANGE.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TrustApplyQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.TrustApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustApplyQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustApplyRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 托管业务-托管申请标签：按托管计划编号和数量提交托管申请，下方列出本人的托管申请及状态
 */
public class TrustApplyFragment extends BaseFragment {
    public static final String TAG = "TrustApplyFragment";

    private EditText mEdtPlanID;
    private EditText mEdtQuantity;
    private LinearLayout mLlEmpty;
    private ListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_trust_apply, container, false);
        mEdtPlanID = (EditText) view.findViewById(R.id.edt_plan_id);
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_quantity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        ListView lvApply = (ListView) view.findViewById(R.id.lv_apply);
        mAdapter = new ListAdapter(getActivity(), R.layout.sm6_item_trust_apply);
        lvApply.setAdapter(mAdapter);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(Task.DIALOG_CANCELABLE);
    }

    /**
     * Every list load goes through this method; dialogType picks the progress dialog to show.
     */
    private void updateData(int dialogType) {
        sendRequest(new TrustApplyQueryReqVO(), dialogType);
    }

    private void submit() {
        // The plan ID is checked first. If it fails, the quantity is not checked.
        if (!checkInput(mEdtPlanID, false) || !checkInput(mEdtQuantity, true)) {
            return;
        }
        TrustApplyReqVO reqVO = new TrustApplyReqVO();
        reqVO.setTrustPlanID(mEdtPlanID.getText().toString());
        reqVO.setApplyQuantity(mEdtQuantity.getText().toString());
        sendRequest(reqVO, Task.DIALOG_CAN_NOT_CANCEL);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Other refresh types are ignored; TRANSFER_DATA_CHANGE, for example, does not reload the
        // list.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            updateData(Task.DIALOG_CANCELABLE);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof TrustApplyQueryRepVO) {
                // A new list is built for each response. A failed code or a missing list leaves it
                // empty, so ll_empty is shown and the adapter is cleared.
                List<TrustApplyQueryRepVO.TrustApplyInfo> list = new ArrayList<>();
                TrustApplyQueryRepVO rep = (TrustApplyQueryRepVO) repVO;
                if (rep.getResult() != null && isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())
                        && rep.getResultList() != null && rep.getResultList().getTrustApplyInfoList() != null) {
                    list.addAll(rep.getResultList().getTrustApplyInfoList());
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            } else if (repVO instanceof TrustApplyRepVO) {
                TrustApplyRepVO rep = (TrustApplyRepVO) repVO;
                // rep.getResult is checked first, so a missing result skips showSubmitResult
                // altogether.
                if (rep.getResult() != null
                        && showSubmitResult(rep.getResult().getRetcode(), rep.getResult().getRetMessage(), R.string.sm6_trust_apply_success)) {
                    // Only the quantity is cleared; the plan ID stays filled in for the next
                    // application.
                    mEdtQuantity.setText("");
                    // DIALOG_NO keeps the follow-up reload from showing a second progress dialog
                    // after the submit.
                    updateData(Task.DIALOG_NO);
                }
            }
        }
    };

    /**
     * Binds one TrustApplyInfo to a row of sm6_item_trust_apply. The field values are passed
     * through getFormatResult.
     */
    private class ListAdapter extends CommonAdapter<TrustApplyQueryRepVO.TrustApplyInfo> {

        public ListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, TrustApplyQueryRepVO.TrustApplyInfo info, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_apply_id, getFormatResult(info.getApplyID(), Format.NONE));
            holder.setText(R.id.tv_plan_id, getFormatResult(info.getTrustPlanID(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(info.getApplyQuantity(), Format.DOUBLE0));
            // The status code is turned into text through the TRUST_APPLY_STATUS table before it
            // is formatted.
            holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.TRUST_APPLY_STATUS,
                    info.getStatus()), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(info.getCreateTime(), Format.NONE));
        }
    }
}
