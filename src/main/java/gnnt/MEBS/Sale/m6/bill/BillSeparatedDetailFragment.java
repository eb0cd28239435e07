/*
 * Shows the details of one successfully split bill record. newInstance puts the record into the
 * arguments as a Serializable under "separateBillInfo", and onCreate reads it back. onViewCreated
 * copies the record's fields into the layout's text views, together with the user ID and market
 * name from MemoryData. The back button pops the host's back stack.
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
 * 拆仓成功的详情
 */

public class BillSeparatedDetailFragment extends BaseFragment {
    public static final String TAG = BillSeparatedDetailFragment.class.getSimpleName();

    private ImageButton mBtnBack;
    private TextView mTvMarket;
    private TextView mTvUserID;

    /**
     * Set only from the arguments in onCreate. It must be present before onViewCreated runs, since
     * every detail field below is read from it without a null check.
     */
    private SeparateBillQueryRepVO.SeparateBillInfo mSeparateBillInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            mSeparateBillInfo = (SeparateBillQueryRepVO.SeparateBillInfo) bundle.getSerializable("separateBillInfo");
        }
    }

    /**
     * Passing the record through the arguments keeps it when the framework recreates the fragment.
     * putSerializable requires the record type to be Serializable.
     */
    public static BillSeparatedDetailFragment newInstance(SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo){
        Bundle bundle = new Bundle();
        bundle.putSerializable("separateBillInfo", separateBillInfo);
        BillSeparatedDetailFragment fragment = new BillSeparatedDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_bill_separated_detail, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvMarket = view.findViewById(R.id.tv_market);
        mTvUserID = view.findViewById(R.id.tv_user_id);
        mBtnBack = view.findViewById(R.id.imgBtn_back);

        // These two values come from MemoryData, not from the record.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty back stack the click does nothing. Otherwise the top entry is
                // removed, which is the one the list adds when it opens this page.
                if(getFragmentManager().getBackStackEntryCount() > 0){
                    getFragmentManager().popBackStack();
                }
            }
        });

        TextView tvSeparateNo = view.findViewById(R.id.tv_separate_no);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvNewBillNo = view.findViewById(R.id.tv_new_bill_no);
        TextView tvWarehouseName = view.findViewById(R.id.tv_warehouse_name);
        TextView tvSeparateQty = view.findViewById(R.id.tv_separate_qty);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        TextView tvBillType = view.findViewById(R.id.tv_bill_type);
        TextView tvBillOriginalNo = view.findViewById(R.id.tv_bill_original_no);
        TextView tvNewBillOriginalNo = view.findViewById(R.id.tv_new_bill_original_no);
        TextView tvApplyTime = view.findViewById(R.id.tv_apply_time);
        TextView tvDisposeTime = view.findViewById(R.id.tv_dispose_time);

        tvSeparateNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DBII, Format.NONE));
        tvNewBillNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.NBII, Format.NONE));
        // The title is BRI followed by the formatted BII in full-width brackets; for example, "A"
        // and "B1" give "A（B1）" if formatting leaves them unchanged.
        tvTitle.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.BRI, Format.NONE)
                + "（" + CommonAdapter.getFormatResult(mSeparateBillInfo.BII, Format.NONE) + "）");
        tvWarehouseName.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.WHI, Format.NONE));
        // The quantity uses DOUBLE0, while the unit UN is shown in its own view.
        tvSeparateQty.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.DQ, Format.DOUBLE0));
        tvUnit.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.UN, Format.NONE));
        // Only a BT equal to "1" shows 库存仓单. Any other value, null included, shows 普通仓单, and
        // putting the constant first avoids a null dereference.
        tvBillType.setText(("1".equals(mSeparateBillInfo.BT)) ? "库存仓单" : "普通仓单");
        tvBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.OVI, Format.NONE));
        tvNewBillOriginalNo.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.NOVI, Format.NONE));
        tvApplyTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.AT, Format.NONE));
        tvDisposeTime.setText(CommonAdapter.getFormatResult(mSeparateBillInfo.PT, Format.NONE));
    }
}
