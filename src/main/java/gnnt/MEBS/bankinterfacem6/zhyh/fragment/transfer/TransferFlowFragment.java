/*
 * Shows a paged list of fund transfer records between two dates the user picks, with both date
 * fields starting at today. Tapping a date field opens a date picker. Tapping the query icon
 * checks the range and then requests the first page ("0") with a progress indicator, replacing the
 * list. Pulling up at the end of the list requests the next page and appends it, using the ION of
 * the last record received as the cursor. Both paths go through queryFlow, which builds the
 * request in runOnPost and, in runOnUI, maps each returned record into a FlowTransferVO in the
 * shared mFlowTransferVOs list that the adapter reads.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.transfer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.ToastUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.view.DoubleTextView;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.TransferFundsflowQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.TransferFundsflowQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @title: 划转流水
 */
public class TransferFlowFragment extends BaseFragment {
	private LinearLayout mLlListEmpty, mLlDate;
	private TextView mTvStartDate, mTvEndDate;
	private ImageView mIvQuery;
	private TransferFlowAdapter mTransferFlowAdapter;
	private String mToday;
	/**
	 * Rows shown by TransferFlowAdapter. It is cleared only when a fresh query succeeds, and each
	 * pull-to-refresh appends to it.
	 */
	private List<FlowTransferVO> mFlowTransferVOs = new ArrayList<FlowTransferVO>();
	private PullToRefreshListView mLvTransterRefresh;
	/**
	 * Paging cursor sent as ION: "0" starts from the first page. After each non-empty reply it
	 * becomes the last record's ION. An empty reply leaves it unchanged, so pulling again repeats
	 * the same request.
	 */
	private String mQueryPageIndex = "0";
	/**
	 * Dispatches clicks by view id. A query runs only when dateVerify passes, and it first resets
	 * the cursor so the list is rebuilt from page "0".
	 */
	private OnViewClickListener onViewClickListener = new OnViewClickListener() {
		@Override
		public void onClicke(View v) {
			if (v.getId() == R.id.m6b_iv_query) {
				if (dateVerify()) {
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

	public TransferFlowFragment() {
		pagerTitle = "流水查询";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.m6b_transfer_flow_main_layout,
				null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		initDate();
		mTransferFlowAdapter = new TransferFlowAdapter();
		// PULL_FROM_END means only the pull at the bottom of the list fires onRefresh, so refresh
		// acts as "load more" rather than reload.
		mLvTransterRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mLvTransterRefresh.setAdapter(mTransferFlowAdapter);
		mLvTransterRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Passing false hides the progress indicator and also tells runOnUI to
						// append instead of clearing the list.
						queryFlow(false, mQueryPageIndex);
					}
				});
	}

	/**
	 * The yyyy-M-d pattern writes month and day without leading zeros. dateSelect splits this text
	 * on "-" and dateVerify parses it with the same pattern, so all three must keep one format.
	 */
	private void initDate() {
		mToday = new SimpleDateFormat("yyyy-M-d", Locale.getDefault())
				.format(new Date());
		mTvStartDate.setText(mToday);
		mTvEndDate.setText(mToday);
	}

	private void bindViews(View view) {
		mLlListEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
		mLlDate = (LinearLayout) view.findViewById(R.id.m6b_ll_date);
		mTvStartDate = (TextView) view.findViewById(R.id.m6b_tv_start_date);
		mTvEndDate = (TextView) view.findViewById(R.id.m6b_tv_end_date);
		mIvQuery = (ImageView) view.findViewById(R.id.m6b_iv_query);
		mLvTransterRefresh = (PullToRefreshListView) view
				.findViewById(R.id.m6b_lv_transter_refresh);
		mTvStartDate.setOnClickListener(onViewClickListener);
		mTvEndDate.setOnClickListener(onViewClickListener);
		mIvQuery.setOnClickListener(onViewClickListener);
	}

	/**
	 * isDisplayProgress serves two purposes. When true, the query shows progress and is treated as
	 * a fresh query that clears the list and updates the empty-view visibility. When false, it
	 * only appends rows.
	 */
	private void queryFlow(final boolean isDisplayProgress,
			final String queryPageIndex) {
		new PostThread(TransferFlowFragment.this, isDisplayProgress, true) {
			@Override
			protected ReqVO runOnPost() {
				TransferFundsflowQueryReqVO transferFundsflowQueryReqVO = new TransferFundsflowQueryReqVO();
				transferFundsflowQueryReqVO.setUserId(MemoryData.getInstance()
						.getUserId());
				transferFundsflowQueryReqVO.setStartDate(mTvStartDate.getText()
						.toString());
				transferFundsflowQueryReqVO.setEndDate(mTvEndDate.getText()
						.toString());
				transferFundsflowQueryReqVO.setSI(MemoryData.getInstance()
						.getSessionId());
				transferFundsflowQueryReqVO.setRC("20");
				// The cursor travels as ION, and the server's reply is paged relative to it.
				transferFundsflowQueryReqVO.setION(queryPageIndex);
				return transferFundsflowQueryReqVO;
			}

			@Override
			protected void runOnUI(RepVO repVO, ReqVO reqVO) {
				// Runs before the result check, so the pull-to-refresh header is reset on both
				// success and failure.
				mLvTransterRefresh.onRefreshComplete();
				TransferFundsflowQueryRepVO transferFundsflowQueryRepVO = (TransferFundsflowQueryRepVO) repVO;
				// A non-negative retcode counts as success. Any negative code shows the server's
				// message in a single-button dialog, and the list stays untouched.
				if (transferFundsflowQueryRepVO.getResult().getRetcode() >= 0) {
					if (isDisplayProgress) {
						mFlowTransferVOs.clear();
					}
					ArrayList<TransferFundsflowQueryRepVO.TransferFundsflowInfo> fundsflowInfos = transferFundsflowQueryRepVO
							.getResultList().getREC();
					// Each server record becomes one display row. The fund system codes are
					// converted to names here, while the money stays a raw string until getView
					// formats it.
					for (TransferFundsflowQueryRepVO.TransferFundsflowInfo info : fundsflowInfos) {
						FlowTransferVO flowTransferVO = new FlowTransferVO();
						flowTransferVO.record = info.getION();
						flowTransferVO.state = info.getState();
						flowTransferVO.money = info.getTM();
						flowTransferVO.outSys = StateConvertUtil
								.convertFundSysCode2Nm(info.getOutSys());
						flowTransferVO.outPerson = info.getOB();
						flowTransferVO.date = info.getTT();
						flowTransferVO.inSys = StateConvertUtil
								.convertFundSysCode2Nm(info.getInSys());
						flowTransferVO.inPerson = info.getIB();
						flowTransferVO.oppesonType = info.getOperPersonTypeNm();
						flowTransferVO.oppesonNm = info.getOperPerson();
						mFlowTransferVOs.add(flowTransferVO);
					}
					// Moves the cursor to the ION of the last record in this page, so the next
					// pull-up continues after it.
					if (fundsflowInfos.size() > 0) {
						mQueryPageIndex = fundsflowInfos.get(
								fundsflowInfos.size() - 1).getION();
					}
					mTransferFlowAdapter.notifyDataSetChanged();
					// Switches between the empty view and the list only for fresh queries. After
					// an append the current visibility is left as it is.
					if (isDisplayProgress) {
						if (mFlowTransferVOs.size() > 0) {
							mLlListEmpty.setVisibility(View.GONE);
							mLvTransterRefresh.setVisibility(View.VISIBLE);
						} else {
							mLlListEmpty.setVisibility(View.VISIBLE);
							mLvTransterRefresh.setVisibility(View.GONE);
						}
					}
				} else {
					DialogUtil.showDialog(getActivity(),
							transferFundsflowQueryRepVO.getResult()
									.getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
					GnntLog.e(tag, "划转流水协议调用失败");
				}
			}
		};
	}

	/**
	 * Opens a date picker preset to the date currently shown in tv. DatePicker months are 0-based,
	 * so the code subtracts 1 when opening and adds 1 when writing back. For text "Y-7-15", the
	 * picker opens at month index 6 and day 15, and choosing that date again writes "Y-7-15".
	 */
	private void dateSelect(final TextView tv) {
		String date = (String) tv.getText();
		String[] dateSplit = date.split("-");
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]) - 1,
				Integer.parseInt(dateSplit[2])).show();
	}

	/**
	 * 验证日期是否符合要求
	 */
	private boolean dateVerify() {
		// Rejects the range only when the start is strictly later than the end, with a toast.
		// Equal start and end dates pass.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d",
				Locale.getDefault());
		try {
			Date startDate = sdf.parse((String) mTvStartDate.getText());
			Date endDate = sdf.parse((String) mTvEndDate.getText());
			if (startDate.getTime() > endDate.getTime()) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.m6b_date_start_great_end));
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
		return true;
	}

	/**
	 * One display-ready row. outSys and inSys already hold readable names, and money holds the
	 * unformatted amount string.
	 */
	private class FlowTransferVO {
		public String record;
		public String state;
		public String money;
		public String outSys;
		public String outPerson;
		public String date;
		public String inSys;
		public String inPerson;
		public String oppesonType;
		public String oppesonNm;
	}

	/**
	 * Reads mFlowTransferVOs directly, so callers must call notifyDataSetChanged after changing
	 * that list. Item ids are simply list positions.
	 */
	private class TransferFlowAdapter extends BaseAdapter {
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// View holder pattern: the item layout is inflated and its child views looked up only
			// when no recycled row exists. The holder is then stored in the view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.m6b_transfer_flow_item_layout, null);
				holder.m6b_dtv_record = (DoubleTextView) convertView
						.findViewById(R.id.m6b_dtv_record);
				holder.m6b_dtv_state = (DoubleTextView) convertView
						.findViewById(R.id.m6b_dtv_state);
				holder.m6b_dtv_money = (DoubleTextView) convertView
						.findViewById(R.id.m6b_dtv_money);
				holder.m6_dtv_out_sys = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_out_sys);
				holder.m6_dtv_out_person = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_out_person);
				holder.m6_dtv_out_date = (TextView) convertView
						.findViewById(R.id.m6_dtv_out_date);
				holder.m6_dtv_in_sys = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_in_sys);
				holder.m6_dtv_in_person = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_in_person);
				holder.m6_dtv_transflow_oppeson_type = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_transflow_oppeson_type);
				holder.m6_dtv_transflow_oppeson_nm = (DoubleTextView) convertView
						.findViewById(R.id.m6_dtv_transflow_oppeson_nm);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.m6b_dtv_record.setText(mFlowTransferVOs.get(position).record);
			holder.m6b_dtv_state.setText(mFlowTransferVOs.get(position).state);
			// The amount is formatted through StrConvertUtil.fmtDoublen at bind time, so the list
			// keeps the server's original string.
			holder.m6b_dtv_money.setText(StrConvertUtil
					.fmtDoublen(mFlowTransferVOs.get(position).money));
			holder.m6_dtv_out_sys.setText(mFlowTransferVOs.get(position).outSys);
			holder.m6_dtv_out_person.setText(mFlowTransferVOs.get(position).outPerson);
			holder.m6_dtv_out_date.setText(mFlowTransferVOs.get(position).date);
			holder.m6_dtv_in_sys.setText(mFlowTransferVOs.get(position).inSys);
			holder.m6_dtv_in_person.setText(mFlowTransferVOs.get(position).inPerson);
			holder.m6_dtv_transflow_oppeson_type.setText(mFlowTransferVOs.get(position).oppesonType);
			holder.m6_dtv_transflow_oppeson_nm.setText(mFlowTransferVOs.get(position).oppesonNm);
			return convertView;
		}

		/**
		 * Caches the child views of one item layout. The date is a plain TextView, while every
		 * other field is a DoubleTextView.
		 */
		private class ViewHolder {
			DoubleTextView m6b_dtv_record;
			DoubleTextView m6b_dtv_state;
			DoubleTextView m6b_dtv_money;
			DoubleTextView m6_dtv_out_sys;
			DoubleTextView m6_dtv_out_person;
			TextView m6_dtv_out_date;
			DoubleTextView m6_dtv_in_sys;
			DoubleTextView m6_dtv_in_person;
			DoubleTextView m6_dtv_transflow_oppeson_type;
			DoubleTextView m6_dtv_transflow_oppeson_nm;
		}
	}
}
