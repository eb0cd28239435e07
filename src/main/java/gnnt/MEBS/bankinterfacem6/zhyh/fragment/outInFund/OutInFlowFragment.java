/*
 * Shows a paged list of the logged-in user's fund in and out transfer records for a chosen date
 * range and transfer type. onCreateView binds the views, sets up the type spinner and the pull-up
 * list, and fills both date fields with today's date. Tapping the query icon checks the range,
 * resets the page index to "0" and runs a first query that replaces the list. Pulling from the end
 * runs a follow-up query from the stored index, and its rows are appended. Each reply is mapped
 * into FlowTransferVO rows held in mFlowTransferVOs, which the inner adapter reads; the date text
 * uses the "yyyy-M-d" form that the picker and the check both parse.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.ToastUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.view.DoubleTextView;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.SimpleTypeVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.InoutFundsflowQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InoutFundsflowQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 出入金流水查询
 */

public class OutInFlowFragment extends BaseFragment {

    private TextView mTvStartDate, mTvEndDate;
    private ImageView mIvQuery;
    private PullToRefreshListView mLvRegestRefresh;
    private InoutFlowAdapter mInoutFlowAdapter;
    private LinearLayout mLlListEmpty;
    private Spinner mSpnTransferType;

    /**
     * After each successful reply with records this holds the IID of the last record, so the next
     * pull-up sends that record id as its index; for example, if the last row has IID "57", the
     * next request sends IID "57".
     */
    private String mQueryPageIndex = "0";//首个请求的页码为0
    private String mToday;
    //资金操作类型集合
    private List<SimpleTypeVO> mOperateTypes;
    /**
     * Set only by the spinner listener, to the typeId of the chosen entry ("-1", "0" or "1"), and
     * sent as IOTY; it stays null until that listener fires.
     */
    private String mOperateType;

    public OutInFlowFragment() {
        pagerTitle = "流水查询";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.m6b_inout_flow_main_layout, container, false);
        // bindViews must run first, because initAdapter and initDate use the view fields it
        // assigns and would hit null references without it.
        bindViews(inflate);
        initAdapter();
        initDate();

        return inflate;
    }

    private void initDate() {
        // The pattern has no zero padding, so day 5 of month 3 becomes "...-3-5"; dateSelect
        // splits this text on "-" and dateVerify parses it with the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        mToday = sdf.format(new Date());
        mTvStartDate.setText(mToday);
        mTvEndDate.setText(mToday);
    }

    private void initAdapter() {
        //------------------初始化Spinner
        SimpleTypeVO simpleTypeVO_all = new SimpleTypeVO("-1", "全部");
        // The typeIds are sent to the server as IOTY. The list order must match the spinner
        // positions, because the listener looks up mOperateTypes by position.
        SimpleTypeVO simpleTypeVO_in = new SimpleTypeVO("0", "入金");
        SimpleTypeVO simpleTypeVO_out = new SimpleTypeVO("1", "出金");

        mOperateTypes = new ArrayList<>();
        mOperateTypes.add(simpleTypeVO_all);
        mOperateTypes.add(simpleTypeVO_in);
        mOperateTypes.add(simpleTypeVO_out);

        SimpleTypeAdapter simpleTypeAdapter = new SimpleTypeAdapter(getActivity(), mOperateTypes);
        mSpnTransferType.setAdapter(simpleTypeAdapter);
        mSpnTransferType.setOnItemSelectedListener(new OnSpinnerItemSelectListener() {
            @Override
            public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mOperateTypes; for example, position 2 gives
                // typeId "1".
                mOperateType = mOperateTypes.get(position).getTypeId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mInoutFlowAdapter = new InoutFlowAdapter();
        // Only pulling up from the end is enabled, so a refresh always appends the next page; a
        // fresh first query comes only from the query icon.
        mLvRegestRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mLvRegestRefresh.setAdapter(mInoutFlowAdapter);

        // A refresh passes isFirst false and the current mQueryPageIndex, so the reply is added
        // after the rows already shown.
        mLvRegestRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载操作
                queryFlow(false, mQueryPageIndex);
            }
        });
    }

    private void bindViews(View v) {
        mLlListEmpty = (LinearLayout) v.findViewById(R.id.m6b_ll_empty);

        mTvStartDate = (TextView) v.findViewById(R.id.m6b_tv_start_date);
        mTvEndDate = (TextView) v.findViewById(R.id.m6b_tv_end_date);
        mIvQuery = (ImageView) v.findViewById(R.id.m6b_iv_query);
        //转账类型
        mSpnTransferType = (Spinner) v.findViewById(R.id.m6b_spn_transfer_type);

        mLvRegestRefresh = (PullToRefreshListView) v.findViewById(R.id.m6b_lv_regest_refresh);

        // One shared listener serves all three views and tells them apart by view id.
        mIvQuery.setOnClickListener(onViewClickListener);
        mTvStartDate.setOnClickListener(onViewClickListener);
        mTvEndDate.setOnClickListener(onViewClickListener);
    }

    //-------------------------------------查询流水
    private List<FlowTransferVO> mFlowTransferVOs = new ArrayList<>();

    /**
     * One display row. The system and bank fields already hold names converted in queryFlow, while
     * money and fee stay raw strings that getView formats.
     */
    private class FlowTransferVO {
        public String recordId;
        public String transferType;
        public String transferSys;
        public String transferMoney;
        public String transferFee;
        public String transferBank;
        public String transferState;
        public String transferPersonType;
        public String transferPerson;
        public String transferDate;
        public String transferNote;
    }

    /**
     * Reads rows straight from mFlowTransferVOs; queryFlow calls notifyDataSetChanged after each
     * change to that list so the ListView redraws.
     */
    private class InoutFlowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFlowTransferVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mFlowTransferVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, because the records carry no numeric id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row view is inflated and its children are looked up only once; recycled views
            // get their holder back from the tag, which saves repeated findViewById calls.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_inout_flow_item_layout, null);
                vh.record_id = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_record_id);
                vh.transfer_type = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_transfer_type);
                vh.ransfer_sys = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_transfer_sys);
                vh.transfer_money = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_money);
                vh.transfer_fee = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_fee);
                vh.transfer_bank = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_bank);
                vh.transfer_state = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_state);
                vh.transfer_person_type = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_person_type);
                vh.transfer_person = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_transfer_person);
                vh.transfer_data = (TextView) convertView.findViewById(R.id.m6_dtv_transfer_data);
                vh.transfer_note = (TextView) convertView.findViewById(R.id.m6_dtv_transfer_note);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.record_id.setText(mFlowTransferVOs.get(position).recordId);
            vh.transfer_type.setText(mFlowTransferVOs.get(position).transferType);
            vh.ransfer_sys.setText(mFlowTransferVOs.get(position).transferSys);
            // Only money and fee pass through StrConvertUtil.fmtDoublen; every other field is
            // shown as received or as converted in queryFlow.
            vh.transfer_money.setText(StrConvertUtil.fmtDoublen(mFlowTransferVOs.get(position).transferMoney));
            vh.transfer_fee.setText(StrConvertUtil.fmtDoublen(mFlowTransferVOs.get(position).transferFee));
            vh.transfer_bank.setText(mFlowTransferVOs.get(position).transferBank);
            vh.transfer_state.setText(mFlowTransferVOs.get(position).transferState);
            vh.transfer_person_type.setText(mFlowTransferVOs.get(position).transferPersonType);
            vh.transfer_person.setText(mFlowTransferVOs.get(position).transferPerson);
            vh.transfer_data.setText(mFlowTransferVOs.get(position).transferDate);

            // An empty or null note is shown as "--" so the row never shows a blank note.
            if (TextUtils.isEmpty(mFlowTransferVOs.get(position).transferNote)) {
                vh.transfer_note.setText("--");
            } else {
                vh.transfer_note.setText(mFlowTransferVOs.get(position).transferNote);
            }

            return convertView;
        }

        private class ViewHolder {
            DoubleTextView record_id;
            DoubleTextView transfer_type;
            DoubleTextView ransfer_sys;
            DoubleTextView transfer_money;
            DoubleTextView transfer_fee;
            DoubleTextView transfer_bank;
            DoubleTextView transfer_state;
            DoubleTextView transfer_person_type;
            DoubleTextView transfer_person;
            TextView transfer_data;
            TextView transfer_note;
        }
    }

    private OnViewClickListener onViewClickListener = new OnViewClickListener() {
        @Override
        public void onClicke(View v) {
            if (v.getId() == R.id.m6b_iv_query) {
                // The range is checked first, and only a passing check resets the index to "0". It
                // also sets isFirst true, so the reply clears the old rows instead of appending to
                // them.
                if (dateVerify()){
                    mQueryPageIndex = "0";
                    queryFlow(true, mQueryPageIndex);
                }
            } else if (v.getId() == R.id.m6b_tv_start_date) {
                dateSelect(mTvStartDate);
            } else if (v.getId() == R.id.m6b_tv_end_date) {
                dateSelect(mTvEndDate);
            }
        }
    };


    private void dateSelect(final TextView tv) {
        // The field text is taken as year-month-day. DatePickerDialog months are zero-based, hence
        // the -1 here and the +1 in onDateSet; for example, "-3-5" opens the picker at month index
        // 2, and choosing the fourth month writes back "-4-".
        String oldDate = (String) tv.getText();

        final String[] split = oldDate.split("-");

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The date is written without zero padding, so it keeps the same "yyyy-M-d" form
                // as initDate and can be parsed again by dateSelect and dateVerify.
                tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        datePickerDialog.show();
    }

    /**
     * 请求出入金流水查询协议
     *
     * @param isFirst          首次查询
     * @param queryRecordIndex 首次查询索引,从0开始
     */
    private void queryFlow(final boolean isFirst, final String queryRecordIndex) {
        // The subclass supplies runOnPost to build the request and runOnUI to handle the reply;
        // isFirst is also passed to the PostThread constructor.
        new PostThread(this, isFirst, true) {
            @Override
            protected ReqVO runOnPost() {
                InoutFundsflowQueryReqVO reqVO = new InoutFundsflowQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setStartDate(mTvStartDate.getText().toString());
                reqVO.setEndDate(mTvEndDate.getText().toString());
                reqVO.setIOTY(mOperateType);
                // TBI, ST and RC carry fixed values that are sent unchanged on every call; only
                // user, dates, type, index and session vary.
                reqVO.setTBI("ALL");
                reqVO.setST("-100");
                reqVO.setRC("20");
                // IID carries the paging index: "0" for a first query, otherwise the IID of the
                // last record received.
                reqVO.setIID(queryRecordIndex);
                reqVO.setSI(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO mReqVO) {
                // Called before the result is checked, so the pull indicator stops on both success
                // and error replies.
                mLvRegestRefresh.onRefreshComplete();
                InoutFundsflowQueryRepVO inoutFundsflowQueryRepVO = (InoutFundsflowQueryRepVO) repVO;
                // A retcode of zero or more counts as success. A negative one shows the server
                // message in a dialog and logs it, leaving the current rows as they are.
                if (inoutFundsflowQueryRepVO.getResult().getRetcode() >= 0) {
                    if (isFirst) {
                        // The rows are cleared only for a first query; pull-up loads keep the
                        // existing rows and add to them.
                        mFlowTransferVOs.clear();
                    }
                    ArrayList<InoutFundsflowQueryRepVO.InoutFundsflowQueryInfo> inoutFundsflowQueryInfos = inoutFundsflowQueryRepVO.getResultList().getREC();
                    for (InoutFundsflowQueryRepVO.InoutFundsflowQueryInfo inoutFundsflowQueryInfo : inoutFundsflowQueryInfos) {
                        FlowTransferVO flowTransferVO = new FlowTransferVO();
                        flowTransferVO.recordId = inoutFundsflowQueryInfo.getIID();
                        flowTransferVO.transferType = inoutFundsflowQueryInfo.getIOTY();
                        //转出系统代码转名称
                        flowTransferVO.transferSys = StateConvertUtil.convertFundSysCode2Nm(inoutFundsflowQueryInfo.getFPID());
                        flowTransferVO.transferMoney = inoutFundsflowQueryInfo.getIOM();
                        flowTransferVO.transferFee = inoutFundsflowQueryInfo.getFEE();
                        //转入银行代码转名称
                        flowTransferVO.transferBank = StateConvertUtil.convertBankCode2Nm(inoutFundsflowQueryInfo.getTBI());
                        flowTransferVO.transferState = inoutFundsflowQueryInfo.getState();
                        flowTransferVO.transferPersonType = inoutFundsflowQueryInfo.getOT();
                        flowTransferVO.transferPerson = inoutFundsflowQueryInfo.getOP();
                        flowTransferVO.transferDate = inoutFundsflowQueryInfo.getIOT();
                        flowTransferVO.transferNote = inoutFundsflowQueryInfo.getNOTE();
                        mFlowTransferVOs.add(flowTransferVO);
                    }

                    // The index moves only when records come back; an empty page keeps the old
                    // index, so another pull-up repeats the same request.
                    if (inoutFundsflowQueryInfos.size()>0){
                        mQueryPageIndex = inoutFundsflowQueryInfos.get(inoutFundsflowQueryInfos.size()-1).getIID();
                    }
                    mInoutFlowAdapter.notifyDataSetChanged();
                    // The switch between the empty view and the list happens only for a first
                    // query; a follow-up load never changes which one is visible.
                    if (isFirst) {
                        //得到流水集合后才显示
                        if (mFlowTransferVOs.size() > 0) {
                            mLlListEmpty.setVisibility(View.GONE);
                            mLvRegestRefresh.setVisibility(View.VISIBLE);
                        } else {
                            mLlListEmpty.setVisibility(View.VISIBLE);
                            mLvRegestRefresh.setVisibility(View.GONE);
                        }
                    }
                } else {
                    DialogUtil.showDialog(getActivity(), inoutFundsflowQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(tag, "查询出入金流水协议失败");
                }
            }
        };
    }

    /**
     * 日期校验
     */
    private boolean dateVerify() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
        try {
            // Both fields are parsed with the same pattern they were written in. A start later
            // than the end shows a toast and blocks the query, while equal dates pass.
            Date start = sdf.parse((String) mTvStartDate.getText());
            Date end = sdf.parse((String) mTvEndDate.getText());
            if (start.getTime() > end.getTime()) {
                ToastUtil.showToast(getActivity(), getString(R.string.m6b_date_start_great_end));
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
        // A ParseException is logged and then falls through to this line, so the query still runs.
        return true;
    }
}
