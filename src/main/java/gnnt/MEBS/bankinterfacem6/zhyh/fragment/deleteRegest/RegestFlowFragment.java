/*
 * Lists the user's bank registration history between two dates, filtered by operation type. Both
 * date fields start at today in yyyy-M-d form and are changed through a date picker, while the
 * spinner only records the chosen type code in mOperateType. Tapping the query icon sends the user
 * id, session id and both dates. The type is not sent; it is applied on the client to the returned
 * records, which are copied into RegestFlowVO rows that an inner adapter shows. An empty result
 * swaps the list for an empty-state view, and a negative return code shows the server message in a
 * dialog.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.adapter.SimpleTypeAdapter;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnSpinnerItemSelectListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.view.DoubleTextView;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.SimpleTypeVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.DeleteregestBankflowQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.DeleteregestBankflowQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tab page that sends no query when it appears; records load only after the user taps the query
 * icon.
 */
public class RegestFlowFragment extends BaseFragment {

    private PullToRefreshListView mLvRegestRefresh;

    private RegestFlowAdapter mRegestFlowAdapter;
    /**
     * Shared by the query callback, which clears and refills it, and the adapter, which reads it
     * directly; after each refill notifyDataSetChanged is called.
     */
    private List<RegestFlowVO> mRegestFlowVOs = new ArrayList<RegestFlowVO>();
    private LinearLayout mLlListEmpty;
    private Spinner mSpnRegestflowType;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mIvQuery;
    private List<SimpleTypeVO> mOperateTypes;
    /**
     * Today's date from initDate, used only to seed both date fields.
     */
    private String mToday;
    /**
     * Selected type code; "-1" stands for all and is the value before the spinner reports a
     * choice. It is compared with each record's operType when filtering.
     */
    private String mOperateType = "-1";

    public RegestFlowFragment() {
        this.pagerTitle = "签解约记录";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so its layout parameters come
        // from the parent while the fragment manager does the attaching.
        return inflater.inflate(R.layout.m6b_regest_flow_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Must run after bindViews because it writes into the date TextViews found there.
        initDate();
        // Likewise needs the spinner that bindViews has already looked up.
        initAdapter();

    }

    private void bindViews(View view) {
        mLlListEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
        mTvStartDate = (TextView) view.findViewById(R.id.m6b_tv_start_date);
        mTvEndDate = (TextView) view.findViewById(R.id.m6b_tv_end_date);

        mIvQuery = (ImageView) view.findViewById(R.id.m6b_iv_query);
        mSpnRegestflowType = (Spinner) view.findViewById(R.id.m6b_spn_regestflow_type);
        mLvRegestRefresh = (PullToRefreshListView) view.findViewById(R.id.m6b_lv_regest_refresh);
        mRegestFlowAdapter = new RegestFlowAdapter();
        // Pull gestures are turned off, so the list refreshes only through the query icon.
        mLvRegestRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mLvRegestRefresh.setAdapter(mRegestFlowAdapter);

        mIvQuery.setOnClickListener(onViewClickListener);
        mTvStartDate.setOnClickListener(onViewClickListener);
        mTvEndDate.setOnClickListener(onViewClickListener);
    }

    /**
     * One listener serves the query icon and both date fields and branches on the clicked view's
     * id.
     */
    private OnViewClickListener onViewClickListener = new OnViewClickListener() {
        @Override
        public void onClicke(View v) {
            if (v.getId() == R.id.m6b_iv_query) {
                queryRegestFlow();
            } else if (v.getId() == R.id.m6b_tv_start_date) {
                dateSelect(mTvStartDate);
            } else if (v.getId() == R.id.m6b_tv_end_date) {
                dateSelect(mTvEndDate);
            }
        }
    };

    private void dateSelect(final TextView tv) {
        String dateStr = (String) tv.getText();
        // Expects three dash-separated numbers in year, month, day order, as written by initDate
        // and onDateSet; the month is lowered by one for the zero-based picker, so a text month of
        // 3 opens the picker on index 2.
        String[] dateArray = dateStr.split("-");
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Adds one back to the zero-based month and writes no zero padding, keeping the
                // same yyyy-M-d shape that dateSelect splits.
                tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]));

        dialog.show();
    }

    private void initAdapter() {
        // Filtering compares these ids with each record's operType as exact strings; "-1" is
        // treated as all.
        SimpleTypeVO simpleTypeAll = new SimpleTypeVO("-1", "全部");
        SimpleTypeVO simpleTypeQian = new SimpleTypeVO("0", "签约");
        SimpleTypeVO simpleTypeGai = new SimpleTypeVO("1", "改约");
        SimpleTypeVO simpleTypeJie = new SimpleTypeVO("2", "解约");
        SimpleTypeVO simpleTypeQiang = new SimpleTypeVO("3", "强制修改");
        mOperateTypes = new ArrayList<SimpleTypeVO>();
        // The order of additions sets the spinner positions that onItemSelect uses to look up the
        // id.
        mOperateTypes.add(simpleTypeAll);
        mOperateTypes.add(simpleTypeQian);
        mOperateTypes.add(simpleTypeGai);
        mOperateTypes.add(simpleTypeJie);
        mOperateTypes.add(simpleTypeQiang);
        SimpleTypeAdapter simpleTypeAdapter = new SimpleTypeAdapter(getActivity(), mOperateTypes);
        mSpnRegestflowType.setAdapter(simpleTypeAdapter);
        mSpnRegestflowType.setOnItemSelectedListener(new OnSpinnerItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the code; the shown list is not refiltered until the next query.
                mOperateType = mOperateTypes.get(position).getTypeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initDate() {
        // The pattern yyyy-M-d gives an unpadded month and day, the same shape onDateSet writes
        // and dateSelect parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        Date date = new Date();
        mToday = simpleDateFormat.format(date);
        mTvStartDate.setText(mToday);
        mTvEndDate.setText(mToday);
    }

    private void queryRegestFlow() {
        new PostThread(this) {
            @Override
            protected ReqVO runOnPost() {
                DeleteregestBankflowQueryReqVO reqVO = new DeleteregestBankflowQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                // Both dates are sent exactly as displayed, in yyyy-M-d form.
                reqVO.setStartDate(mTvStartDate.getText().toString());
                reqVO.setEndDate(mTvEndDate.getText().toString());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                DeleteregestBankflowQueryRepVO vo = (DeleteregestBankflowQueryRepVO) repVO;
                if (vo.getResult().getRetcode() >= 0) {
                    // Cleared only on success, so a failed query leaves the previous rows on
                    // screen.
                    mRegestFlowVOs.clear();
                    ArrayList<DeleteregestBankflowQueryRepVO.DeleteregestBankflowQuery> rec = vo.getResultList().getREC();
                    if (rec != null && rec.size() > 0) {
                        RegestFlowVO regestFlowVO;
                        for (DeleteregestBankflowQueryRepVO.DeleteregestBankflowQuery regestBankflowQuery : rec) {
                            GnntLog.e(tag, "qqqq  mOperateType" + mOperateType);
                            // With mOperateType "2", a record whose operType is "2" is kept and
                            // one with "0" is skipped; with "-1" every record is kept.
                            if ("-1".equals(mOperateType) || mOperateType.equals(regestBankflowQuery.getOperType())) {
                                regestFlowVO = new RegestFlowVO();
                                // The bank id is turned into a display name, while actionType
                                // keeps the raw operType text.
                                regestFlowVO.bank = StateConvertUtil.convertBankCode2Nm(regestBankflowQuery.getBankId());
                                regestFlowVO.bankCard = regestBankflowQuery.getBankCard();
                                regestFlowVO.actionType = regestBankflowQuery.getOperType();
                                regestFlowVO.date = regestBankflowQuery.getDate();
                                regestFlowVO.branch = regestBankflowQuery.getBranchNm();
                                regestFlowVO.mobilePhone = regestBankflowQuery.getMobilePhone();
                                regestFlowVO.telephone = regestBankflowQuery.getTelePhone();

                                mRegestFlowVOs.add(regestFlowVO);
                                // Showing the list on each kept record undoes an earlier empty
                                // state as soon as one row exists.
                                mLlListEmpty.setVisibility(View.GONE);
                                mLvRegestRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Checked after the loop, so a null REC, an empty REC and a fully filtered
                    // result all end in the empty state.
                    if (mRegestFlowVOs.isEmpty()) {
                        // Shown when no records remain after the type filter.
                        mLlListEmpty.setVisibility(View.VISIBLE);
                        mLvRegestRefresh.setVisibility(View.GONE);
                    }
                    // Runs in both the empty and filled cases, so the list view always reflects
                    // the cleared or refilled backing list.
                    mRegestFlowAdapter.notifyDataSetChanged();
                } else {
                    DialogUtil.showDialog(getActivity(), vo.getResult().getRetMessage(), DialogUtil.E_BtnType
                            .SingleBtn);
                }
            }
        };
    }

    /**
     * Plain row holder whose fields are written by the query callback and read by the adapter,
     * both inside this class.
     */
    private class RegestFlowVO {
        private String bank;
        private String bankCard;
        private String actionType;
        private String date;
        private String branch;
        private String mobilePhone;
        private String telephone;
    }

    /**
     * Keeps no copy of its own and reads mRegestFlowVOs on every call; the list view learns of
     * changes through notifyDataSetChanged.
     */
    private class RegestFlowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRegestFlowVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mRegestFlowVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered, and its seven
            // DoubleTextViews are looked up once and cached in the tag.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_regest_flow_item_layout, null);
                viewHolder.m6b_dtv_bank = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_bank);
                viewHolder.m6b_dtv_bankcard = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_bankcard);
                viewHolder.m6_dtv_action_type = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_action_type);
                viewHolder.m6_dtv_date = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_date);
                viewHolder.m6_dtv_branch = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_branch);
                viewHolder.m6_dtv_phone = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_phone);
                viewHolder.m6_dtv_telephone = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_telephone);
                convertView.setTag(viewHolder);
            } else {
                // Recycled rows reuse the cached holder, so every field is set below to replace
                // the data of the row shown before.
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.m6b_dtv_bank.setText(mRegestFlowVOs.get(position).bank);
            viewHolder.m6b_dtv_bankcard.setText(mRegestFlowVOs.get(position).bankCard);
            viewHolder.m6_dtv_action_type.setText(mRegestFlowVOs.get(position).actionType);
            viewHolder.m6_dtv_date.setText(mRegestFlowVOs.get(position).date);
            viewHolder.m6_dtv_branch.setText(mRegestFlowVOs.get(position).branch);
            viewHolder.m6_dtv_phone.setText(mRegestFlowVOs.get(position).mobilePhone);
            viewHolder.m6_dtv_telephone.setText(mRegestFlowVOs.get(position).telephone);
            return convertView;
        }

        private class ViewHolder {
            DoubleTextView m6b_dtv_bank;
            DoubleTextView m6b_dtv_bankcard;
            DoubleTextView m6_dtv_action_type;
            DoubleTextView m6_dtv_date;
            DoubleTextView m6_dtv_branch;
            DoubleTextView m6_dtv_phone;
            DoubleTextView m6_dtv_telephone;
        }
    }
}
