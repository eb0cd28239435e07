/*
 * Shows one commodity's resting orders for one side of the market in a paged, pull-to-refresh
 * list, lets the user take one of those orders, and draws a price history chart backed by a disk
 * cache. Each query goes out as a CommunicateTask on the shared MemoryData queue. Every reply
 * comes back through onReceiveRepVOListener, which branches on the reply's runtime type. A
 * background thread re-posts a refresh of the current row window at a fixed interval; scrolling,
 * hiding, pausing and in-flight initialize or load-more requests pause it, and the reply handler
 * resumes it. The window fields mStartNo, mEndNo and mSnapshotTime are shared by the request
 * builder, the scroll listener and the reply handler, and the tag on each request decides whether
 * its reply may replace the list.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.QuotationSerialization;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityHistoryPriceQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingOrderFragment extends BaseFragment {

	/**
	 * 买入界面实例的标记
	 */
	public static final String TAG_BUY = "PendingOrderFragment_Buy";
	/**
	 * 卖出界面实例的标记
	 */
	public static final String TAG_SELL = "PendingOrderFragment_Sell";

	/**
	 * Used both as the row count asked for in one history query and as the cap on the history kept
	 * in the disk cache.
	 */
	private static final int QUOTATION_MAX_NUM = 367;// 最大行情数据数
	/**
	 * 每页查询的挂单数
	 */
	private static final int PAGE_NUM = 20;
	/**
	 * 刷新发起的条件：刚进入或切换品种
	 */
	private static final String INITIALIZE = "initialize";
	/**
	 * 刷新发起的条件：加载更多
	 */
	private static final String LOAD_MORE = "load_more";
	/**
	 * 刷新发起的条件：刷新当前显示的数据
	 */
	private static final String REFRESH_CUR = "refresh_cur";

	private String mTag;// TAG_BUY(“买入”) or TAG_SELL(“卖出”)
	private String mCommodityID;// 品种ID
	private int mFirstVisibleItem;// 第一个可见项
	private int mVisibleItemCount;// 上次可见的项目总数
	/**
	 * 1-based, inclusive bounds of the row window sent with every list query; load-more starts the
	 * next window right after the previous mEndNo.
	 */
	private int mStartNo = 1;
	private int mEndNo = PAGE_NUM;
	/**
	 * Sent with each query and taken from replies that report a change; cleared whenever the
	 * window moves, so the next query goes out without one.
	 */
	private String mSnapshotTime;// 查询挂单的快照时间
	//初始化或加载时正在进行数据刷新
	private boolean mIsOnInitOrLoading;
	//listview正在滚动，焦点在listview上
	private boolean mIsScrolling;
	private PullToRefreshListView mLvPendingInfo;
	private CommodityListAdapter mAdapter;
	private LinearLayout mLlHistoryQuotation;//历史行情的根布局
	private ImageButton mImgBtnHistoryQuotation;//历史行情的图标
	private LinearLayout mLlEmpty;//无记录时显示的空布局
	private RadioGroup mRgTimeRange;//历史行情的查询范围
	private QuotationView mQuotationView;//行情折线View
	private List<QuotationView.Quotation> mQuotationList;//历史行情

	/**
	 * Created on the first accepted list reply and stopped only in onDestroy; it is null until
	 * then, so every caller checks it before pausing or restoring.
	 */
	private PendingOrderQueryThread mPendingOrderQueryThread;
	/**
	 * The bottom take-order dialog; a new one is built on every executeOrder call.
	 */
	private Dialog mPickDialog;
	/**
	 * Built once and reused; mConfirmView is its content, whose texts and button listeners are
	 * rebound on each submit.
	 */
	private Dialog mDialogConfirm;
	private View mConfirmView;

	/**
	 * Stores side and commodity in the arguments so onCreate can restore them; any tag other than
	 * TAG_BUY is handled like TAG_SELL by the request builder.
	 */
	public static PendingOrderFragment newInstance(String tag, String commodityID) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		bundle.putString("commodityID", commodityID);
		PendingOrderFragment fragment = new PendingOrderFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// mCommodityID must be set here, because showCommodity compares the new ID against it.
		if (bundle != null) {
			mTag = bundle.getString("tag");
			mCommodityID = bundle.getString("commodityID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_pending_order, container, false);
		mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLlHistoryQuotation = (LinearLayout) view.findViewById(R.id.ll_history_quotation);
		mRgTimeRange = (RadioGroup) view.findViewById(R.id.rg_time_range);
		mImgBtnHistoryQuotation = (ImageButton) view.findViewById(R.id.imgBtn_history_quotation);
		mQuotationView = (QuotationView) view.findViewById(R.id.quotation_view);
		mRgTimeRange.setOnCheckedChangeListener(onCheckedChangeListener);
		mImgBtnHistoryQuotation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the panel is hidden, the query path decides whether to show it; when it is
				// shown, it is simply hidden, and the loaded list is kept for the next open.
				if (mLlHistoryQuotation.getVisibility() == View.GONE) {
					queryHistoryPrice(Task.DIALOG_CANCELABLE);
				} else {
					mLlHistoryQuotation.setVisibility(View.GONE);
					mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
				}
			}
		});
		// BOTH enables pull-down to reload from row 1 and pull-up to load the next page; both tag
		// their requests, so their replies pass the filter in the reply handler.
		mLvPendingInfo.setMode(PullToRefreshBase.Mode.BOTH);
		mLvPendingInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				updatePendingData(Task.DIALOG_NO, INITIALIZE, INITIALIZE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				updatePendingData(Task.DIALOG_NO, LOAD_MORE, LOAD_MORE);
			}
		});
		mLvPendingInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// While the list is dragged or flung, polling pauses and refresh replies are ignored, so
				// the list is not rebuilt mid-scroll. When scrolling stops, the window moves to
				// the visible rows and is refreshed once.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (mPendingOrderQueryThread != null) {
						mPendingOrderQueryThread.pause();
					}
					mIsScrolling = true;
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 更新结束停止滚动时刷新一次数据
					calculateStartAndEndNO();
					// This refresh carries no tag, so its reply is dropped if an initialize or
					// load-more is still in flight.
					updatePendingData(Task.DIALOG_NO, REFRESH_CUR, null);
					if (mPendingOrderQueryThread != null) {
						mPendingOrderQueryThread.restore();
					}
					mIsScrolling = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only recorded here; the window is recomputed from these values when scrolling
				// stops or when a reply reshapes the list.
				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_pending_order);
		mLvPendingInfo.setAdapter(mAdapter);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// The first query uses REFRESH_CUR with the default 1..PAGE_NUM window and no tag; since
		// nothing is loading yet, its reply passes the filter and starts the polling thread.
		updatePendingData(Task.DIALOG_CANCELABLE, REFRESH_CUR, null);
		return view;
	}

	/**
	 * 计算第一个项和最后一项的索引
	 */
	private void calculateStartAndEndNO() {
		// Moves the window to start one row before the first visible position (never below 1) and
		// to span the visible count, clipped to the loaded size but never shorter than the visible
		// count. Example: first 5, visible 8 and 30 loaded gives 4..12; first 0, visible 8 and 3
		// loaded gives 1..3, which is then raised to 1..8.
		mSnapshotTime = null;
		mStartNo = Math.max(mFirstVisibleItem - 1, 1);
		mEndNo = mStartNo + mVisibleItemCount;
		int size = mAdapter.getDataList().size();
		if (mEndNo > size) {
			mEndNo = size;
		}
		if (mEndNo < mVisibleItemCount) {
			mEndNo = mVisibleItemCount;
		}
	}

	/**
	 * 发起挂单列表查询
	 */
	private void updatePendingData(int dialogType, String refreshMode, String tag) {
		// REFRESH_CUR keeps the current window and leaves the loading flag alone, so polling and
		// scroll refreshes never block later replies.
		if (!REFRESH_CUR.equals(refreshMode)) {
			if (mPendingOrderQueryThread != null) {// 初始化或加载更多时暂停循环查询
				mPendingOrderQueryThread.pause();
			}
			if(INITIALIZE.equals(refreshMode)) {
				mStartNo = 1;
				mEndNo = PAGE_NUM;
				mSnapshotTime = null;
			} else if (LOAD_MORE.equals(refreshMode)) {
				// Load-more jumps to the page boundary after the next one when the window ended
				// mid-page: mEndNo 20 gives 21..40, mEndNo 13 gives 14..40, and mEndNo 45 gives
				// 46..80.
				mStartNo = mEndNo + 1;
				if(mEndNo % PAGE_NUM != 0) {
					mEndNo = (mEndNo / PAGE_NUM + 2) * PAGE_NUM;
				} else {
					mEndNo += PAGE_NUM;
				}
				mSnapshotTime = null;
			}
			// Stays set until an accepted reply arrives; while it is true, the reply handler drops
			// untagged replies and polling stays paused.
			mIsOnInitOrLoading = true;
		}
		PendingOrderQueryReqVO reqVO = new PendingOrderQueryReqVO();
		reqVO.setCommodityID(mCommodityID);
		// The buy page asks for side 1, and any other tag asks for side 2.
		if (TAG_BUY.equals(mTag)) {
			reqVO.setBuySell(1);
		} else {
			reqVO.setBuySell(2);
		}
		reqVO.setSnapshotTime(mSnapshotTime);
		reqVO.setStartNo(mStartNo);
		reqVO.setEndNo(mEndNo);
		// The reply handler reads the reply result's tag to decide whether to accept it during
		// scrolling or loading.
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		task.setDialogType(dialogType);
		task.setTag(tag);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 查询历史行情
	 */
	private void queryHistoryPrice(int dialogType) {
		// A null list means history has not been loaded for this commodity. readBufferQuotation
		// then fills it from the disk cache, after which it is never null, so later calls only
		// show or hide the panel.
		if (mQuotationList == null) {
			readBufferQuotation();
			CommodityHistoryPriceQueryReqVO reqVO = new CommodityHistoryPriceQueryReqVO();
			reqVO.setCommodityID(mCommodityID);
			if (mQuotationList != null && mQuotationList.size() > 0) {//有历史数据
				String lastDate = mQuotationList.get(mQuotationList.size() - 1).getDate();
				// Dates are compared as strings, so cached dates and the formatted date must share
				// one zero-padded year-month-day layout. A cache that already reaches today is
				// shown without any query.
				if (lastDate.compareTo(StrConvertTool.fmtDate(new Date())) >= 0) {
					mLlHistoryQuotation.setVisibility(View.VISIBLE);
					mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
					// Clearing and then re-checking a range button fires onCheckedChangeListener,
					// which redraws the chart from the list; with no selection, the first button
					// is chosen.
					int checkedRadioId = mRgTimeRange.getCheckedRadioButtonId();
					mRgTimeRange.clearCheck();
					if (checkedRadioId != -1) {
						((RadioButton) mRgTimeRange.findViewById(checkedRadioId)).setChecked(true);
					} else {
						((RadioButton) mRgTimeRange.getChildAt(0)).setChecked(true);
					}
					return;
				}
				// Only rows from the newest cached date onward are wanted; the reply handler
				// removes the overlapping day.
				reqVO.setForwardBackward(2);//查询最后一条数据之后的行情
				reqVO.setStartDate(lastDate);
			} else {
				// With no cache, the query starts from today in direction 1 and asks for up to
				// QUOTATION_MAX_NUM rows.
				reqVO.setForwardBackward(1);
				reqVO.setStartDate(StrConvertTool.fmtDate(new Date()));
			}
			reqVO.setQueryNum(QUOTATION_MAX_NUM);
			CommunicateTask task = new CommunicateTask(this, reqVO, false);
			task.setDialogType(dialogType);
			MemoryData.getInstance().addTask(task);
		} else {
			// An empty list here means an earlier query or cache read found nothing, so the panel
			// stays closed and the user is told.
			if (mQuotationList.size() == 0) {
				mLlHistoryQuotation.setVisibility(View.GONE);
				mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
				//未查到历史行情数据
				DialogTool.createConfirmDialog(getActivity(),
						getString(R.string.sm6_confirm_dialog_title),
						getString(R.string.sm6_is_not_history_data),
						getString(R.string.sm6_ok), "",
						null, null, -1).show();
			} else {
				mLlHistoryQuotation.setVisibility(View.VISIBLE);
				mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
			}
		}
	}

	/**
	 * 保存历史行情数据到本地, 如果大于最大数量, 自动删除多余的
	 */
	private void saveHistoryPrice() {
		// Drops the oldest entries from the front until the cap is met; for example, 370 sorted
		// entries leave the newest 367. The cache key combines market ID, commodity ID and a fixed
		// suffix, matching the key in readBufferQuotation.
		if (mQuotationList != null && mQuotationList.size() > 0) {
			while (mQuotationList.size() > QUOTATION_MAX_NUM) {
				mQuotationList.remove(0);
			}
			QuotationSerialization quotationSerialization = new QuotationSerialization();
			quotationSerialization.writeTradeBuffer(mQuotationList,MemoryData.getInstance().getMarketID() + mCommodityID + "saleM6quotationBuffer");
		}
	}

	/**
	 * 从本地读取缓存的历史行情数据
	 */
	private void readBufferQuotation() {
		// Cached entries are appended to whatever the list already holds and then sorted; callers
		// treat the last element as the newest date.
		if (mQuotationList == null)
			mQuotationList = new ArrayList<>();
		QuotationSerialization quotationSerialization = new QuotationSerialization();
		List<QuotationView.Quotation> buffers =  quotationSerialization.readTradeBuffer(MemoryData.getInstance().getMarketID() + mCommodityID + "saleM6quotationBuffer");
		if (buffers != null && buffers.size() > 0) {
			for (QuotationView.Quotation quotation : buffers) {
				mQuotationList.add(quotation);
			}
		}
		if (mQuotationList != null) {
			Collections.sort(mQuotationList);
		}
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		if (refreshDataType == ERefreshDataType.REFRESH) {

		}
	}

	/**
	 * Handles every reply sent to this fragment; the branch is chosen by the reply's runtime type.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO != null) {
				if (repVO instanceof PendingOrderQueryRepVO) {
					PendingOrderQueryRepVO.PendingOrderQueryResult result = ((PendingOrderQueryRepVO) repVO).getResult();
					// Replies without an initialize or load-more tag are dropped while the list is
					// being scrolled. While an initialize or
					// load-more is in flight, every reply without one of those tags is dropped, so
					// a reply for an older window cannot overwrite the new one. This covers
					// polling replies and plain refreshes.
					if ((mIsScrolling || mIsOnInitOrLoading) && (result == null
							|| (!INITIALIZE.equals(result.getTag())
							&& !LOAD_MORE.equals(result.getTag())))) {
						return;
					}
					// Ends the pull-to-refresh animation for any reply that passes the filter.
					mLvPendingInfo.onRefreshComplete();
					List<PendingInfo> pendingList = mAdapter.getDataList();
					if (result != null && result.getRetcode() >= 0) {
						String data = result.getData();
						// Only a reply flagged as changed touches the list; otherwise the loaded
						// rows stay as they are.
						if (result.isChange() == 1) {//有数据更新
							mSnapshotTime = result.getSnapshotTime();
							int totalRecordNum = result.getTotalRecordNum();
							// When the window reaches the end of the list and the server now
							// reports fewer rows, the first visible index is pulled back by the
							// shortfall. For example, 30 loaded, 25 total and a window ending at
							// 30 move it back by 5, so the recomputed window stays on real rows.
							if (mEndNo >= pendingList.size() && pendingList.size() > totalRecordNum) {//当前显示到了最后一个项
								int difference = pendingList.size() - totalRecordNum;
								mFirstVisibleItem = mFirstVisibleItem - difference;
							}
							while (pendingList.size() > totalRecordNum) {//本地可能还存在已移除的项
								pendingList.remove(pendingList.size() - 1);
							}
							// Recomputed after trimming, so the window fits the shorter list
							// before the new rows are merged.
							calculateStartAndEndNO();
							if (data != null) {
								try {
									JSONArray jsonArray = new JSONArray(data);
									int length = jsonArray.length();
									// startNO is the 1-based position of the first returned row.
									// With startNO 21 and 20 rows loaded, row 0 is appended as the
									// 21st; with 40 loaded, it overwrites index 20 in place.
									int startNO = result.getStartNO();
									for (int i = 0; i < length; i++) {
										PendingInfo pendingInfo;
										if (pendingList.size() >= i + startNO) {
											pendingInfo = pendingList.get(i + startNO -1);
										} else {
											pendingInfo = new PendingInfo();
											pendingInfo.setCommodityID(result.getCommodityID());
											pendingInfo.setCommodityName(result.getCommodityName());
											pendingList.add(pendingInfo);
										}
										// Existing rows are updated in place, which is why the
										// pick button hands a copy to the dialog.
										setValue(pendingInfo, jsonArray.getJSONObject(i));
									}
								} catch (Exception e) {
									// A malformed array stops merging at the failing row; rows
									// merged before it are kept, and the reply is still applied to
									// the view.
									e.printStackTrace();
								}
							}
						}
					}
					// After an initialize or load-more, the window is set to the visible rows, so
					// the next poll refreshes what is on screen rather than the whole loaded
					// range.
					if (INITIALIZE.equals(result.getTag()) || LOAD_MORE.equals(result.getTag())) {
						calculateStartAndEndNO();
					}
					// The empty view shows only after a reply leaves zero rows; onHiddenChanged
					// relies on it staying hidden for a list that was never loaded.
					if (pendingList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.setDataList(pendingList);
					// The first accepted reply starts polling; later, the reply that ends an
					// initialize or load-more clears the flag and resumes polling.
					if (mPendingOrderQueryThread == null) {
						mPendingOrderQueryThread = new PendingOrderQueryThread();
						mPendingOrderQueryThread.start();
					} else if (mIsOnInitOrLoading) {
						mIsOnInitOrLoading = false;
						mPendingOrderQueryThread.restore();
					}
				} else if (repVO instanceof OrderRepVO) {
					OrderRepVO orderRepVO = (OrderRepVO) repVO;
					if (orderRepVO.getResult() != null) {
						String info;
						// Success closes the take-order dialog at once; failure leaves it open so
						// the quantity can be corrected, and shows the server's message.
						if (orderRepVO.getResult().getRetcode() >= 0) {
							mPickDialog.dismiss();
							info = getString(R.string.sm6_picking_success);
						} else {
							info = orderRepVO.getResult().getRetMessage();
						}
						DialogTool.createConfirmDialog(getActivity(),
								getActivity().getString(R.string.sm6_confirm_dialog_title),
								info,
								getActivity().getString(R.string.sm6_ok), "",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Either way, confirming the message reloads the current
										// window with a cancelable progress dialog and closes the
										// take-order dialog.
										updatePendingData(Task.DIALOG_CANCELABLE, REFRESH_CUR, null);
										mPickDialog.dismiss();
									}
								}, null, -1).show();
					}
				} else if (repVO instanceof CommodityHistoryPriceQueryRepVO) {
					CommodityHistoryPriceQueryRepVO commodityHistoryPriceQueryRepVO = (CommodityHistoryPriceQueryRepVO) repVO;
					if (commodityHistoryPriceQueryRepVO != null) {
						long retcode = commodityHistoryPriceQueryRepVO.getResult().getRetcode();
						if (retcode >= 0) {
							CommodityHistoryPriceQueryRepVO.CommodityHistoryPriceQueryResultList queryResultList =
									commodityHistoryPriceQueryRepVO.getResultList();
							if(queryResultList != null && queryResultList.getHistoryPriceList() != null
									&& queryResultList.getHistoryPriceList().size() > 0) {
								// The request starts at the newest cached date, so leading rows on
								// or before it are discarded, and the loop stops at the first
								// newer row. A date that fmtDate cannot parse becomes an empty
								// string, which sorts first and is also discarded here while the
								// list is non-empty.
								List<CommodityHistoryPriceQueryRepVO.HistoryPrice> historyPrices = queryResultList.getHistoryPriceList();
								//去掉本地已存在的数据
								while (mQuotationList.size() > 0 && historyPrices.size() > 0) {
									String date1 = fmtDate(historyPrices.get(0).getDate(), "yyyy-MM-dd", "yyyy-MM-dd");
									String date2 = mQuotationList.get(mQuotationList.size() - 1).getDate();
									if (date1.compareTo(date2) <= 0) {
										historyPrices.remove(0);
									} else {
										break;
									}
								}
								// Each date passes through fmtDate with the same pattern on both
								// sides, which rewrites it in the formatter's canonical layout
								// before it is stored.
								for (CommodityHistoryPriceQueryRepVO.HistoryPrice historyPrice : historyPrices) {
									String date = fmtDate(historyPrice.getDate(), "yyyy-MM-dd", "yyyy-MM-dd");
									QuotationView.Quotation quotation = new QuotationView.Quotation();
									quotation.setPrice(historyPrice.getPrice());
									quotation.setQuantity(historyPrice.getQuantity());
									quotation.setDate(date);
									mQuotationList.add(quotation);
								}
								Collections.sort(mQuotationList);
								// Saving right after the merge keeps the cache capped and matching
								// what the chart draws.
								saveHistoryPrice();
							}
							if (mQuotationList.size() == 0) {
								mLlHistoryQuotation.setVisibility(View.GONE);
								mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
								DialogTool.createConfirmDialog(getActivity(),
										getString(R.string.sm6_confirm_dialog_title),
										getString(R.string.sm6_is_not_history_data),
										getString(R.string.sm6_ok), "",
										null, null, -1).show();
							} else {
								mLlHistoryQuotation.setVisibility(View.VISIBLE);
								mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
								// Same re-check as in queryHistoryPrice, so the chart is redrawn
								// for the chosen range once new data arrives.
								int checkedRadioId = mRgTimeRange.getCheckedRadioButtonId();
								mRgTimeRange.clearCheck();
								if (checkedRadioId != -1) {
									((RadioButton) mRgTimeRange.findViewById(checkedRadioId)).setChecked(true);
								} else {
									((RadioButton) mRgTimeRange.getChildAt(0)).setChecked(true);
								}
							}
						} else {
							// On a server error, the panel state is left unchanged and only the
							// message is shown.
							DialogTool.createConfirmDialog(getActivity(),
									getActivity().getString(R.string.sm6_confirm_dialog_title),
									commodityHistoryPriceQueryRepVO.getResult().getRetMessage(),
									getActivity().getString(R.string.sm6_ok), "",
									null, null, -1).show();
						}
					}
				}
			}
		}
	};

	private void setValue(PendingInfo pendingInfo, JSONObject jsonObject) {
		try {
			// An empty object leaves the row untouched.
			if (jsonObject.length() == 0) {
				return;
			}
			// Each key falls back to the row's current value, so a reply that omits a field keeps
			// what was shown. Numeric fields fall back through their parsing getters and are
			// turned back into text.
			pendingInfo.setPendingNo(jsonObject.optString("ON", pendingInfo.getPendingNo()));// 挂单号
			pendingInfo.setPendingPrice(jsonObject.optString("OP", String.valueOf(pendingInfo.getPendingPrice())));// 挂单价格
			pendingInfo.setPendingSum(jsonObject.optString("OQ", String.valueOf(pendingInfo.getPendingSum())));// 挂单数量
			pendingInfo.setSurplusPendingSum(jsonObject.optString("SQ", String.valueOf(pendingInfo.getSurplusPendingSum())));// 挂单剩余数量
			pendingInfo.setSellerCode(jsonObject.optString("BI", pendingInfo.getSellerCode()));// 交易商编号
			pendingInfo.setPendingTime(jsonObject.optString("OT", pendingInfo.getPendingTime()));// 挂单时间
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One list row. Numbers are held as the server's strings and parsed on every get through
	 * StrConvertTool.
	 */
	private class PendingInfo implements Cloneable {
		String commodityID;
		String commodityName;
		String pendingPrice;// 挂单价格
		String pendingNo;// 挂单号
		String pendingSum;// 挂单数量
		String surplusPendingSum;// 挂单剩余数量
		String sellerCode;// 交易商编号
		String pendingTime;// 挂单时间

		public String getPendingNo() {
			return pendingNo;
		}

		public void setPendingNo(String pendingNo) {
			this.pendingNo = pendingNo;
		}

		public String getCommodityID() {
			return commodityID;
		}

		public void setCommodityID(String commodityID) {
			this.commodityID = commodityID;
		}

		public String getCommodityName() {
			return commodityName;
		}

		public void setCommodityName(String commodityName) {
			this.commodityName = commodityName;
		}

		public double getPendingPrice() {
			return StrConvertTool.strToDouble(pendingPrice);
		}

		public void setPendingPrice(String pendingPrice) {
			this.pendingPrice = pendingPrice;
		}

		public int getPendingSum() {
			return StrConvertTool.strToInt(pendingSum);
		}

		public void setPendingSum(String pendingSum) {
			this.pendingSum = pendingSum;
		}

		public int getSurplusPendingSum() {
			return StrConvertTool.strToInt(surplusPendingSum);
		}

		public void setSurplusPendingSum(String surplusPendingSum) {
			this.surplusPendingSum = surplusPendingSum;
		}

		public String getSellerCode() {
			return sellerCode;
		}

		public void setSellerCode(String sellerCode) {
			this.sellerCode = sellerCode;
		}

		public String getPendingTime() {
			return pendingTime;
		}

		public void setPendingTime(String pendingTime) {
			this.pendingTime = pendingTime;
		}

		@Override
		public Object clone() {
			// Object.clone gives a shallow copy, which is enough here because every field is an
			// immutable String; null is returned only if cloning throws.
			PendingInfo o = null;
			try {
				o = (PendingInfo) super.clone();
			} catch (CloneNotSupportedException e){
				e.printStackTrace();
			}
			return o;
		}
	}

	private class CommodityListAdapter extends CommonAdapter<PendingInfo> {

		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, final PendingInfo pendingInfo, int position) {
			// Through getFormatResult, the price is shown with two decimals and quantities are
			// shown as integers.
			holder.setText(R.id.tv_commodity_id, getFormatResult(pendingInfo.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_commodity_name, getFormatResult(pendingInfo.getCommodityName(), Format.NONE));
			holder.setText(R.id.tv_pending_price, getFormatResult(pendingInfo.getPendingPrice(), Format.DOUBLE2));
			holder.setText(R.id.tv_surplus_pending_qty, getFormatResult(pendingInfo.getSurplusPendingSum(), Format.INTEGER));
			holder.setText(R.id.tv_seller_code, getFormatResult(pendingInfo.getSellerCode(), Format.NONE));
			holder.setText(R.id.tv_pending_no, getFormatResult(pendingInfo.getPendingNo(), Format.NONE));
			holder.setText(R.id.tv_pending_qty, getFormatResult(pendingInfo.getPendingSum(), Format.INTEGER));
			holder.setText(R.id.tv_pending_time, getFormatResult(pendingInfo.getPendingTime(), Format.NONE));
			holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button toggles: a tap while the dialog is open closes it instead of
					// opening a second one.
					if (mPickDialog != null && mPickDialog.isShowing()) {
						mPickDialog.dismiss();
					} else {
						// A copy is passed so that polling, which rewrites list rows in place,
						// cannot change the values the open dialog submits.
						PendingInfo pendingInfoClone = (PendingInfo) pendingInfo.clone();
						executeOrder(pendingInfoClone);
					}
				}
			});
		}
	}

	public void showCommodity(String commodityID) {
		// Nothing happens when the same commodity is shown again.
		if(!mCommodityID.equals(commodityID)) {
			mAdapter.clearDataList();
			mLlEmpty.setVisibility(View.GONE);// 清空列表时视图可能处于无数据显示状态
			mCommodityID = commodityID;
			// When the history panel is open, it is reloaded for the new commodity at once; when
			// it is closed, only the old data is dropped, and the next open loads the new data.
			if(mLlHistoryQuotation.getVisibility() != View.GONE) {
				mQuotationList = null;//切换品种时需将已经为历史行情Fragment赋过值的变量置空，重新赋值
				mQuotationView.setQuotationList(null);
				queryHistoryPrice(Task.DIALOG_NO);
			} else {
				mQuotationList = null;//切换品种时需将已经为历史行情Fragment赋过值的变量置空，重新赋值
				mQuotationView.setQuotationList(null);
			}
			// A hidden fragment skips the query; onHiddenChanged loads it later, because the list
			// is empty and the empty view is hidden.
			if (isVisible()) {
				updatePendingData(Task.DIALOG_CANCELABLE, INITIALIZE, INITIALIZE);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {//隐藏的Fragment不需要循环查询
			if (mPendingOrderQueryThread != null) {
				mPendingOrderQueryThread.pause();
			}
		}  else {//显示的Fragment无数据时需要查询
			// Zero rows with the empty view hidden means nothing was loaded yet, as opposed to a
			// known empty result, so a full reload is sent.
			if (mAdapter.getDataList().size() == 0 && mLlEmpty.getVisibility() == View.GONE) {
				updatePendingData(Task.DIALOG_CANCELABLE, INITIALIZE, INITIALIZE);
			}
			if (mPendingOrderQueryThread != null) {
				mPendingOrderQueryThread.restore();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a shown fragment resumes polling; a hidden one waits for onHiddenChanged.
		if (isVisible()) {
			if (mPendingOrderQueryThread != null) {
				mPendingOrderQueryThread.restore();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, the polling thread keeps running and sleeping but posts no queries.
		if (mPendingOrderQueryThread != null) {
			mPendingOrderQueryThread.pause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPendingOrderQueryThread != null) {
			// The interrupt cuts the current sleep short, so the loop sees the stop flag without
			// waiting a full interval.
			mPendingOrderQueryThread.pleaseStop();
		}
		if (mPickDialog != null && mPickDialog.isShowing()) {
			mPickDialog.dismiss();
		}
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Nothing is drawn until history has been loaded.
			if (mQuotationList == null || mQuotationList.size() == 0) {
				return;
			}
			Calendar calendar = Calendar.getInstance();
			try {
				String lastDate = mQuotationList.get(mQuotationList.size() - 1).getDate();
				// If the newest date cannot be parsed, the calendar stays at the current time.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(lastDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Example: with three months checked, rows from three months before the newest date
			// onward are drawn. A checkedId matching none of the four buttons, such as the -1 sent
			// by clearCheck, leaves the calendar at the newest date, so only that day's rows are
			// drawn.
			if (checkedId == R.id.rdBtn_one_month) {
				calendar.add(Calendar.MONTH, -1);
			} else if (checkedId == R.id.rdBtn_three_months) {
				calendar.add(Calendar.MONTH, -3);
			} else if (checkedId == R.id.rdBtn_six_months) {
				calendar.add(Calendar.MONTH, -6);
			} else if (checkedId == R.id.rdBtn_one_year) {
				calendar.add(Calendar.YEAR, -1);
			}
			String startDate = StrConvertTool.fmtDate(calendar.getTime());
			List<QuotationView.Quotation> quotationList = new ArrayList<>();
			// Walks back from the newest entry and stops at the first one older than the start
			// date, relying on the list being sorted ascending. The copy is collected newest first
			// and is sorted before drawing.
			for (int i = mQuotationList.size() - 1; i >= 0; i--) {
				QuotationView.Quotation quotation = mQuotationList.get(i);
				if (startDate.compareTo(quotation.getDate()) > 0) {//行情数据早于startDate
					break;
				} else {
					quotationList.add(quotation);
				}
			}
			Collections.sort(quotationList);
			mQuotationView.setQuotationList(quotationList);
		}
	};

	private class PendingOrderQueryThread extends Thread {
		/**
		 * The thread's own tag (its class name) shadows the fragment's mTag. It is sent with each
		 * poll and matches neither INITIALIZE nor LOAD_MORE, so polling replies are dropped during
		 * scrolling or loading.
		 */
		private String mTag;
		/**
		 * Volatile because the UI thread sets these flags while run reads them on this thread.
		 */
		private volatile boolean mIsStop = false;
		private volatile boolean mIsPause = false;

		public PendingOrderQueryThread() {
			mTag = getClass().getName();
		}

		public String getTag() {
			return mTag;
		}

		public void pause() {
			mIsPause = true;
		}

		public void restore() {
			mIsPause = false;
		}

		public void pleaseStop() {
			GnntLog.d(mTag, "stop PendingOrderQueryThread");
			mIsStop = true;
			try {
				interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			super.run();
			while (!mIsStop) {
				try {
					Activity activity = getActivity();
					// A null activity means the fragment is detached; the loop just sleeps and
					// tries again.
					if (!mIsPause && activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread, because the fragment may have
								// been removed after the post.
								if (isAdded()) {
									updatePendingData(Task.DIALOG_NO, REFRESH_CUR, mTag);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e.getMessage() != null) {
						GnntLog.e(mTag, e.getMessage());
					}
				} finally {
					try {
						// Sleeping in finally makes every pass wait one interval, even after an
						// error; an interrupt ends the sleep early, and the loop then re-checks
						// the stop flag.
						sleep(Config.QUOTATIONQUERY_TIMESPACE);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * 执行挂单摘牌
	 */
	private void executeOrder(final PendingInfo pendingInfo) {
		// A new bottom-anchored, full-width dialog is built for each take, and its fields show the
		// copied row.
		View view = getActivity().getLayoutInflater().inflate(R.layout.sm6_ppw_pending_order, null);
		mPickDialog = new Dialog(getContext(), R.style.BottomDialog);
		mPickDialog.setContentView(view);
		mPickDialog.setCancelable(true);
		mPickDialog.setCanceledOnTouchOutside(true);
		Window window = mPickDialog.getWindow();
		if (window != null) {
			window.getDecorView().setPadding(0, 0, 0, 0);// 去掉窗口内边距
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
		mPickDialog.show();
		TextView tvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
		TextView tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
		TextView tvPendingPrice = (TextView) view.findViewById(R.id.tv_pending_price);
		TextView tvSurplusPendingQty = (TextView) view.findViewById(R.id.tv_surplus_pending_qty);
		TextView tvSellerCode = (TextView) view.findViewById(R.id.tv_seller_code);
		TextView tvPendingNo = (TextView) view.findViewById(R.id.tv_pending_no);
		TextView tvPendingTime = (TextView) view.findViewById(R.id.tv_pending_time);
		TextView tvMinChangeQty = (TextView) view.findViewById(R.id.tv_min_change_qty);
		final EditText edtSum = (EditText) view.findViewById(R.id.edt_sum);
		View btnPickAll = view.findViewById(R.id.btn_pick_all);
		View btnSubmit = view.findViewById(R.id.btn_submit);
		tvCommodityID.setText(pendingInfo.getCommodityID());
		tvCommodityName.setText(pendingInfo.getCommodityName());
		tvPendingPrice.setText(StrConvertTool.fmtDouble2(pendingInfo.getPendingPrice()));
		tvSurplusPendingQty.setText(String.valueOf(pendingInfo.getSurplusPendingSum()));
		tvSellerCode.setText(pendingInfo.getSellerCode());
		tvPendingNo.setText(pendingInfo.getPendingNo());
		tvPendingTime.setText(String.valueOf(pendingInfo.getPendingTime()));
		// The commodity must be present in the sell-commodity map; its minimum lot drives the last
		// quantity check.
		SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = MemoryData.getInstance().getSellCommodityMap().get(pendingInfo.getCommodityID());
		final int minChangeQTY = sellCommodityInfo.getMinChangeQTY();
		tvMinChangeQty.setText(String.valueOf(minChangeQTY));

		btnPickAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills in the whole remaining quantity and moves the cursor to the end.
				edtSum.setText(String.valueOf(pendingInfo.getSurplusPendingSum()));
				edtSum.setSelection(edtSum.getText().length());
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order: empty, zero or less, more than remaining, not a
				// multiple of the minimum lot. Example: with 50 remaining and a lot of 10, 35
				// passes the first three and fails the last because 35 % 10 is 5, while 30 passes
				// all four.
				if(TextUtils.isEmpty(edtSum.getText().toString())) {
					DialogTool.createConfirmDialog(getActivity(),
							getString(R.string.sm6_confirm_dialog_title),
							getString(R.string.sm6_picking_qty_is_empty),
							getString(R.string.sm6_ok), "",
							null, null, -1).show();
					edtSum.requestFocus();
					return;
				}
				if(Integer.parseInt(edtSum.getText().toString()) <= 0) {
					DialogTool.createConfirmDialog(getActivity(),
							getString(R.string.sm6_confirm_dialog_title),
							getString(R.string.sm6_picking_qty_is_zero),
							getString(R.string.sm6_ok), "",
							null, null, -1).show();
					edtSum.requestFocus();
					return;
				}
				if (Integer.parseInt(edtSum.getText().toString()) > pendingInfo.getSurplusPendingSum()) {
					DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.sm6_confirm_dialog_title),
							getString(R.string.sm6_picking_qty_is_too_big),
							getActivity().getString(R.string.sm6_ok), "",
							null, null, -1).show();
					edtSum.requestFocus();
					return;
				}
				if(Integer.parseInt(edtSum.getText().toString()) % minChangeQTY != 0) {
					DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.sm6_confirm_dialog_title),
							getString(R.string.sm6_picking_qty_is_aliquant),
							getActivity().getString(R.string.sm6_ok), "",
							null, null, -1).show();
					edtSum.requestFocus();
					return;
				}
                // The confirm dialog is not cancelable, so it closes only through its two buttons.
                if (mDialogConfirm == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    mConfirmView = inflater.inflate(R.layout.sm6_dialog_order_confirm, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setView(mConfirmView)
                            .setCancelable(false);
                    mDialogConfirm = builder.create();
                }
                TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
				TextView tvCommodityName = (TextView) mConfirmView.findViewById(R.id.tv_commodity_name);
				tvCommodityName.setText(pendingInfo.getCommodityName());
				TextView tvCommodityID = (TextView) mConfirmView.findViewById(R.id.tv_commodity_id);
				tvCommodityID.setText(pendingInfo.getCommodityID());
                TextView tvQuantity = (TextView) mConfirmView.findViewById(R.id.tv_quantity);
                tvQuantity.setText(edtSum.getText().toString());
                TextView tvPrice = (TextView) mConfirmView.findViewById(R.id.tv_price);
                tvPrice.setText(StrConvertTool.fmtDoublen(pendingInfo.getPendingPrice(), 2));
                Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
                tvTitle.setText(getString(R.string.sm6_dialog_picking_affirm));
                if (TAG_BUY.equals(mTag)) {//买入页面，卖出动作
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_sell));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_blue2);
                } else {//卖出页面，买入动作
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_buy));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_red);
                }
                // The listeners are replaced on each submit, so the buttons act on the row and
                // quantity of the latest take.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogConfirm.dismiss();
                        OrderReqVO req = new OrderReqVO();
                        req.setUserID(MemoryData.getInstance().getUserID());
                        req.setSessionID(MemoryData.getInstance().getSessionID());
                        req.setCommodityID(pendingInfo.getCommodityID());
                        req.setOrderPrice(pendingInfo.getPendingPrice());
                        req.setOrderQty(StrConvertTool.strToLong(edtSum.getText().toString()));
                        req.setPendingNo(pendingInfo.getPendingNo());
                        if (TAG_BUY.equals(mTag)) {//买入页面，卖出动作
                            req.setBuySell((short) 2);
                        } else {//卖出页面，买入动作
                            req.setBuySell((short) 1);
                        }
                        // The price comes from the resting order rather than user input; the
                        // request uses order type 2 and carries the pending order number.
                        req.setOrderType(2);
                        CommunicateTask task = new CommunicateTask(PendingOrderFragment.this, req);
                        // A non-cancelable progress dialog covers the request, and the reply
                        // returns through the OrderRepVO branch.
                        task.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
                        MemoryData.getInstance().addTask(task);
                    }
                });
                Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogConfirm.dismiss();
                    }
                });
                mDialogConfirm.show();
			}
		});
	}

	private void setWindowAlpha(final float alpha, long delayMillis) {
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one, such as the UI thread; the fragment must still be attached when the delay
		// ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = alpha;
				getActivity().getWindow().setAttributes(lp);
			}
		}, delayMillis);
	}

	/**
	 * 格式化时间
	 * @param fmtStr 需要格式化的时间串
	 * @param fmtA 需要格式化时间串原有的格式
	 * @param fmtB 格式化后的时间串的格式
	 * @return 格式化后的时间串
	 */
	private String fmtDate(String fmtStr, String fmtA, String fmtB) {
		// Returns an empty string for any null argument or unparsable input instead of throwing.
		if (fmtStr == null || fmtA == null || fmtB == null) {
			return "";
		}
		SimpleDateFormat simpleDateFormatA = new SimpleDateFormat(fmtA, Locale.CHINA);
		SimpleDateFormat simpleDateFormatB = new SimpleDateFormat(fmtB, Locale.CHINA);
		try {
			// Parsing with one pattern and formatting with the other converts the layout; the
			// history code passes the same pattern twice, which still rewrites the text in
			// canonical form.
			Date date = simpleDateFormatA.parse(fmtStr);
			String fmtDate=simpleDateFormatB.format(date);
			return fmtDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
