/*
 * Fetches the user's issue trade records from the server and shows them in a pull-to-refresh list.
 * onCreateView builds the list, the adapter and the empty view, and registers the response
 * listener. initData, pull-to-refresh and refresh all call updateData, which queues one request
 * through MemoryData. The reply comes back in onReceiveRepVO, which sorts the records, switches
 * the empty view and replaces the adapter's whole data list.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已结成交查询界面
 *
 */
public class IssueTradeQueryFragment extends BaseFragment {

	public static final String TAG = "IssueTradeQueryFragment";

	private CommodityListAdapter mAdapter;
	private PullToRefreshListView mLvCommodity;
	private LinearLayout mLlEmpty;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_issue_trade, null);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Until MemoryData reports that initialisation has finished, the pull gesture is
				// closed at once and no request is sent, so the spinner does not stay spinning.
				if (MemoryData.getInstance().initIsFinish() == false) {
					mLvCommodity.onRefreshComplete();
					return;
				}
				updateData(Task.DIALOG_NO);
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_trade);
		mLvCommodity.setAdapter(mAdapter);
		// The listener is handed to BaseFragment here, and the response handling for this screen
		// lives in it.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// The first load shows a dialog, while later refreshes show none.
		updateData(Task.DIALOG_CANCELABLE);
	}

	/**
	 * Builds a request from the user ID and session ID held in MemoryData and queues it.
	 * dialogType is passed on unchanged to choose the task's dialog behaviour.
	 */
	private void updateData(int dialogType) {
		IssueTradeQueryReqVO requestVO = new IssueTradeQueryReqVO();
		requestVO.setUserID(MemoryData.getInstance().getUserID());
		requestVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, requestVO, false);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 接收RepVO
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Null replies and replies of any other type are ignored, and in that case the refresh
			// spinner is left running.
			if (repVO != null && (repVO instanceof IssueTradeQueryRepVO)) {
				// The spinner is stopped before the result is checked, so it closes on both
				// success and error.
				mLvCommodity.onRefreshComplete();
				// A new list is built on every reply, so the shown data is replaced each time and
				// never merged. A null result or an error reply leaves it empty.
				List<IssueTradeQueryRepVO.M_TradeInfo> tempTradeInfoList = new ArrayList<IssueTradeQueryRepVO.M_TradeInfo>();
				IssueTradeQueryRepVO issueTradeQueryRepVO = ((IssueTradeQueryRepVO) repVO);
				if (issueTradeQueryRepVO.getResult() != null) {
					// A non-negative retcode counts as success. A negative one shows the server's
					// message in a confirm dialog, and the list is cleared.
					if (issueTradeQueryRepVO.getResult().getRetcode() >= 0) {
						IssueTradeQueryRepVO.IssueTradeQueryResultList resultList = issueTradeQueryRepVO.getResultList();
						if (resultList != null) {
							if (resultList.getIssueInfoList()!=null
									&&resultList.getIssueInfoList().size() > 0) {
								// The sort below needs M_TradeInfo to be Comparable, and its
								// compareTo decides the row order.
								tempTradeInfoList.addAll(resultList.getIssueInfoList());
							}
						}
						// 对数据进行排序
						Collections.sort(tempTradeInfoList);
					} else {
						DialogTool.createConfirmDialog(
								getActivity(),
								getActivity().getString(R.string.sm6_confirm_dialog_title),
								issueTradeQueryRepVO.getResult().getRetMessage(),
								getActivity().getString(R.string.sm6_ok), "", null,
								null,-1).show();
					}
				}
				// The empty view shows whenever nothing is left to display, and that includes
				// error and null-result replies.
				if (tempTradeInfoList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
				mAdapter.setDataList(tempTradeInfoList);
			}
		}
	};

	/**
	 * Adapter
	 */
	private class CommodityListAdapter extends CommonAdapter<IssueTradeQueryRepVO.M_TradeInfo> {

		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		/**
		 * Binds one row. Money fields use Format.YUAN, quantities use Format.DOUBLE0, and text
		 * fields use Format.NONE, each through getFormatResult.
		 */
		@Override
		public void convert(ViewHolder holder, final IssueTradeQueryRepVO.M_TradeInfo tradeInfo, final int position) {
			LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
			ImageView ivPrompt = (ImageView) holder.getView(R.id.iv_prompt);
			// Passes the row position, the row view, the extra-info container and the prompt icon
			// to setClickToShowExtraInfo, which handles them.
			setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, ivPrompt);

			holder.setText(R.id.tv_commodity_name, getFormatResult(tradeInfo.getCommodityName(), Format.NONE))
					.setToastWhenTooLong(R.id.tv_commodity_name,
							IssueTradeQueryFragment.this.getActivity());
			holder.setText(R.id.tv_commodity_id, getFormatResult(tradeInfo.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_apply_id, getFormatResult(tradeInfo.getApplyID(), Format.NONE));
			holder.setText(R.id.tv_issue_plan_id,
					getFormatResult(tradeInfo.getIssuePlanID(), Format.NONE));
			holder.setText(R.id.tv_trade_hk,
					getFormatResult(tradeInfo.getTradeHK(), Format.YUAN));
			holder.setText(R.id.tv_start_date,
					getFormatResult(tradeInfo.getStartDate(), Format.NONE));
			holder.setText(R.id.tv_end_date,
					getFormatResult(tradeInfo.getEndDate(), Format.NONE));
			holder.setText(R.id.tv_trade_price,
					getFormatResult(tradeInfo.getTradePrice(), Format.YUAN));
			holder.setText(R.id.tv_trade_qty,
					getFormatResult(tradeInfo.getTradeQTY(), Format.DOUBLE0));
			holder.setText(R.id.tv_order_quantity,
					getFormatResult(tradeInfo.getOrderQuantity(), Format.DOUBLE0));
			holder.setText(R.id.tv_fee,
					getFormatResult(tradeInfo.getFee(), Format.YUAN));
			holder.setText(R.id.tv_time, getFormatResult(tradeInfo.getTime(), Format.NONE));
			holder.setText(R.id.tv_trade_no, getFormatResult(tradeInfo.getTradeNo(), Format.NONE));
		}
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Only REFRESH, SHOW and ISSUE_DATA_CHANGE reload the data, with no dialog. All other
		// refresh types are ignored.
		if (refreshDataType == ERefreshDataType.REFRESH
				|| refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
			updateData(Task.DIALOG_NO);
		}
	}
}
