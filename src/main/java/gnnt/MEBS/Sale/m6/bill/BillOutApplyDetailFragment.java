/*
 * Shows one out-bill application as a read-only detail page. The application arrives as a
 * Serializable ApplyOutBillInfo in the arguments that newInstance builds. onCreate reads it back,
 * and onViewCreated fills every label from it, decoding the ID card and phone fields with
 * EncryptUtil. The back button pops the fragment back stack.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;

/**
 * 出库申请详情
 */
public class BillOutApplyDetailFragment extends BaseFragment {
    public static final String TAG = "BillOutApplyDetailFragment";
    private ImageButton mBtnBack;
    private TextView mTvMarket;
    private TextView mTvUserID;
    /**
     * Set only from the arguments, so the fragment must be created through newInstance;
     * onViewCreated dereferences this field without a null check.
     */
    private ApplyOutBillQueryRepVO.ApplyOutBillInfo mApplyOutBillInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key must match the one newInstance stores under.
            mApplyOutBillInfo = (ApplyOutBillQueryRepVO.ApplyOutBillInfo) arguments.getSerializable("applyOutBillInfo");
        }
    }

    /**
     * Passing the item through arguments rather than a constructor lets Android restore it when
     * the system re-creates the fragment.
     */
    public static BillOutApplyDetailFragment newInstance(ApplyOutBillQueryRepVO.ApplyOutBillInfo applyOutBillInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("applyOutBillInfo", applyOutBillInfo);
        BillOutApplyDetailFragment fragment = new BillOutApplyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm6_fragment_bill_out_apply_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMarket = (TextView) view.findViewById(R.id.tv_market);
        mTvUserID = (TextView) view.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        // The user ID and market name come from MemoryData, not from the application item.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has an entry; otherwise the tap does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        TextView tvOutNo = (TextView) view.findViewById(R.id.tv_out_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvWarehouseName = (TextView) view.findViewById(R.id.tv_warehouse_name);
        TextView tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvBillType = (TextView) view.findViewById(R.id.tv_bill_type);
        TextView tvOutWay = (TextView) view.findViewById(R.id.tv_out_way);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvIdCard = (TextView) view.findViewById(R.id.tv_id_card);
        TextView tvPassword = (TextView) view.findViewById(R.id.tv_password);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tvPostcode = (TextView) view.findViewById(R.id.tv_postcode);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        TextView tvDisposeTime = (TextView) view.findViewById(R.id.tv_dispose_time);
        TextView tvPostFee = (TextView) view.findViewById(R.id.tv_post_fee);
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);

        // Uses CommonAdapter's static formatter, so values render the same way as in the bill list
        // rows.
        tvOutNo.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.OAI, Format.NONE));
        tvTitle.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.BRI, Format.NONE) + "（" + CommonAdapter.getFormatResult(mApplyOutBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.WHI, Format.NONE));
        tvQuantity.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.CQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.UN, Format.NONE));
        // BT and DT match exactly against "1"; any other value, including null, gives the second
        // label.
        tvBillType.setText("1".equals(mApplyOutBillInfo.BT) ? "库存仓单" : "普通仓单");
        tvOutWay.setText("1".equals(mApplyOutBillInfo.DT) ? "配送" : "自提");
        tvName.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DP, Format.NONE));
        // IN and TEL are decoded here, pairing with the encode applied to them when the out-bill
        // request is sent.
        tvIdCard.setText(CommonAdapter.getFormatResult(EncryptUtil.decode(mApplyOutBillInfo.IN), Format.NONE));
        tvPassword.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.KEY, Format.NONE));
        tvPhone.setText(CommonAdapter.getFormatResult(EncryptUtil.decode(mApplyOutBillInfo.TEL), Format.NONE));
        tvPostcode.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.PC, Format.NONE));
        tvAddress.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DA, Format.NONE));
        tvCreateTime.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.CT, Format.NONE));
        tvDisposeTime.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.PT, Format.NONE));
        // The fee is formatted with Format.YUAN, unlike the plain or DOUBLE0 fields.
        tvPostFee.setText(CommonAdapter.getFormatResult(mApplyOutBillInfo.DF, Format.YUAN));
        tvStatus.setText(getBillStatus(mApplyOutBillInfo.BS));
    }

    /**
     * Maps BS codes "0" through "4" to fixed labels; any other value, including null, shows "--".
     */
    private String getBillStatus(String status) {
        return "0".equals(status) ? "出库申请" :
                "1".equals(status) ? "已设置配送费用" :
                        "2".equals(status) ? "已确定配送费用" :
                                "3".equals(status) ? "出库完成" :
                                        "4".equals(status) ? "撤销" : "--";
    }

}
