/*
 * Shows the details of a single bill-split application, passed in as a serializable
 * SeparateBillInfo. newInstance stores the info in the fragment arguments under
 * "separateBillInfo", and onCreate reads it back from there. onViewCreated then fills the header
 * with the user ID and market name from MemoryData and writes the application's fields into the
 * layout's text views. The back button pops the fragment back stack.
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
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;

/**
 * 仓单拆分申请详细 页面
 */
public class BillSeparateApplyDetailFragment extends BaseFragment {

    public static final String TAG = "BillSeparateApplyDetailFragment";

    private TextView mTvMarket;//市场
    private TextView mTvUserID;//用户ID
    private ImageButton mBtnBack;//返回

    private SeparateBillQueryRepVO.SeparateBillInfo mSeparateBillInfo;//拆分仓单信息

    /**
     * An empty public constructor lets the framework re-create the fragment; its data comes only
     * from the arguments bundle.
     */
    public BillSeparateApplyDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments in onCreate sets mSeparateBillInfo before onViewCreated runs. That
        // method reads its fields directly, so the fragment has to be created through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSeparateBillInfo = (SeparateBillQueryRepVO.SeparateBillInfo) bundle.getSerializable("separateBillInfo");
        }
    }

    /**
     * 创建Fragment
     */
    public static BillSeparateApplyDetailFragment newInstance(SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreate.
        bundle.putSerializable("separateBillInfo", separateBillInfo);
        BillSeparateApplyDetailFragment fragment = new BillSeparateApplyDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm6_fragment_bill_separate_apply_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMarket = (TextView) view.findViewById(R.id.tv_market);
        mTvUserID = (TextView) view.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has entries; with an empty stack the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        TextView tvSeparateNo = (TextView) view.findViewById(R.id.tv_separate_no);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvWarehouseName = (TextView) view.findViewById(R.id.tv_warehouse_name);
        TextView tvSeparateQty = (TextView) view.findViewById(R.id.tv_separate_qty);
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvBillType = (TextView) view.findViewById(R.id.tv_bill_type);
        TextView tvBillOriginalNo = (TextView) view.findViewById(R.id.tv_bill_original_no);
        TextView tvApplyTime = (TextView) view.findViewById(R.id.tv_apply_time);

        // DBII is shown as the split number; the title combines BRI with BII in full-width
        // parentheses.
        tvSeparateNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DBII, Format.NONE));
        tvTitle.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.BRI, Format.NONE) + "（" + CommonAdapter.getFormatResult(mSeparateBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.WHI, Format.NONE));
        // The split quantity DQ uses the DOUBLE0 format, while text fields use NONE.
        tvSeparateQty.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.UN, Format.NONE));
        // A BT of "1" is shown as 库存仓单, and any other value, including null, as 普通仓单; calling
        // equals on the literal avoids a null dereference.
        tvBillType.setText("1".equals(mSeparateBillInfo.BT) ? "库存仓单" : "普通仓单");
        // NOVI is shown in the original bill number field.
        tvBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.NOVI, Format.NONE));
        tvApplyTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.AT, Format.NONE));
    }


}
