/*
 * Shows a paged list of recommended traders for the currently logged-in trade account. updateData
 * builds a query from the current trade's user ID and session and queues a task to the
 * report-frontend servlet. Pulling down resets to page 1 and replaces the list; pulling up
 * advances the page and appends. The mIsRefresh flag tells the response handler which of the two
 * applies. An empty-state layout is shown whenever the list ends up empty.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.RHVListView.Format;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.RecommendfirmQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RecommendfirmQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:显示推荐的交易商列表
 */
public class MyGeneralizeCodeFragment extends BaseFragment {

	public static final String TAG = "MyGeneralizeCode";
	/**
	 * 加载列表控件
	 */
	private PullToRefreshListView mLvData;
	/**
	 * 列表数据为空对应的展示界面
	 */
	private LinearLayout mLlEmpty;
	/**
	 * 返回按钮
	 */
	private ImageView mIvBack;
	/**
	 * 适配器
	 */
	private DataListAdapter mAdapter;
	/**
	 * 每页数据条数
	 */
	private String mPageCount = "20";
	/**
	 * 当前页
	 */
	private int mPageNo = 1;
	/**
	 * 是否下拉刷新数据
	 */
	private boolean mIsRefresh = true;
	/**
	 * Toast控件
	 */
	private Toast mToast;
	/**
	 * 数据列表
	 */
	private List<RecommendfirmQueryRepVO.RecommendfirmInfo> mDataList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up in onViewCreated, not here.
		return inflater.inflate(R.layout.t_fragment_my_generalize, container, false);
	}

	/**
	 * 初始化控件
	 * @param view
	 * @param savedInstanceState
     */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mIvBack = (ImageView) view.findViewById(R.id.imgBtn_back);

		// BOTH enables pull-down and pull-up, which map to the two callbacks of
		// mOnRefreshListener2.
		mLvData.setMode(PullToRefreshBase.Mode.BOTH);
		mLvData.setOnRefreshListener(mOnRefreshListener2);
		mAdapter = new DataListAdapter(getActivity(),R.layout.t_item_generalize);
		mLvData.setAdapter(mAdapter);

		mIvBack.setOnClickListener(mOnClickListener);
		// Registers the handler below, which is where this class reads the query responses.
		setOnReceiveRepVOListener(mOnReceiveRepVOListener);
		// One toast is kept and its text replaced, so repeated messages reuse the same toast.
		mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

		// The first load asks for page 1.
		updateData(mPageNo, Task.DIALOG_CANCELABLE);
	}

	/**
	 * 联网查询列表数据
	 * @param pageNo 请求的页数
	 * @param dialogType
     */
	private void updateData(int pageNo, int dialogType) {
		// The current trade is found in the login map by the current trade tag; its trader ID and
		// session ID go into the request.
		TradeMangerExtVO tradeMangerExtVO = MemoryData.
				getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
		RecommendfirmQueryReqVO reqVO = new RecommendfirmQueryReqVO();
		reqVO.setUserID(tradeMangerExtVO.getLoginProtocolReturnTraderId());
		reqVO.setSessionID(tradeMangerExtVO.getSessonId());
		reqVO.setPageCount(mPageCount);
		reqVO.setPageNO(String.valueOf(pageNo));
		// The endpoint is the IP taken from the trade's login mode URL plus the servlet path.
		ComCommunicateTask task = new ComCommunicateTask(this, reqVO, false, IpUtil.getIP(tradeMangerExtVO.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet");
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Set before the request so the response replaces the list rather than appending.
			mIsRefresh = true;
			mPageNo = 1;
			updateData(1, Task.DIALOG_CANCELABLE);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mIsRefresh = false;
			// Pre-increment: with mPageNo at 1, page 2 is requested and mPageNo stays 2.
			updateData(++mPageNo, Task.DIALOG_CANCELABLE);
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.imgBtn_back) {
				getActivity().onBackPressed();
			}
		}
	};

	private OnReceiveRepVOListener mOnReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof RecommendfirmQueryRepVO) {
				// Stops the refresh indicator for either pull direction before any result checks.
				mLvData.onRefreshComplete();
				RecommendfirmQueryRepVO repVO1 = (RecommendfirmQueryRepVO) repVO;
				if (repVO1.getResult() != null) {
					// A non-negative retcode is success; a negative one shows the server message
					// and leaves the list unchanged.
					if (repVO1.getResult().getRetcode() >= 0) {
						RecommendfirmQueryRepVO.RecommendfirmQueryResultList resultList = repVO1.getResultList();
						if (resultList != null && resultList.getRecommendfirmInfoList() != null && resultList.getRecommendfirmInfoList().size() > 0) {
							if (mIsRefresh) {
								// On refresh the response list object itself becomes mDataList,
								// and later pages are appended to it.
								mDataList = resultList.getRecommendfirmInfoList();
							} else {
								List<RecommendfirmQueryRepVO.RecommendfirmInfo> recommendfirmInfoList = resultList.getRecommendfirmInfoList();
								mDataList.addAll(recommendfirmInfoList);
							}
						} else if (!mIsRefresh) {
							mToast.setText("没有更多数据了");
							mToast.show();
						} else {
							// An empty result on refresh clears the list.
							mDataList = new ArrayList<>();
						}
					} else {
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(R.string.t_confirmDialogTitle),
								repVO1.getResult().getRetMessage(),
								getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
								"", null, null, -1)
								.show();
					}
				}
				// Runs even when the result is null or an error, so the empty view matches
				// whatever list is current.
				if (mDataList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
				// The adapter gets the current list after every response, including error
				// responses.
				mAdapter.setDataList(mDataList);
			}
		}
	};

	/**
	 * 适配器
	 */
	private class DataListAdapter extends CommonAdapter<RecommendfirmQueryRepVO.RecommendfirmInfo> {

		public DataListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, RecommendfirmQueryRepVO.RecommendfirmInfo data, int position) {
			// Values are shown unformatted, and a toast shows the full text when it is too long
			// for the view.
			holder.setText(R.id.tv_trader_id, getFormatResult(data.getUserID(), Format.NONE)).setToastWhenTooLong(R.id.tv_trader_id, getActivity());
			holder.setText(R.id.tv_trader_name, getFormatResult(data.getName(), Format.NONE)).setToastWhenTooLong(R.id.tv_trader_name, getActivity());
		}
	}
}
