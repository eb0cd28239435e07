/*
 * Fills a commodity spinner from CommodityInfoUtil each time initData is called. On submit it
 * checks the selection and both inputs, then sends a TransferApplyReqVO with a dialog that cannot
 * be cancelled. On success it clears both inputs and bumps the TRANSFER_DATA_CHANGE time, which is
 * the same refresh type TransferQueryFragment passes to its base class.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferApplyRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 交收过户-过户申请标签：选择商品，填写数量和受让交易商后提交过户申请
 */
public class TransferApplyFragment extends BaseFragment {
    public static final String TAG = "TransferApplyFragment";

    private Spinner mSpnCommodity;
    private EditText mEdtQuantity;
    private EditText mEdtTargetFirm;
    /**
     * These are parallel lists: the spinner position indexes both. The adapter wraps the name
     * list.
     */
    private final List<CommodityBasicInfo> mCommodityList = new ArrayList<>();
    private final List<String> mCommodityNameList = new ArrayList<>();
    private ArrayAdapter<String> mCommodityAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_transfer_apply, container, false);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mEdtQuantity = (EditText) view.findViewById(R.id.edt_quantity);
        mEdtTargetFirm = (EditText) view.findViewById(R.id.edt_target_firm);
        mCommodityAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv, mCommodityNameList);
        mCommodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(mCommodityAdapter);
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
        // 商品列表在初始化时已查询
        mCommodityList.clear();
        mCommodityNameList.clear();
        mCommodityList.addAll(CommodityInfoUtil.getCommodityList(false));
        for (CommodityBasicInfo info : mCommodityList) {
            mCommodityNameList.add(info.getName() + "(" + info.getId() + ")");
        }
        mCommodityAdapter.notifyDataSetChanged();
    }

    private void submit() {
        int position = mSpnCommodity.getSelectedItemPosition();
        // With an empty list the spinner reports -1, AdapterView.INVALID_POSITION. For example,
        // when there are no commodities the message is shown and nothing is sent.
        if (position < 0 || position >= mCommodityList.size()) {
            showMessage(getString(R.string.sm6_no_select_commodity));
            return;
        }
        // The check short-circuits: if the quantity fails, the target firm is not checked.
        if (!checkInput(mEdtQuantity, true) || !checkInput(mEdtTargetFirm, false)) {
            return;
        }
        TransferApplyReqVO reqVO = new TransferApplyReqVO();
        // The commodity ID is taken from mCommodityList at the spinner position; the name list is
        // used only for display.
        reqVO.setCommodityID(mCommodityList.get(position).getId());
        reqVO.setQuantity(mEdtQuantity.getText().toString());
        reqVO.setTargetFirmID(mEdtTargetFirm.getText().toString());
        sendRequest(reqVO, Task.DIALOG_CAN_NOT_CANCEL);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (!(repVO instanceof TransferApplyRepVO) || ((TransferApplyRepVO) repVO).getResult() == null) {
                return;
            }
            TransferApplyRepVO rep = (TransferApplyRepVO) repVO;
            // Only the two text fields are cleared when showSubmitResult returns true; the spinner
            // keeps its selected commodity.
            if (showSubmitResult(rep.getResult().getRetcode(), rep.getResult().getRetMessage(), R.string.sm6_transfer_apply_success)) {
                mEdtQuantity.setText("");
                mEdtTargetFirm.setText("");
                // Bumping the TRANSFER_DATA_CHANGE time is how screens registered for that type
                // learn that the record list has changed.
                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRANSFER_DATA_CHANGE);
            }
        }
    };
}
