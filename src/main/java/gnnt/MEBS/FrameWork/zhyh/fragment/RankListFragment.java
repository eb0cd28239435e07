/*
 * Shows a ranking screen: a pull-to-refresh list whose header holds a polling ad carousel, and a
 * radio group that switches between an issue ranking and a time-bargain ranking. Picking a mode
 * swaps the list adapter and calls getData. getData starts two worker threads, one for the ads and
 * one for the ranking through GetDataRunnable. Each thread applies its result on the UI thread,
 * sets its completion flag and messages RefreshHandler, which ends the pull-to-refresh animation
 * only once both flags are true. Ranking rows get their market logo and name from allMarketInfo,
 * which onCreate loads before any load is started.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.IssueRankingListAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.IssueRankingListAdapter.RankingLVItem;
import gnnt.MEBS.FrameWork.zhyh.adapter.RankingVPAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.TimeRankingListAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.TimeRankingListAdapter.TimeRankingLVItem;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO.IssueRankInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO.MarketInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO.TimeBargainInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO.ListAD;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：排行榜主页面
 */
public class RankListFragment extends BaseFragment {

	/**
	 * RefreshHandler never reads msg.what and checks only the two completion flags, so these codes
	 * only label which load reported.
	 */
	private static final int LV_REFRESH_LABLE = 1;
	private static final int VP_REFRESH_LABLE = 2;

	private View view;
	public static final String TAG = "RankListFragment";

	/**
	 * Seeded from the "moduleID" argument and then overwritten by the radio listener; getData
	 * passes its value at call time to GetDataRunnable.
	 */
	private int curTradeModelId;
	private PullToRefreshListView mListView;
	private ProgressBar mProgress;
	private TextView mTvEmpty;

	// 基础数据
	private Activity activity;
	/**
	 * Lookup table for getMarketInfoByID, which joins ranking records to a market logo and name by
	 * market ID.
	 */
	private ArrayList<MarketInfo> allMarketInfo;

	private ImageView imgBtnBack;

	private RelativeLayout mADLayout;
	private RadioGroup rgTradeModel;
	private PollViewPager vpAD;
	private ViewPagerIndicator vpADIndicator;
	private RankingVPAdapter vpADAdapter;
	private IssueRankingListAdapter issueLVAdapter;
	private TimeRankingListAdapter timeLVAdapter;

	/**
	 * Built in onCreateView on the main thread, so its messages are handled on the main looper.
	 */
	private RefreshHandler refreshHandler;

	// 广告数据
	private ArrayList<ListAD> listAD;

	/**
	 * These backing lists are handed to the adapters once; the init methods clear and refill the
	 * same instances, so the adapters see new rows without being replaced.
	 */
	private ArrayList<RankingLVItem> rankingLVItems;
	private ArrayList<TimeRankingLVItem> timeLVItem;

	/**
	 * Each flag is set true when its load finishes. getData resets both at every start, and
	 * RefreshHandler resets both once it has seen them together.
	 */
	private volatile boolean lvRefreshCmp;
	private volatile boolean vpRefreshCmp;

	/**
	 * In dp; initViewPagerAD converts it to pixels for the indicator's right and bottom margins.
	 */
	private static final int INDICATOR_MARGIN = 10;

	// 广告View的宽高比
	private static final float RATIO = 0.3890625F;

	/**
	 * The lists must exist before initView, because the adapters built there keep these
	 * references.
	 */
	public RankListFragment() {
		listAD = new ArrayList<ZyhGetADResponseVO.ListAD>();
		rankingLVItems = new ArrayList<IssueRankingListAdapter.RankingLVItem>();
		timeLVItem = new ArrayList<TimeRankingListAdapter.TimeRankingLVItem>();

		lvRefreshCmp = false;
		vpRefreshCmp = false;
	}

	// Parameters and Initialization
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is null unless the fragment came from newInstance, in which case this
		// line throws.
		activity = MemoryData.getInstance().getActivity();
		curTradeModelId = getArguments().getInt("moduleID");
		allMarketInfo = MemoryData.getInstance().getAllMarketInfo(activity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_rankinglist_layout, container, false);
		initView();
		// Assigned after initView, even though initView has already started both loads. Those
		// results reach refreshHandler only from worker threads through runOnUiThread, which
		// queues them on the main thread behind this call, so the field is set by then.
		refreshHandler = new RefreshHandler();
		return view;
	}

	/**
	 * Stores moduleID under the key that onCreate reads back.
	 */
	public static RankListFragment newInstance(int moduleID) {
		Bundle args = new Bundle();
		args.putInt("moduleID", moduleID);
		RankListFragment frgm = new RankListFragment();
		frgm.setArguments(args);
		return frgm;

	}

	/**
	 * 初始化 View
	 * */
	private void initView() {
		// The views are looked up first because initViewPagerAD adds its header to mListView.
		imgBtnBack = (ImageView) view.findViewById(R.id.iv_back);
		imgBtnBack.setOnClickListener(listener);

		mListView = (PullToRefreshListView) view.findViewById(R.id.refreshSV);
		mListView.setOnRefreshListener(onRefreshListener);
		mProgress = (ProgressBar) view.findViewById(R.id.progress_news);
		mTvEmpty = (TextView) view.findViewById(R.id.tv_news_empty);

		// The ad header goes onto the list here, before the radio listener first calls setAdapter
		// on it.
		initViewPagerAD();
		vpADAdapter = new RankingVPAdapter(activity);
		vpAD.setAdapter(vpADAdapter);
		vpAD.setOnPageChangeListener(pageChangeListener);

		// Both adapters are built once over the shared lists; the radio listener attaches only one
		// of them at a time.
		issueLVAdapter = new IssueRankingListAdapter(activity, rankingLVItems);
		timeLVAdapter = new TimeRankingListAdapter(activity, timeLVItem);

		rgTradeModel = (RadioGroup) view.findViewById(R.id.rg_trade_model);
		rgTradeModel
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rdbtn_issue) {
							mListView.setAdapter(issueLVAdapter);
							// GetDataRunnable treats any value other than ISSUE_MODELID as
							// time-bargain.
							curTradeModelId = Constants.ISSUE_MODELID;
						} else {
							mListView.setAdapter(timeLVAdapter);
							curTradeModelId = Constants.TIMEBARGIN_MODELID;
						}

						// While rows are loading the list is empty, so the spinner fills its place
						// until the init methods run.
						mListView.setEmptyView(mProgress);// 设置数据为空时显示ProgressBar
						mProgress.setVisibility(View.VISIBLE);

						getData();
					}
				});

		// performClick fires onCheckedChanged. That sets the adapter and curTradeModelId and
		// starts the first load, so it must come after the listener and both adapters exist. Any
		// ID other than TIMEBARGIN_MODELID selects the first button.
		switch (curTradeModelId) {
		case Constants.ISSUE_MODELID:
			rgTradeModel.getChildAt(0).performClick();
			break;
		case Constants.TIMEBARGIN_MODELID:
			rgTradeModel.getChildAt(1).performClick();
			break;
		default:
			rgTradeModel.getChildAt(0).performClick();
			break;

		}
	}

	/**
	 * 初始化广告页
	 * */
	private void initViewPagerAD() {
		// Builds the pager and its indicator inside a RelativeLayout that becomes the list header.
		vpAD = new PollViewPager(activity);
		RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		vpAD.setLayoutParams(vpParams);
		vpAD.setOnPageChangeListener(pageChangeListener);
		vpAD.setPoll(true);

		vpADIndicator = new ViewPagerIndicator(activity);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Both margins are INDICATOR_MARGIN dp converted to pixels for this screen's density.
		indicatorParams.rightMargin = DisplayUtil.dip2px(activity,
				INDICATOR_MARGIN);
		indicatorParams.bottomMargin = DisplayUtil.dip2px(activity,
				INDICATOR_MARGIN);
		vpADIndicator.setLayoutParams(indicatorParams);

		mADLayout = new RelativeLayout(activity);
		mADLayout.addView(vpAD);
		mADLayout.addView(vpADIndicator);

		// The header uses AbsListView.LayoutParams because it lives in a ListView. Its height
		// starts at 0, so the header stays collapsed until ads arrive.
		AbsListView.LayoutParams adParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		mADLayout.setLayoutParams(adParams);
		
		mListView.getRefreshableView().addHeaderView(mADLayout);
	}

	/**
	 * 获取排行榜和广告
	 * */
	private void getData() {
		// Both flags are cleared before the threads start, so RefreshHandler waits for this
		// round's ad and ranking results together.
		vpRefreshCmp = false;
		lvRefreshCmp = false;

		final ZyhGetADRequestVO requestVO = new ZyhGetADRequestVO();
		requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo()
				.getPinsCode());
		requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo()
				.getSessionID());
		requestVO.setType(4);
		// 请求广告
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The ad request goes to the front-machine URL; the ranking uses a separate HQ
				// communicator.
				HTTPCommunicate httpc = new HTTPCommunicate(MemoryData
						.getInstance().getZYHNPFrontMachineURL());
				RepVO repVO = httpc.getResponseVO(requestVO);
				ZyhGetADResponseVO adResponseVO = (ZyhGetADResponseVO) repVO;

				// A retCode of 0 means success. Any other code collapses the header and still
				// reports completion, so the refresh can end.
				if (adResponseVO.getResult().getRetCode() == 0) {// 获取成功

					try {
						Gson gson = new Gson();
						// If fromJson throws, listAD stays the cleared empty list. If it returns
						// null, the finally block puts in a new empty list, so the UI step below
						// always gets a list.
						listAD.clear();
						listAD = gson.fromJson(
								adResponseVO.getResult().getADJson(),
								new TypeToken<List<ZyhGetADResponseVO.ListAD>>() {
								}.getType());
					} catch (Exception e) {
					} finally {// 广告数据为空时设置0

						if (listAD == null) {
							listAD = new ArrayList<ZyhGetADResponseVO.ListAD>();
						}

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Ads present: the header height is the screen width times RATIO,
								// so a 1080 px wide screen gives (int) 420.19 = 420 px.
								if (listAD.size() > 0) {
									vpADAdapter.setDataList(listAD);
									mADLayout.getLayoutParams().height = (int) (getWidth(activity
											.getApplicationContext()) * RATIO);
									// The indicator gets one dot per real ad, from getRealCount,
									// rather than one per pager position.
									vpADIndicator
											.initIndicator(vpADAdapter
													.getRealCount());
									vpADIndicator.setCurrentIndex(0);
									vpAD.setPoll(true);
									vpAD.startPoll();
								} else {
									// No ads: the adapter is cleared, the header goes back to
									// height 0, the indicator is emptied and polling stops.
									vpADAdapter.setDataList(null);
									mADLayout.getLayoutParams().height = 0;
									vpADIndicator.initIndicator(0);
									vpAD.setPoll(false);
								}

								// The flag is set before the message, so RefreshHandler sees the
								// ad load as done when the message is handled.
								vpRefreshCmp = true;
								refreshHandler
										.sendEmptyMessage(VP_REFRESH_LABLE);
							}
						});

					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vpADAdapter.setDataList(null);
							mADLayout.getLayoutParams().height = 0;
							vpADIndicator.initIndicator(0);
							vpAD.setPoll(false);

							vpRefreshCmp = true;
							refreshHandler.sendEmptyMessage(VP_REFRESH_LABLE);
						}
					});

				}
			}
		}).start();

		// 请求排行榜
		new Thread(new GetDataRunnable(curTradeModelId)).start();
	}

	/**
	 * 初始化现货交易排行
	 * */
	private void initListView(ArrayList<IssueRankResponseVO.IssueRankInfo> result) {
		// Runs on the UI thread through runOnUiThread. It rebuilds every issue row from scratch,
		// and a market ID with no match in allMarketInfo leaves that row without an icon or name.
		rankingLVItems.clear();
		int size = result.size();
		for (int i = 0; i < size; i++) {
			IssueRankInfo rankItem = result.get(i);
			RankingLVItem listItem = new RankingLVItem();

			listItem.setMarketId(rankItem.getMarketID());

			MarketInfo tempMarketInfo = null;
			if ((tempMarketInfo = getMarketInfoByID(rankItem.getMarketID())) != null) {
				listItem.setMarketIcon(tempMarketInfo.getLogo());
				listItem.setMarketName(tempMarketInfo.getName());
			}

			listItem.setMarketValue(rankItem.getValue());

			listItem.setRange(rankItem.getUpValue());

			listItem.setIsRange(rankItem.getUpDownValue());

			listItem.setState(rankItem.getStatus());

			listItem.setTradeAmount(rankItem.getMoney());

			listItem.setTradecount(rankItem.getAmount());

			rankingLVItems.add(listItem);
		}

		// With no rows the list's empty view switches from the spinner to mTvEmpty, so the spinner
		// stops showing.
		if (rankingLVItems.size() == 0) {
			mProgress.setVisibility(View.GONE);
			mTvEmpty.setVisibility(View.VISIBLE);
			mListView.setEmptyView(mTvEmpty);
		} 

		mTvEmpty.setVisibility(View.GONE);

		issueLVAdapter.notifyDataSetChanged();
		// Every reload scrolls the list back to its first item.
		mListView.getRefreshableView().setSelection(0);

		// Marks the ranking done; the refresh ends here only if the ad load has already finished.
		lvRefreshCmp = true;
		refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
	}

	/**
	 * 初始化定价交易排行
	 * */
	public void initTimeListView(
			ArrayList<TimeBargainRankResponseVO.TimeBargainInfo> result) {

		// Does the same as initListView for time-bargain rows, which also carry a holding value
		// and have no value or up/down fields.
		timeLVItem.clear();
		int size = result.size();
		for (int i = 0; i < size; i++) {
			TimeBargainInfo rankItem = result.get(i);
			TimeRankingLVItem listItem = new TimeRankingLVItem();

			listItem.setMarketId(rankItem.getMarketID());

			MarketInfo tempMarketInfo = null;
			if ((tempMarketInfo = getMarketInfoByID(rankItem.getMarketID())) != null) {
				listItem.setMarketIcon(tempMarketInfo.getLogo());
				listItem.setMarketName(tempMarketInfo.getName());
			}

			listItem.setState(rankItem.getStatus());

			listItem.setTradecount(rankItem.getAmount());

			listItem.setTradeAmount(rankItem.getMoney());

			listItem.setHolding(rankItem.getHolding());

			timeLVItem.add(listItem);
		}

		if (timeLVItem.size() == 0) {
			mProgress.setVisibility(View.GONE);
			mTvEmpty.setVisibility(View.VISIBLE);
			mListView.setEmptyView(mTvEmpty);
		}

		mTvEmpty.setVisibility(View.GONE);

		timeLVAdapter.notifyDataSetChanged();
		mListView.getRefreshableView().setSelection(0);

		lvRefreshCmp = true;
		refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
	}

	/**
	 * The back icon pops this fragment off the fragment back stack; other view IDs do nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				getFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Ends the pull-to-refresh once both loads have reported, in either order.
	 */
	public class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For example, if the ads finish first, vp is true and lv is false, so nothing
			// happens. When the ranking finishes, both are true, the refresh completes and the
			// flags are reset.
			if (vpRefreshCmp && lvRefreshCmp) {
				mListView.onRefreshComplete();
				lvRefreshCmp = false;
				vpRefreshCmp = false;
			}
		}
	}

	/**
	 * Only pulling down reloads; the pull-up callback does nothing.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 刷新页面
			getData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The adapter maps a pager position to the index of a real ad, since the pager may
			// hold more positions than there are ads; the indicator highlights that real index.
			int realIndex = vpADAdapter.getRealPosition(position);
			vpADIndicator.setCurrentIndex(realIndex);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/**
	 * 获取竞价和定价的排行榜list
	 * 
	 */
	class GetDataRunnable implements Runnable {

		/**
		 * Captured when getData runs, so switching modes later does not change the request already
		 * in flight.
		 */
		private int modelId;

		public GetDataRunnable(int modelId) {
			this.modelId = modelId;
		}

		@Override
		public void run() {
			ReqVO reqVO;
			// Only ISSUE_MODELID builds an issue request; every other ID builds a time-bargain
			// request.
			if (modelId == Constants.ISSUE_MODELID) {
				reqVO = new IssueRankRequestVO();
			} else {
				reqVO = new TimeBargainRankRequestVO();
			}

			RepVO repVO = MemoryData.getInstance().getHQHttpCommunicate()
					.getResponseVO(reqVO);

			// Chooses the branch by the response's runtime type, not by modelId.
			if (repVO instanceof IssueRankResponseVO) {
				IssueRankResponseVO rankResponseVO = (IssueRankResponseVO) repVO;
				// 竞价
				GnntLog.d(tag,
						"retCode=" + rankResponseVO.getResult().getRetCode());
				final ArrayList<IssueRankInfo> result;
				// A non-zero retCode gives an empty list, so the init method shows the empty
				// state.
				if (rankResponseVO.getResult().getRetCode() == 0) { // 获取成功
					result = rankResponseVO.getResultList().getRecords();
				} else {
					result = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initListView(result);
					}
				});

			} else if (repVO instanceof TimeBargainRankResponseVO) {
				// 定价
				TimeBargainRankResponseVO rankResponseVO = (TimeBargainRankResponseVO) repVO;
				GnntLog.d(tag,
						"retCode=" + rankResponseVO.getResult().getRetCode());

				final ArrayList<TimeBargainInfo> result;
				if (rankResponseVO.getResult().getRetCode() == 0) { // 获取成功
					result = rankResponseVO.getResultList().getRecords();
				} else {
					result = new ArrayList<TimeBargainRankResponseVO.TimeBargainInfo>();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initTimeListView(result);
					}
				});
			}
		}
	}

	/**
	 * 获取屏幕宽度(像素单位)
	 * 
	 * @param context
	 * @return 返回宽度(像素)
	 */
	public static int getWidth(Context context) {
		// Reads the metrics of the default display and returns its full width in pixels.
		int width = 0;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		return width;
	}

	/** 根据市场ID获取市场信息 */
	private MarketInfo getMarketInfoByID(int marketID) {
		// Scans linearly and returns the first market with a matching ID, or null if there is
		// none.
		for (int i = 0; i < allMarketInfo.size(); i++) {
			if (marketID == allMarketInfo.get(i).getMarketID()) {
				return allMarketInfo.get(i);
			}
		}
		return null;
	}

}
