/*
 * Lists the funds-flow records of one funds pool, page by page. The pool's id and name come from
 * fragment arguments, which FrameFundSysFlowFragment sets for each tab. Each request asks for 20
 * records and carries the cursor mQueryPageIndex as its FID. After each non-empty page the cursor
 * becomes the FID of the last record received. Pulling down resets the cursor to "0" and replaces
 * the list. Pulling up sends the current cursor and appends the page that comes back. Each record
 * is turned into a FundFlowVO of display strings and shown through FundFlowsAdapter.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.view.DoubleTextView;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsFlowQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsFlowQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class FundFlowItemFragment extends BaseFragment {

    /**
     * A list with pull-to-refresh at both ends: the top end reloads and the bottom end loads the
     * next page.
     */
    private PullToRefreshListView mLvRegestRefresh;
    private FundFlowsAdapter mFundFlowsAdapter;
    private LinearLayout mLlListEmpty;
    public static final String BUNDLE_FUND_NAME = "bundle_fund_name";
    public static final String BUNDLE_FUND_ID = "bundle_fund_id";
    private String mFundNm;
    private String mFundId;
    /**
     * Shared by the reply handler and the adapter. Each change to it is followed by
     * notifyDataSetChanged so the list view stays in step.
     */
    private List<FundFlowVO> mFundFlowVOs = new ArrayList<FundFlowVO>();
    /**
     * Paging cursor. "0" asks for the first page; after a non-empty page it holds the last
     * record's FID.
     */
    private String mQueryPageIndex = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must be set before this fragment is created, as FrameFundSysFlowFragment does.
        // getArguments returns null otherwise.
        mFundNm = arguments.getString(BUNDLE_FUND_NAME);
        mFundId = arguments.getString(BUNDLE_FUND_ID);
    }

    /**
     * First load: the cursor is reset and isFirst is true, so the list is replaced rather than
     * appended to.
     */
    private void loadData() {
        mQueryPageIndex = "0";
        loadFundData(true, true, mQueryPageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_fund_flow_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        loadData();
    }

    /**
     * isFirst picks between replacing the list (a fresh load) and appending to it (the next page).
     * queryPageIndex is the cursor sent as FID.
     */
    private void loadFundData(final boolean isDisplayProgressBar, final boolean isFirst, final String queryPageIndex) {
        new PostThread(this, false, true) {
            @Override
            protected ReqVO runOnPost() {
                FundsFlowQueryReqVO fundsFlowQueryReqVO = new FundsFlowQueryReqVO();
                fundsFlowQueryReqVO.setUserId(MemoryData.getInstance().getUserId());
                fundsFlowQueryReqVO.setSF("FID");
                fundsFlowQueryReqVO.setISD("1");
                fundsFlowQueryReqVO.setFPI(mFundId);
                fundsFlowQueryReqVO.setSI(MemoryData.getInstance().getSessionId());
                // Page size. Each request asks for at most 20 records.
                fundsFlowQueryReqVO.setRC("20");
                fundsFlowQueryReqVO.setFID(queryPageIndex);
                return fundsFlowQueryReqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                // The refresh indicator is stopped before the result is checked, so it also ends
                // on a failed reply.
                mLvRegestRefresh.onRefreshComplete();

                FundsFlowQueryRepVO fundsFlowQueryRepVO = (FundsFlowQueryRepVO) repVO;
                if (fundsFlowQueryRepVO.getResult().getRetcode() >= 0) {
                    // On a fresh load the old rows are dropped at once, before the new page is
                    // added.
                    if (isFirst) {
                        mFundFlowVOs.clear();
                        mFundFlowsAdapter.notifyDataSetChanged();
                    }

                    ArrayList<FundsFlowQueryRepVO.FundsFlowQueryInfo> rec = fundsFlowQueryRepVO.getResultList().getREC();
                    // A null or empty page leaves both the list and the cursor as they were. A
                    // later pull-up then sends the same cursor again.
                    if (rec != null && rec.size() > 0) {
                        for (FundsFlowQueryRepVO.FundsFlowQueryInfo queryInfo : rec) {
                            FundFlowVO fundFlowVO = new FundFlowVO();
                            fundFlowVO.recordId = queryInfo.getFID();
                            fundFlowVO.digestId = queryInfo.getSN();
                            fundFlowVO.digestNm = queryInfo.getSNA();
                            // Amount fields are formatted by StrConvertUtil.fmtDoublen. The ids,
                            // the name and the date are kept as the server sent them.
                            fundFlowVO.accrual = StrConvertUtil.fmtDoublen(queryInfo.getAccrual());
                            fundFlowVO.fundBalance = StrConvertUtil.fmtDoublen(queryInfo.getFundBalance());
                            fundFlowVO.additionMoney = StrConvertUtil.fmtDoublen(queryInfo.getAdditionMoney());
                            fundFlowVO.date = queryInfo.getCreateDate();
                            mFundFlowVOs.add(fundFlowVO);
                        }

                        // Moves the cursor forward. For example, if this page ends with the record
                        // whose FID is "1234", the next pull-up sends FID "1234".
                        if (rec.size() > 0) mQueryPageIndex = rec.get(rec.size() - 1).getFID();
                        mFundFlowsAdapter.notifyDataSetChanged();
                    }

                    // The empty view is only updated on a fresh load. Appending a page never shows
                    // or hides it.
                    if (isFirst) {
                        if (mFundFlowVOs.size() > 0) {
                            mLlListEmpty.setVisibility(View.GONE);
                        } else {
                            mLlListEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    GnntLog.e(tag, "获取资金流水失败");
                    // On failure the server's message is shown in a one-button dialog, and the
                    // rows already shown are kept.
                    DialogUtil.showDialog(getActivity(), fundsFlowQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }

            }
        };
    }

    private void bindViews(View view) {
        mLlListEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
        mLvRegestRefresh = (PullToRefreshListView) view.findViewById(R.id.m6b_lv_found_refresh);
        // Mode BOTH turns on both gestures handled by the listener below.
        mLvRegestRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mFundFlowsAdapter = new FundFlowsAdapter();
        mLvRegestRefresh.setAdapter(mFundFlowsAdapter);
        mLvRegestRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from the first page and replaces the rows.
                mQueryPageIndex = "0";
                loadFundData(true, true, mQueryPageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues from the current cursor and appends what comes back.
                loadFundData(false, false, mQueryPageIndex);
            }
        });
    }

    /**
     * One row's ready-to-show strings, built from a record in the reply.
     */
    private class FundFlowVO {
        private String recordId;
        private String digestId;
        private String digestNm;
        private String accrual;
        private String fundBalance;
        private String additionMoney;
        private String date;
    }

    /**
     * Reads mFundFlowVOs directly, so the row count always matches that list as of the last
     * notify.
     */
    private class FundFlowsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFundFlowVOs.size();
        }

        @Override
        public Object getItem(int position) {
            return mFundFlowVOs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable when a fresh load
            // replaces the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. Its child views are
            // looked up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_fund_flow_item_layout, parent, false);
                holder.m6b_dtv_record = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_record);
                holder.m6b_dtv_digest_id = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_digest_id);
                holder.m6b_dtv_digest_nm = (DoubleTextView) convertView.findViewById(R.id.m6b_dtv_digest_nm);
                holder.m6_dtv_accrual = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_accrual);
                holder.m6_dtv_balance = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_balance);
                holder.m6_dtv_addition_money = (DoubleTextView) convertView.findViewById(R.id.m6_dtv_addition_money);
                holder.m6_dtv_date = (TextView) convertView.findViewById(R.id.m6_dtv_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is set on every bind, so a recycled row never keeps text from a
            // different record.
            holder.m6b_dtv_record.setText(mFundFlowVOs.get(position).recordId);
            holder.m6b_dtv_digest_id.setText(mFundFlowVOs.get(position).digestId);
            holder.m6b_dtv_digest_nm.setText(mFundFlowVOs.get(position).digestNm);
            holder.m6_dtv_accrual.setText(mFundFlowVOs.get(position).accrual);
            holder.m6_dtv_balance.setText(mFundFlowVOs.get(position).fundBalance);
            holder.m6_dtv_addition_money.setText(mFundFlowVOs.get(position).additionMoney);
            holder.m6_dtv_date.setText(mFundFlowVOs.get(position).date);

            return convertView;
        }

        private class ViewHolder {
            private DoubleTextView m6b_dtv_record;
            private DoubleTextView m6b_dtv_digest_id;
            private DoubleTextView m6b_dtv_digest_nm;
            private DoubleTextView m6_dtv_accrual;
            private DoubleTextView m6_dtv_balance;
            private DoubleTextView m6_dtv_addition_money;
            private TextView m6_dtv_date;
        }
    }
}
