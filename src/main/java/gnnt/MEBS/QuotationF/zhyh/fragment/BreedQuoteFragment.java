/*
 * Shows a sortable, paged quote table for the commodities of one breed inside one of up to three
 * markets. Checking a market tab rebuilds the column titles and breed tabs and asks for the
 * market's static data. Checking a breed tab sets mCurBreedID and sends a sort request.
 * mAskDataOnTimerRunnable is the single request path: it asks for the visible row range under the
 * market's SortType and reposts itself at the user's refresh interval. Replies arrive through
 * quotationListener and are merged into mSortList, the list the adapter draws. Polling starts and
 * stops with onStart/onStop and onHiddenChanged, and zeroing mPreAskDataDate/mPreAskDataTime makes
 * the next reply refill rows by position.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import gnnt.MEBS.QuotationF.zhyh.vo.BreedInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BreedInfoRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.GetServiceNameRequest;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SortNewRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BreedInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.GetServiceNameResponse;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情-板块行情
 */
public class BreedQuoteFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "BreedQuoteFragment";

	public static final int SCROLL_MAX_POSITION = 8;
	/** 品种Radiobutton的左右间隙(dp)*/
	public static final int BREED_TAB_MARGIN = 8;
	/** 表格标题文字大小*/
	public static final int TITLE_TEXT_SIZE = 15;
	public static final int TITLE_SETTING_CODE = 1;

	/** 管理类*/
	private QuotationManager mQuotationManager;
	/** 行情连接的service*/
	private QuotationConnectionService mConnectionService;
	/** 本地设置存储*/
	private SharedPreferenceUtils mSharedUtil;
	/** 记录所有市场的排序按钮信息*/
	private HashMap<String, SortType> mSortTypes = new HashMap<String, SortType>();
	/** 存放每个市场对应的品种列表*/
	private HashMap<String, List<BreedInfo>> mBreedInfoMap = new HashMap<String, List<BreedInfo>>();

	/** 获取行情前一次服务器返回的请求时间*/
	private int mPreAskDataDate = 0;
	/**
	 * Paired with mPreAskDataDate. While both are 0, a reply with requestTypeFlag 2 is written
	 * into mSortList by position. Such a reply then stores its own date and time here, and these
	 * are sent with every later sort request until something resets them to 0.
	 */
	private int mPreAskDataTime = 0;
	/** 用户设置(或是默认)的行情请求时间(毫秒单位)*/
	private int mAskDataForTimeSpace = 0;
	/** 记录listview的滑动状态*/
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	/**
	 * Set only by onMarketChangeListener and null until a market tab is checked. While it is null
	 * the request runnable sends nothing, and startRequestRunnable only shows a progress dialog.
	 */
	private QuotationStartInfoVO.FrameMarketInfo mCurMarketInfo;
	/** 当前显示的排序列表*/
	private List<SortNewResponseVO.Sort> mSortList = new ArrayList<SortNewResponseVO.Sort>();
	/** 行情市场列表*/
	private List<QuotationStartInfoVO.FrameMarketInfo> mMarketInfoList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
	/** 行情表格使用的adapter*/
	private BreedQuoteAdapter mBreedQuoteAdapter;
	/** 行情表格View*/
	private TableListView mQuotationListView;
	/** 行情表格的整体View*/
	private MultiQuoteView mMultiQuoteView;
	/** 当前选择的品种ID*/
	private int mCurBreedID = -1;

	/** 品种tabView的radiogroup和匹配的scrollView*/
	private RadioGroup mRgBreed;
	private HorizontalScrollView mScrollBreed;
	private LinearLayout mBreedSelectLayout;
	/**
	 * Market tabs. Its change listener is the only place a market becomes current.
	 */
	private MarketRadioGroup mRgMarket;
	/** 刷新和搜索按钮*/
	private ImageButton mImgBtnRefresh;
	/**
	 * Wired with a touch listener through mGestureDetector, not a click listener, so a single tap
	 * and a double tap do different things.
	 */
	private ImageButton mImgBtnSearch;

	/**
	 * Bound to the looper of the thread that builds the fragment. It carries the refresh timer,
	 * the delayed request after a sort click and the delayed jump to search.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConnectionService = QuotationConnectionService.getInstance();
		mSharedUtil = new SharedPreferenceUtils(getContext());
		mQuotationManager = QuotationManager.getInstance();
		// mGestureListener is a field initializer, so it already exists when the detector is built
		// here, before onCreateView attaches the search button to it.
		mGestureDetector = new GestureDetector(mContext, mGestureListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hq_fragment_breedquote, container, false);
		RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
		mBreedSelectLayout = (LinearLayout) view.findViewById(R.id.market_select_layout);
		mImgBtnRefresh = (ImageButton) view.findViewById(R.id.imgBtn_multiquote_refresh);
		mImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_multiquote_search);
		mRgMarket = (MarketRadioGroup) view.findViewById(R.id.rg_multiquote_type);
		// Set before initMarketTab checks the first market, so that this first check can reach
		// onMarketChangeListener.
		mRgMarket.setOnMarketChangedListener(onMarketChangeListener);
		mRgBreed = (RadioGroup) view.findViewById(R.id.rg_multiquote_market);
		mRgBreed.setOnCheckedChangeListener(onBreedChangedListener);
		mScrollBreed = (HorizontalScrollView) view.findViewById(R.id.scroll_multiquote_market);

		mImgBtnRefresh.setOnClickListener(this);
		mImgBtnSearch.setOnTouchListener(onTouchListener);

		mMultiQuoteView = (MultiQuoteView) view.findViewById(R.id.multiQuoteView);
		mQuotationListView = mMultiQuoteView.getQuotationListView();
		mBreedQuoteAdapter = new BreedQuoteAdapter(mContext);
		mMultiQuoteView.setAdapter(mBreedQuoteAdapter);
		mMultiQuoteView.addOnCustomScrollListener(onListScrollListener);
		mQuotationListView.setOnItemClickListener(onCommodityClickListener);
		mBreedQuoteAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
		// The fragment never reassigns mSortList. It only clears, adds, sets or removes entries in
		// place and then calls notifyDataSetChanged.
		mBreedQuoteAdapter.setSortList(mSortList);

		QuotationStartInfoVO startInfo = QuotationManager.getInstance().getQuotationStartInfo();
		QuotationStartInfoVO.ChangeInfo changeInfo = startInfo != null ? startInfo.getChangeInfo() : null;
		int bg = R.color.hq_theme_color;
		// A non-zero titleBg from the start info is used as a background resource ID. Otherwise
		// the theme colour is kept.
		if (null != changeInfo && 0 != changeInfo.titleBg) {
			bg = changeInfo.titleBg;
		}
		titleLayout.setBackgroundResource(bg);

		// Registered again in startRequestRunnable, because stopRequestRunnable unregisters it on
		// every hide or stop.
		mConnectionService.registerQuotationReceiveListener(quotationListener);
		//创建市场的tabView
		initMarketTab();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mConnectionService.unregisterQuotationReceiveListener(quotationListener);
	}

	/**
	 * 处理页面显示/隐藏切换
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops polling. Showing refreshes the theme, restarts polling and may reopen a
		// detail page.
		if (hidden) {
			stopRequestRunnable();
		} else {
			mMultiQuoteView.refreshTheme();
			startRequestRunnable();
			QuotationManager quotationManager = QuotationManager.getInstance();
			// The jump flag and IDs are recorded by onCommodityClickListener when a row opens the
			// detail page. If both IDs are present, the same commodity is opened again in
			// minute-line mode.
			if (quotationManager.getJumpToDetailPage() == 0) {
				String marketId = quotationManager.getJumpMarketId();
				String commodityId = quotationManager.getJumpCommodityId();
				if (!TextUtils.isEmpty(marketId) && !TextUtils.isEmpty(commodityId)) {
					Bundle bundle = CommodityDetailActivity.getIntentBundle(0, marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
					Intent i = new Intent(mContext, CommodityDetailActivity.class);
					i.putExtras(bundle);
					startActivity(i);
					getActivity().overridePendingTransition(0, 0);//隐藏activity切换动画
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A hidden fragment is skipped here because onHiddenChanged(false) starts it when it is
		// shown.
		if (!isHidden()) {
			mMultiQuoteView.refreshTheme();
			startRequestRunnable();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		stopRequestRunnable();
	}

	private void initMarketTab() {
		// Takes at most the first three markets of the start info. With no start info or no
		// markets, no tabs are built and startRequestRunnable returns at once.
		if (QuotationManager.getInstance().getQuotationStartInfo() != null) {
			List<QuotationStartInfoVO.FrameMarketInfo> marketList = QuotationManager.getInstance().getQuotationStartInfo().getMarketList();
			if (marketList != null) {
				// 最多显示前3个市场
				for (int i = 0; i < 3 && i < marketList.size(); i++) {
					mMarketInfoList.add(marketList.get(i));
				}
			}
		}
		if (mMarketInfoList.size() > 0) {
			for (int i = 0; i < mMarketInfoList.size(); i++) {
				QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = mMarketInfoList.get(i);
				// Each shown market gets its own SortType, so its sort column and direction
				// survive market switches. Every later mSortTypes lookup relies on this entry
				// existing.
				mSortTypes.put(frameMarketInfo.hqMarketID, new SortType());
			}

			mRgMarket.setMarketList(mMarketInfoList, getString(R.string.hq_quotation));
			mRgMarket.checkRadioByMarketID(mMarketInfoList.get(0).hqMarketID);
		}
	}

	/**
	 * 创建品种头
	 *
	 * @param frameMarketInfo
	 */
	private void initBreedTab(QuotationStartInfoVO.FrameMarketInfo frameMarketInfo) {
		// Rebuilds the breed tabs from the cached breed list for this market. With no cached list
		// the group is left empty, and receiveBreedInfo calls this again once the list arrives.
		if (frameMarketInfo == null) {
			return;
		}
		mSortList.clear();
		mBreedQuoteAdapter.notifyDataSetChanged();
		// The table is emptied first so rows of the old market or breed never show under the new
		// tabs.
		mRgBreed.removeAllViews();
		mRgBreed.clearCheck();
		int margin = DisplayUtil.dip2px(mContext, BREED_TAB_MARGIN);
		List<BreedInfo> breedlist = mBreedInfoMap.get(frameMarketInfo.hqMarketID);
		if (breedlist != null && breedlist.size() > 0) {
			BreedInfo breedInfo;
			for (int i = 0; i < breedlist.size(); i++) {
				breedInfo = breedlist.get(i);
				RadioButton radioButton = new RadioButton(mContext);
				// IDs run 0..n-1 so onBreedChangedListener can find the button with findViewById.
				// The tag holds the breed ID, which is read back as an Integer.
				radioButton.setId(i);
				radioButton.setText(breedInfo.name);
				radioButton.setTag(breedInfo.id);
				ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				radioButton.setButtonDrawable(drawable);                  // 去掉单选按钮圆圈
				radioButton.setBackgroundResource(R.color.hq_transparent);// 设置按钮背景颜色为透明
				radioButton.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
				radioButton.setPadding(margin, 0, margin, 0);
				RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
				mRgBreed.addView(radioButton, param);
			}
			if (mRgBreed.getChildCount() > 0) {
				final RadioButton rbChecked = (RadioButton) mRgBreed.getChildAt(0);
				// Checking the first button fires onBreedChangedListener, which sets mCurBreedID
				// and sends the first sort request for this breed.
				rbChecked.setChecked(true);
				mScrollBreed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						int checkedLeft = rbChecked.getLeft();
						// Centres the checked tab. For example, with a 400 px scroll view, a 100
						// px tab and left 250, it scrolls to 250 - 150 = 100. A negative result,
						// such as 0 - 150 for the first tab, is clamped to 0 by
						// HorizontalScrollView.scrollTo.
						int selectedItemLeftMargin = checkedLeft - (mScrollBreed.getWidth() - rbChecked.getWidth()) / 2;
						mScrollBreed.scrollTo(selectedItemLeftMargin, 0);
						// The listener removes itself, so centring happens once per rebuild and
						// not on every later layout pass.
						mScrollBreed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
		}
	}

	/**
	 * 表格的标题
	 *
	 * @param frameMarketInfo
	 */
	private void initColumnTitle(QuotationStartInfoVO.FrameMarketInfo frameMarketInfo) {
		// The column set depends on tradeType: 1 uses the issue columns, 4 the order columns, 3
		// the quote columns and any other value the multi-quote columns. The market's stored
		// SortType decides which title gets an arrow.
		if (frameMarketInfo == null) {
			return;
		}
		int tradeType = frameMarketInfo.tradeType;

		int[] tags = null;
		SortType sortTypeVisited = mSortTypes.get(frameMarketInfo.hqMarketID);
		switch (tradeType) {
			case 1:
				tags = TitleTagVO.DEFAULT_ISSUE_ITEMS;
				break;
			case 4:
				tags = TitleTagVO.DEFAULT_ORDER_ITEMS;
				break;
			case 3:
				tags = TitleTagVO.DEFAULT_QUOTE_ITEMS;
				break;
			default:
				tags = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
				break;
		}

		final RowView titleView = mMultiQuoteView.getTitleView();
		String nameText = getString(R.string.hq_name_and_code);
		titleView.setColumnCount(tags.length);
		titleView.setHeadText(nameText, "");
		AdjustSizeTextView tvName = titleView.getNameView();
		tvName.setMaxTextSize(DisplayUtil.dip2px(mContext, TITLE_TEXT_SIZE));
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
		// 102 is the sort tag of the name column. onTitleClickListener reads it back from the tag
		// like any other column.
		tvName.setTag(102);
		tvName.setOnClickListener(onTitleClickListener);
		if (102 == sortTypeVisited.mSortTag) {
			if (sortTypeVisited.mSequenceType == 0) {
				titleView.getNameView().setText(nameText + "\u2191");
			} else if (sortTypeVisited.mSequenceType == 1) {
				titleView.getNameView().setText(nameText + "\u2193");
			}
		}

		for (int i = 0; i < tags.length; i++) {
			int resId = TitleTagVO.getResByTag(tags[i], tradeType);
			String text = getString(resId);
			// Only the column whose tag equals the stored mSortTag gets an arrow: ↑ for sequence
			// 0, ↓ for sequence 1. Any other sequence value shows no arrow.
			if (tags[i] == sortTypeVisited.mSortTag) {
				if (sortTypeVisited.mSequenceType == 0) {
					text += "\u2191";
				} else if (sortTypeVisited.mSequenceType == 1) {
					text += "\u2193";
				}
			}
			TextView tvSort = titleView.getColumnTextView(i);
			tvSort.setTag(tags[i]);
			tvSort.setOnClickListener(onTitleClickListener);
			tvSort.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
			tvSort.setText(text);
			tvSort.layout(tvSort.getLeft(), tvSort.getTop(), tvSort.getRight(), tvSort.getBottom());
		}
		// The adapter gets the same tag array, so row cells line up with the titles built above.
		mBreedQuoteAdapter.setColumnTagArrays(tags);
		// Runs once after the title row's next layout pass, so the list is handed the title view
		// after its new columns are laid out.
		titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mQuotationListView.setConsultView(titleView);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Refresh empties the table and restarts polling, which also zeroes the saved date and
		// time, so the next reply fills rows from scratch.
		if (v.getId() == R.id.imgBtn_multiquote_refresh) {
			mSortList.clear();
			mBreedQuoteAdapter.notifyDataSetChanged();
			startRequestRunnable();
			showProgressDialogIfVisible();
		}
	}

	/**
	 * 启动查询行情
	 * @param force 强制启动请求，无论页面是否可见
	 */
	private void startRequestRunnable(boolean force) {
		// With no market tabs there is nothing to request. Without force, nothing happens while
		// the fragment is not visible.
		if (mMarketInfoList.isEmpty()) {
			return;
		}
		if (isVisible() || force) {
			mConnectionService.registerQuotationReceiveListener(quotationListener);
			// Before any market is current only a dialog is shown. Afterwards, any static data
			// still missing for the current market is requested.
			if (null == mCurMarketInfo) {
				showProgressDialog();
			} else {
				getMarketOtherData(mCurMarketInfo);//请求其他静态数据
			}
			// Zeroing makes the next flag-2 reply a positional refill.
			this.mPreAskDataDate = 0;
			this.mPreAskDataTime = 0;
			//根据本地设置的自动刷新时间请求行情数据
			mAskDataForTimeSpace = mSharedUtil.getAskDataForTimeSpace();
			// The interval is re-read on every start. A positive interval marks curPage -100 and
			// posts the timer, after removing any pending post so only one chain runs. Otherwise
			// the runnable runs once inline and sets curPage to 0 itself.
			if (mAskDataForTimeSpace > 0) {
				mConnectionService.setCurPage(-100);
				mHandler.removeCallbacks(mAskDataOnTimerRunnable);
				mHandler.post(mAskDataOnTimerRunnable);
			} else {
				mAskDataOnTimerRunnable.run();
			}
		}
	}

	/**
	 * 启动查询行情
	 */
	private void startRequestRunnable() {
		startRequestRunnable(false);
	}

	/**
	 * 停止刷新
	 */
	private void stopRequestRunnable() {
		// Unregistering stops replies from reaching this fragment. Removing the timer post ends
		// polling. A curPage of 0 left by a one-shot request is set back to -100.
		mConnectionService.unregisterQuotationReceiveListener(quotationListener);
		mHandler.removeCallbacks(mAskDataOnTimerRunnable);
		if (mConnectionService.getCurPage() == 0) {
			mConnectionService.setCurPage(-100);
		}
	}

	/**
	 * 获取市场的相关静态信息
	 *
	 * @param market
	 */
	private void getMarketOtherData(QuotationStartInfoVO.FrameMarketInfo market) {
		if (market == null) {
			return;
		}
		// Asks only for the pieces the cached MarketDataVO lacks: commodity properties (date/time
		// 0), trade sections, and the market date.
		MarketDataVO marketDataVO = mConnectionService.getMarketDataTable().get(market.hqMarketID);
		if (marketDataVO == null || marketDataVO.preGetCommodityPropertyDate <= 0) {
			CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
			requestVO.marketID = market.hqMarketID;
			requestVO.date = 0;
			requestVO.time = 0;
			mConnectionService.askForData(requestVO);
		}
		if (marketDataVO == null || marketDataVO.tradeSectionList == null || marketDataVO.tradeSectionList.size() <= 0) {
			TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
			requestVO.marketID = market.hqMarketID;
			mConnectionService.askForData(requestVO);
		}
		if (marketDataVO == null || marketDataVO.date <= 0) {
			DateTimeRequestVO requestVO = new DateTimeRequestVO();
			requestVO.marketID = market.hqMarketID;
			mConnectionService.askForData(requestVO);
		}
		List<BreedInfo> breedList = mBreedInfoMap.get(market.hqMarketID);
		// The breed list needs marketType from cached market data. If that data is absent, breeds
		// are not requested on this pass but on a later call, for example from
		// startRequestRunnable.
		if ((breedList == null || breedList.isEmpty()) && marketDataVO != null) {
			BreedInfoRequestVO requestVO = new BreedInfoRequestVO();
			// The breed request carries only the trade type. receiveBreedInfo files the reply
			// under whichever market is current when it arrives.
			requestVO.tradeType = marketDataVO.marketType;
			mConnectionService.askForData(requestVO);
		}
	}

	/**
	 * 实时行情接收监听
	 */
	QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
		@Override
		public void onReceive(ResponseVO repVO) {
			// Dispatch by protocol number: 1 restarts polling if resumed, 3 requests rows now, 22
			// shows the server name, 25 carries breeds and 26 carries sorted rows. Any other
			// protocol is ignored.
			switch (repVO.getProtocolName()) {
				case 1:
					if (isResumed()) {
						startRequestRunnable();
					}
					break;
				case 3:
					// The runnable first removes its own pending post, so running it here restarts
					// the timer chain instead of adding a second one.
					mAskDataOnTimerRunnable.run();
					break;
				case 22:
					GetServiceNameResponse response = (GetServiceNameResponse) repVO;
					Toast.makeText(mContext, "您当前连接服务器：" + response.getServicerName(), Toast.LENGTH_SHORT).show();
					break;
				case 25:
					receiveBreedInfo((BreedInfoResponseVO) repVO);
					break;
				case 26:
					receiveSortResponse((SortNewResponseVO) repVO);
					break;
			}
		}
	};

	/**
	 * 滑动控制监听
	 */
	TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// While the list is not idle, requests are not sent and sort replies are dropped. Back
			// at idle, the saved date and time are reset and the rows now on screen are requested.
			mScrollState = scrollState;
			if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				showProgressDialogIfVisible();
				mPreAskDataDate = 0;
				mPreAskDataTime = 0;
				mAskDataOnTimerRunnable.run();
			}
		}

		@Override
		public void onHorizontalScroll(int scrollX) {

		}

		@Override
		public void onHorizontalScrollStop() {
			// receiveSortResponse skips notifyDataSetChanged during horizontal scrolling, so the
			// redraw it skipped is done here.
			mBreedQuoteAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 品种选择监听
	 */
	RadioGroup.OnCheckedChangeListener onBreedChangedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A checkedId of -1, as after clearCheck in initBreedTab, finds no view and changes
			// nothing.
			View view = group.findViewById(checkedId);
			if (view == null) {
				return;
			}
			// Changing breed clears rows and the saved date and time, then requests the new
			// breed's rows at once.
			mCurBreedID = (Integer) view.getTag();
			mPreAskDataDate = 0;
			mPreAskDataTime = 0;
			mSortList.clear();
			mBreedQuoteAdapter.notifyDataSetChanged();
			mAskDataOnTimerRunnable.run();
			mMultiQuoteView.restoreScrollStatus();
			showProgressDialogIfVisible();
		}
	};

	/**
	 * 列表条目点击监听
	 */
	AdapterView.OnItemClickListener onCommodityClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Rows not yet received are null placeholders added by receiveSortResponse, so tapping
			// them does nothing.
			SortNewResponseVO.Sort sort = mSortList.get(position);
			// 该行数据尚未加载
			if (sort == null) {
				return;
			}
			String marketId = sort.marketID;
			String commodityId = sort.commodityID;
			Bundle bundle = CommodityDetailActivity.getIntentBundle(0,
					marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
			Intent i = new Intent(getActivity(), CommodityDetailActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			//唤起详情页之后，记录跳转信息
			QuotationManager quotationManager = QuotationManager.getInstance();
			// Records the jump so onHiddenChanged can reopen this detail page when the fragment is
			// shown again.
			quotationManager.setJumpToDetailPage(0);
			quotationManager.setJumpMarketId(marketId);
			quotationManager.setJumpCommodityId(commodityId);
		}
	};

	/**
	 * 市场切换监听
	 */
	MarketRadioGroup.OnMarketChangeListener onMarketChangeListener = new MarketRadioGroup.OnMarketChangeListener() {
		@Override
		public void onMarketChanged(QuotationStartInfoVO.FrameMarketInfo frameMarketInfo) {
			// Builds titles first, then breed tabs from the cache (possibly empty), resets
			// scrolling, and finally asks for any missing static data, including the breed list.
			mCurMarketInfo = frameMarketInfo;
			showProgressDialogIfVisible();
			initColumnTitle(mCurMarketInfo);
			initBreedTab(mCurMarketInfo);
			mMultiQuoteView.restoreScrollStatus();
			//获取辅助数据
			getMarketOtherData(mCurMarketInfo);
		}
	};

	/**
	 * 标题点击排序监听
	 */
	View.OnClickListener onTitleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Tags are Integers set in initColumnTitle, parsed back through toString.
			if (view.getTag() != null) {
				int tag = Integer.parseInt(view.getTag().toString());
				// A negative sort type marks a column that cannot be sorted, so the click is
				// ignored.
				byte type = TitleTagVO.getSortTypeByTag(tag);
				if (type < 0) {
					return;
				}
				SortType sortType = mSortTypes.get(mCurMarketInfo.hqMarketID);
				// Clicking the active sort type flips the direction. A new type starts at 0. For
				// example, the first click gives ↑ (0), a second click gives ↓ (1) and a third
				// gives ↑ again.
				if (type == sortType.mSortType) {
					if (sortType.mSequenceType == 0) {
						sortType.mSequenceType = 1;
					} else {
						sortType.mSequenceType = 0;
					}
				} else {
					sortType.mSortType = type;
					sortType.mSortTag = tag;
					sortType.mSequenceType = 0;
				}
				// The list returns to the top, titles are redrawn with the new arrow, and rows and
				// the saved date and time are cleared before the new request.
				mQuotationListView.setSelection(0);
				initColumnTitle(mCurMarketInfo);
				mPreAskDataDate = 0;
				mPreAskDataTime = 0;
				mSortList.clear();
				mBreedQuoteAdapter.notifyDataSetChanged();
				// This wrapper is its own Runnable object, so neither the runnable's self-removal
				// nor stopRequestRunnable cancels it during its 100 ms delay.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAskDataOnTimerRunnable.run();
					}
				}, 100);
				// With no breed selected the runnable sends nothing, so no dialog is shown.
				if (mCurBreedID != -1) {
					showProgressDialogIfVisible();
				}
			}
		}
	};

	/**
	 * 数据请求任务
	 */
	private Runnable mAskDataOnTimerRunnable = new Runnable() {
		@Override
		public void run() {
			// Removing first means each run leaves at most one pending self-post, however many
			// callers trigger it.
			mHandler.removeCallbacks(mAskDataOnTimerRunnable);
			// A request goes out only with a current market, a selected breed, a visible fragment
			// and an idle list. The timer below keeps running either way.
			if (null != mCurMarketInfo && mCurBreedID != -1 && isVisible()
					&& mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				int firstPosition;
				int lastPosition;
				// An empty table asks for rows 0-14, which is startNum 1 and endNum 15. Otherwise
				// the visible range is used: first 20 and last 34 become 21-35.
				if (mBreedQuoteAdapter.getCount() == 0) {
					firstPosition = 0;
					lastPosition = 14;
				} else {
					firstPosition = mQuotationListView.getFirstVisiblePosition();
					lastPosition = mQuotationListView.getLastVisiblePosition();
				}
				// With rows but no laid-out children, the last visible position is one less than
				// the first, so nothing is sent.
				if (lastPosition >= firstPosition) {
				SortType sortType = mSortTypes.get(mCurMarketInfo.hqMarketID);
				SortNewRequestVO sortNewRequestVO = new SortNewRequestVO();
				sortNewRequestVO.marketID = mCurMarketInfo.hqMarketID;
				sortNewRequestVO.breedID = mCurBreedID;
				sortNewRequestVO.startNum = firstPosition + 1;//listview从0开始
				sortNewRequestVO.endNum = lastPosition + 1;//listview从0开始
				sortNewRequestVO.sortType = sortType.mSortType;
				sortNewRequestVO.sequenceType = sortType.mSequenceType;
				// 0/0 asks for a positional refill. Stored values come from the last flag-2 reply.
				sortNewRequestVO.date = mPreAskDataDate;
				sortNewRequestVO.time = mPreAskDataTime;
				mConnectionService.askForData(sortNewRequestVO);
				GnntLog.i(TAG, "request " + firstPosition + "-" + lastPosition);
				}
			}
			// A positive interval reposts the runnable, except Integer.MAX_VALUE, which neither
			// reposts nor sets curPage. A non-positive interval makes this a one-shot request and
			// sets curPage to 0.
			if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
				mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
			} else if (mAskDataForTimeSpace <= 0) {
				mConnectionService.setCurPage(0);
			}
		}
	};

	/**
	 * 辅助数据的返回解析,目前主要针对品种
	 *
	 * @param breedInfoResponseVO
	 */
	private void receiveBreedInfo(BreedInfoResponseVO breedInfoResponseVO) {
		// An empty or null list leaves the cache unchanged, but the tabs are rebuilt anyway.
		if (breedInfoResponseVO.breedInfoList != null && breedInfoResponseVO.breedInfoList.size() > 0) {
			mBreedInfoMap.put(mCurMarketInfo.hqMarketID, breedInfoResponseVO.breedInfoList);
		}
		initBreedTab(mCurMarketInfo);
	}

	/**
	 * Drops replies that no longer match the current market, breed, sort column or direction, or
	 * that arrive mid-scroll. Then it resizes mSortList to totalCount and merges the rows.
	 */
	private void receiveSortResponse(SortNewResponseVO responseVO) {
		List<SortNewResponseVO.Sort> sortList = responseVO.sortList;
		//如果市场和品种不一致，直接返回
		if (mCurMarketInfo == null || mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				|| !TextUtils.equals(mCurMarketInfo.hqMarketID, responseVO.marketID)
				|| mCurBreedID != responseVO.breedID) {
			// A reply for a market or breed the user has left would otherwise fill the table with
			// the wrong rows.
			return;
		}
		SortType sortType = mSortTypes.get(mCurMarketInfo.hqMarketID);
		//如果排序方式有变动 直接返回
		if (responseVO.sortType != sortType.mSortType
				|| responseVO.sequenceType != sortType.mSequenceType) {
			// A sort clicked after the request was sent makes the reply stale.
			return;
		}
		//比原列表多则添加，比原列表少则删除
		if (responseVO.totalCount > mSortList.size()) {
			// Missing rows are padded with null. For example, size 0 and totalCount 50 gives 50
			// nulls. Extra rows are cut from the end.
			while (responseVO.totalCount > mSortList.size()) {
				mSortList.add(null);
			}
		} else if (responseVO.totalCount < mSortList.size()) {
			while (responseVO.totalCount < mSortList.size()) {
				mSortList.remove(mSortList.size() - 1);
			}
		}
		GnntLog.i(TAG, "receive " + sortList.size() + " breedID:" + mCurBreedID + " start:" + responseVO.startNumber + " end:" + responseVO.endNumber);
		// Positional fill: startNumber is 1-based, so a reply for 1-15 writes indices 0-14. Rows
		// past the list end are ignored.
		if (responseVO.requestTypeFlag == 2
				&& mPreAskDataDate == 0 && mPreAskDataTime == 0) {
			int start = responseVO.startNumber - 1;
			for (int i = 0; i < sortList.size(); i++) {
				int index = i + start;
				if (index < 0 || index >= mSortList.size()) {
					break;
				}
				mSortList.set(index, sortList.get(i));
			}
		} else {
			// Otherwise each received row replaces the first loaded row with the same commodityID.
			// Rows with no match, including null placeholders, are left as they are.
			for (SortNewResponseVO.Sort nSort : sortList) {
				for (int i = 0; i < mSortList.size(); i++) {
					SortNewResponseVO.Sort oSort = mSortList.get(i);
					if (oSort != null && TextUtils.equals(nSort.commodityID, oSort.commodityID)) {
						mSortList.set(i, nSort);
						break;
					}
				}
			}
		}
		// Only flag-2 replies update the saved date and time used by later requests.
		if (responseVO.requestTypeFlag == 2) {
			mPreAskDataDate = responseVO.date;
			mPreAskDataTime = responseVO.time;
		}
		// Skipped while horizontally scrolling. onHorizontalScrollStop redraws instead.
		if (!mQuotationListView.isHorizontalScrolling()) {
			mBreedQuoteAdapter.notifyDataSetChanged();
		}
		dismissDialog();
	}

	/**
	 * Created in onCreate and fed by onTouchListener on the search button.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * 触碰事件进行处理
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning the detector's result lets taps be consumed once it recognises them.
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * 监听单击，双击手势来完成进入搜索页面及显示当前行情服务器
	 */
	public GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The double tap cancels the single-tap jump posted on its first tap, then asks for
			// the server name. The reply arrives as protocol 22 and is shown as a toast.
			mHandler.removeCallbacks(jumpToSearchRunnable);
			//双击查询当前连接的行情服务器
			GetServiceNameRequest getServiceNameRequest = new GetServiceNameRequest();
			mConnectionService.askForData(getServiceNameRequest);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// onSingleTapUp also fires on the first tap of a double tap. The 300 ms delay gives
			// onDoubleTap time to remove the jump before it runs.
			mHandler.removeCallbacks(jumpToSearchRunnable);
			//单击进入搜索页面
			mHandler.postDelayed(jumpToSearchRunnable, 300);
			return true;
		}
	};

	/**
	 * 跳转搜索页面
	 */
	Runnable jumpToSearchRunnable = new Runnable() {
		@Override
		public void run() {
			// Opens the commodity search page.
			Intent intent = CommoditySearchActivity.getStartIntent(mContext, 0);
			startActivity(intent);
		}
	};
}
