/*
 * Shows the user's favourite commodities for one trade type and lets the user drag to reorder them
 * within a market, delete them, and move a whole market to the top. The saved favourites
 * (mLocalList) are the source of truth. Each edit changes them and then calls initMyCommodityData,
 * which rebuilds mAdapterList from them, the market table and the quote map held by the connection
 * service. getCommodityData asks the server for properties of the visible rows that have none yet.
 * Server replies come back through quotationListener. Edits are written to shared preferences only
 * when the user leaves through the back button or the back key.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO.ChangeInfo;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityEditAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityEditAdapter.OnMyCommodityEditListener;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService.OnQuotationReceiveListener;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.CustomDragListView;
import gnnt.MEBS.QuotationF.zhyh.view.CustomDragListView.OnCustomLayoutChangedListener;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO.MyCommodityMarket;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO.CommodityProperty;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO.MyCommodityQuote;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自选商品的编辑界面
 */
public class MyCommodityEditActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra key holding the trade type to select first; getStartIntent writes it.
	 */
	public static final String EXTRA_TYPE = "type";

	/** 显示的列表数据 */
	private List<MyCommodityQuote> mAdapterList;

	/** 本地的商品数据存储列表 */
	private List<MyCommodityVO> mLocalList;
	/**
	 * Updated on every scroll-state change. Visible rows are requested only when scrolling returns
	 * to idle.
	 */
	private int mScrollState = ListView.OnScrollListener.SCROLL_STATE_IDLE;

	private QuotationConnectionService mConnectionService;
	private SharedPreferenceUtils mShareUtil;

	private MyCommodityEditAdapter mMyCommodityAdapter;
	private ImageButton mImgBtnBack;
	private MarketTypeRadioGroup mRgMarketType;
	private CustomDragListView mDragListView;

	/**
	 * Trade type currently shown, or -1 until the radio group reports a selection. Delete, sticky
	 * and drop all look up the local entry with this value.
	 */
	private int mCurModeType = -1;

	/** 切换市场交易类型时的监听 */
	MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
		@Override
		public void onTypeCheckedChange(int type) {
			// Switching type rebuilds the list from the local data and requests the rows that
			// become visible.
			mCurModeType = type;
			initMyCommodityData(mCurModeType, true);
		}
	};

	/** 服务器数据返回的监听，用于刷新行情界面 */
	OnQuotationReceiveListener quotationListener = new OnQuotationReceiveListener() {
		@Override
		public void onReceive(ResponseVO repVO) {
			switch (repVO.getProtocolName()) {
			case 1:
				// A type-1 response rebuilds the list only while it is still empty, for example
				// when the saved favourites arrived before the market table. It also requests
				// the visible rows.
				if (mAdapterList == null || mAdapterList.isEmpty()) {
					initMyCommodityData(mCurModeType, true);
				}
				break;
			case 3:
				// 刷新列表界面
				if (mMyCommodityAdapter != null) {
					mMyCommodityAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/** 删除商品的监听 */
	RemoveListener onCommodityRemoveListener = new RemoveListener() {

		@Override
		public void remove(int which) {
			// 删除成功的提示
			showToast(R.string.hq_delete_success);

			// Which is an adapter position, so the row is read before deleteCommodity changes
			// mLocalList and the rebuild replaces mAdapterList.
			MyCommodityQuote qtoQuotation = mAdapterList.get(which);
			String marketID = qtoQuotation.marketID;
			String commodityID = qtoQuotation.commodityID;

			// 删除本地保存的值
			deleteCommodity(marketID, commodityID);

			// 刷新列表
			initMyCommodityData(mCurModeType, false);
			// The rebuild above skips the layout-triggered request, so the visible rows are
			// requested here directly.
			getCommodityData(mDragListView.getFirstVisiblePosition(), mDragListView.getLastVisiblePosition());
		}
	};

	/** 市场置顶的监听 */
	OnMyCommodityEditListener onMyCommodityEditListener = new OnMyCommodityEditListener() {

		@Override
		public void onMarketSticky(int position) {
			// Any row of a market can trigger this, including a commodity row, because only its
			// marketID is used.
			MyCommodityQuote myCommodityQuote = mAdapterList.get(position);
			String stickyMarketId = myCommodityQuote.marketID;
			for (MyCommodityVO myCommodityVO : mLocalList) {
				// Only the first local entry for the current trade type is searched; the break
				// below stops the loop even if the market was not found.
				if (myCommodityVO.getTradeType() == mCurModeType) {
					List<MyCommodityMarket> marketList = myCommodityVO.marketList;
					for (MyCommodityMarket myCommodityMarket : marketList) {
						if (TextUtils.equals(stickyMarketId, myCommodityMarket.marketId)) {
							// The list is changed during iteration, but the return right after
							// means the iterator is never advanced again.
							marketList.remove(myCommodityMarket);
							marketList.add(0, myCommodityMarket);
							initMyCommodityData(mCurModeType, true);
							return;
						}
					}
					break;
				}
			}
		}
	};

	/** 拖动结束后，保存商品在所属市场中的新顺序 */
	DropListener onDropListener = new DropListener() {

		@Override
		public void drop(int from, int to) {
			// Both positions index the current mAdapterList. SectionController keeps them inside
			// one market, and the contains check below guards this in the model as well.
			if (from != to) {
				MyCommodityQuote qtoFrom = mAdapterList.get(from);
				MyCommodityQuote qtoTo = mAdapterList.get(to);
				String marketID = qtoFrom.marketID;

				String commodityIdFrom = qtoFrom.commodityID;
				String commodityIdTo = qtoTo.commodityID;

				// 保存顺序到本地的列表
				for (MyCommodityVO myCommodityVO : mLocalList) {
					if (myCommodityVO.getTradeType() == mCurModeType) {
						List<MyCommodityMarket> marketList = myCommodityVO.marketList;
						for (MyCommodityMarket myCommodityMarket : marketList) {
							if (TextUtils.equals(marketID, myCommodityMarket.marketId)) {
								List<String> commodityIds = myCommodityMarket.commodityIdList;
								if (commodityIds.contains(commodityIdFrom) && commodityIds.contains(commodityIdTo)) {
									int indexFrom = commodityIds.indexOf(commodityIdFrom);
									int indexTo = commodityIds.indexOf(commodityIdTo);
									// Worked example with ids [A,B,C,D]. Dragging A (0) onto C (2)
									// gives indexTo 3, add makes [A,B,C,A,D], removing index 0
									// leaves [B,C,A,D]. Dragging D (3) onto B (1) gives indexFrom
									// 4, add makes [A,D,B,C,D], removing index 4 leaves [A,D,B,C].
									// The +1 makes up for the shift caused by inserting first.
									if (indexTo < indexFrom)
										indexFrom += 1;
									else indexTo += 1;

									commodityIds.add(indexTo, commodityIdFrom);
									commodityIds.remove(indexFrom);

									// 刷新列表
									initMyCommodityData(mCurModeType, true);
								}
								break;
							}
						}
						break;
					}
				}
			}

			// 换位置之后，需要再次向服务器请求一次数据
			getCommodityData(mDragListView.getFirstVisiblePosition(), mDragListView.getLastVisiblePosition());
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.hq_activity_my_commodity_edit);
		mShareUtil = new SharedPreferenceUtils(this);

		// 使用服务器的连接，需要先获取服务器的连接，并注册监听（行情可能会有推送）
		mConnectionService = QuotationConnectionService.getInstance();
		// Registered before any data is loaded so that replies to requests made from here are not
		// missed; onDestroy removes it.
		mConnectionService.registerQuotationReceiveListener(quotationListener);

		// 获取本地保存的自选列表
		mLocalList = mShareUtil.getMyCommodityVOList();

		initView();

		QuotationStartInfoVO quotationStartInfo = QuotationManager.getInstance().getQuotationStartInfo();
		int[] tradeTypes = quotationStartInfo.getTradeTypes();
		mRgMarketType.setMarketTypes(tradeTypes, R.string.hq_my_commodity_edit);

		// 获取当前选中的交易类型
		int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
		// Type is -1 when the intent has no extra.
		mRgMarketType.checkRadioByType(type);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (mConnectionService != null) {
			mConnectionService.unregisterQuotationReceiveListener(quotationListener);
		}
		super.onDestroy();
	}

	private void initView() {
		View titleLayout = findViewById(R.id.title_layout);
		ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
		if (changeInfo != null) {
			// Zero is treated as having no custom title background, so the layout default stays.
			if (changeInfo.titleBg != 0) {
				titleLayout.setBackgroundResource(changeInfo.titleBg);
			}
		}

		SharedPreferenceUtils shareUtil = new SharedPreferenceUtils(this);
		// Colours come from the saved colour style and are applied once. Changing the style needs
		// a new activity instance to show.
		final RHColor color = new RHColor(shareUtil.getColorStyle());

		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		mRgMarketType = (MarketTypeRadioGroup) findViewById(R.id.rg_myCommodity_edit_mode);
		mDragListView = (CustomDragListView) findViewById(R.id.dragLv_edit);

		mRgMarketType.setmOnTypeCheckedChangedListener(onTypeChangedListener);
		mImgBtnBack.setOnClickListener(this);

		mDragListView.setOnScrollListener(onListScrollListener);
		mDragListView.setDropListener(onDropListener);
		mDragListView.setBackgroundColor(color.clBackGround);
		mDragListView.setDivider(new ColorDrawable(color.clDivider_list));
		mDragListView.setDividerHeight(DisplayUtil.dip2px(this, .5f));
	}

	/** 初始化自选商品的数据和列表 */
	private void initMyCommodityData(int commodityType, boolean isNeedRequest) {
		// Everything below reads tables from the connection service, so without it nothing is
		// built.
		if (mConnectionService == null) { return; }

		// The adapter, remove listener and drag controller are created once and reused on every
		// rebuild. Later calls only replace the adapter's list.
		if (mMyCommodityAdapter == null) {
			mMyCommodityAdapter = new MyCommodityEditAdapter(this);
			mMyCommodityAdapter.setOnMyCommodityEditListener(onMyCommodityEditListener);
			mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
			mDragListView.setAdapter(mMyCommodityAdapter);
			mDragListView.setRemoveListener(onCommodityRemoveListener);

			// 拖动时，将商品限制在所属市场的范围内
			SectionController controller = new SectionController(mDragListView, mMyCommodityAdapter);
			mDragListView.setFloatViewManager(controller);
		}

		QuotationManager quotationManager = QuotationManager.getInstance();
		QuotationStartInfoVO quotationStartInfo = quotationManager.getQuotationStartInfo();
		boolean isSingleMarket = quotationStartInfo.isSingleMarket();

		Map<String, MarketDataVO> marketDataTable = mConnectionService.getMarketDataTable();
		Map<CommodityInfo, MyCommodityQuote> myCommodityQuotes = mConnectionService.getMyCommodityMap();
		// When the market table or favourites are not ready yet, mAdapterList keeps its previous
		// value (or stays null). A later type-1 server response retries while it is empty.
		if (marketDataTable == null || marketDataTable.size() <= 0 || mLocalList == null || mLocalList.isEmpty()) {
			return;
		}

		List<MyCommodityMarket> marketList = null;
		// No break here, so if several entries share the trade type, the last one wins.
		for (MyCommodityVO myCommodityVO : mLocalList) {
			if (myCommodityVO.getTradeType() == commodityType) {
				marketList = myCommodityVO.marketList;
			}
		}

		mAdapterList = new ArrayList<MyCommodityQuote>();

		if (marketList != null) {
			for (MyCommodityMarket myCommodityMarket : marketList) {
				List<String> commodityIdList = myCommodityMarket.commodityIdList;
				String marketID = myCommodityMarket.marketId;

				if (commodityIdList == null) {
					continue;
				}

				MarketDataVO marketData = marketDataTable.get(marketID);
				String marketName = marketData != null ? marketData.marketName : "--";

				List<MyCommodityQuote> qtoQuotationList = new ArrayList<MyCommodityQuote>();
				// 本地支持此市场的所有商品
				List<String> commoditisIds = quotationManager.getSupportCommodityList();

				for (String commodityId : commodityIdList) {
					// 当前行情的商品本机不支持
					if (commoditisIds.size() > 0) {
						if (!commoditisIds.contains(commodityId)) continue;
					}

					CommodityInfo comInfo = new CommodityInfo(marketID, commodityId);
					MyCommodityQuote qtoQuotation = myCommodityQuotes.get(comInfo);
					// A commodity with no quote yet gets a placeholder with only market and
					// commodity IDs. It is put into the map returned by getMyCommodityMap, so that
					// map holds it from then on.
					if (qtoQuotation == null) {
						qtoQuotation = new MyCommodityQuote();
						qtoQuotation.marketID = marketID;
						qtoQuotation.commodityID = commodityId;

						myCommodityQuotes.put(comInfo, qtoQuotation);
					}
					// Set on every rebuild, so a market renamed in the market table is picked up
					// by existing quote objects too.
					qtoQuotation.marketName = marketName;
					qtoQuotationList.add(qtoQuotation);
				}

				// 多市场时，需要显示市场
				if (!isSingleMarket) {
					MyCommodityQuote qtoMarket = new MyCommodityQuote();
					qtoMarket.marketID = marketID;
					qtoMarket.isMarketLine = true;
					qtoMarket.marketName = marketName;
					mAdapterList.add(qtoMarket);
				}

				// 将当前市场的商品列表加入整个列表
				mAdapterList.addAll(qtoQuotationList);
			}
		}

		// The request waits for layout because the first and last visible positions are only right
		// after the list has laid out the new data. The listener removes itself after one use.
		if (mAdapterList.size() > 0 && isNeedRequest == true) {
			mDragListView.setOnCustomLayoutChangedListener(new OnCustomLayoutChangedListener() {
				@Override
				public void onLayoutChanged() {
					// 界面执行完AdapterDataSetChanged后，更新当前的行情
					getCommodityData(mDragListView.getFirstVisiblePosition(),
							mDragListView.getLastVisiblePosition());
					mDragListView.setOnCustomLayoutChangedListener(null);
				}
			});
		}

		mMyCommodityAdapter.setMyCommodityList(mAdapterList);
		mMyCommodityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Edits exist only in mLocalList until this save.
		case R.id.imgBtn_back:
			// 保存即将保存的自选列表
			saveMyCommodityList();
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 保存即将保存的自选列表
			saveMyCommodityList();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	OnScrollListener onListScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
			if (mScrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// When the list stops, properties are requested for the visible rows.
				getCommodityData(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 发送获取当前可见行商品行情的请求。 <br>
	 * 滑动停止的时候、自选商品变化时。
	 * 
	 * @param firstVisible
	 *        第一个可见行
	 * @param lastVisible
	 *        最后一个可见行
	 */
	private void getCommodityData(int firstVisible, int lastVisible) {
		// Only rows without an entry in the property table get a request, so calling this often
		// after each scroll or edit sends nothing for rows already known.
		if (mConnectionService == null) { return; }

		// Example: first 3, last 10, list size 6 loops over 3..5. A first position at or past the
		// end, or reversed bounds, sends nothing.
		if (mAdapterList == null || lastVisible < firstVisible || firstVisible >= mAdapterList.size()) return;

		for (int index = firstVisible; index <= lastVisible && index < mAdapterList.size(); index++) {
			MyCommodityQuote qtoQuotation = mAdapterList.get(index);
			// 市场行的数据不需要更新
			if (qtoQuotation.isMarketLine)  continue; 

			CommodityInfo commodityInfo = new CommodityInfo(qtoQuotation.marketID, qtoQuotation.commodityID);
			CommodityProperty commodityProperty = mConnectionService.getCommodityPropertyTable().get(commodityInfo);

			// 商品属性表中没有，说明还没发送过属性请求，那么需要发送属性请求
			if (commodityProperty == null) {
				CommodityPropertyRequestVO reqProperty = new CommodityPropertyRequestVO();
				reqProperty.marketID = commodityInfo.marketID;
				reqProperty.commodityID = commodityInfo.commodityID;
				// Date and time are sent as zero. The response is handled by the service, and a
				// type-3 reply redraws the adapter.
				reqProperty.date = 0;
				reqProperty.time = 0;

				mConnectionService.askForData(reqProperty);
			}
		}
	}

	/** 保存当前的自选列表到SharedPreference中 */
	private void saveMyCommodityList() {
		if (mLocalList == null) { return; }

		// 保存即将保存的自选列表
		for (MyCommodityVO myCommodityVO : mLocalList) {
			if (myCommodityVO.marketList == null) {
				continue;
			}

			// Iterates backwards so removing index i does not shift markets not yet visited.
			// Markets left with no commodities are dropped before saving.
			for (int i = myCommodityVO.marketList.size() - 1; i >= 0; i--) {
				MyCommodityMarket myCommodityMarket = myCommodityVO.marketList.get(i);
				if (myCommodityMarket.commodityIdList == null || myCommodityMarket.commodityIdList.isEmpty()) {
					myCommodityVO.marketList.remove(i);
				}
			}
		}

		mShareUtil.setMyCommodityVOList(mLocalList);
	}

	/** 删除用户自选的商品 */
	private void deleteCommodity(String marketId, String commodityId) {
		if (mLocalList == null) { return; }

		// Same lookup as drop and sticky: first entry for the current trade type, then the market
		// with a matching ID.
		for (MyCommodityVO myCommodityVO : mLocalList) {
			if (myCommodityVO.getTradeType() == mCurModeType) {
				List<MyCommodityMarket> marketList = myCommodityVO.marketList;
				if (marketList != null) {
					for (MyCommodityMarket myCommodityMarket : marketList) {
						if (TextUtils.equals(marketId, myCommodityMarket.marketId)) {
							List<String> commodityIdList = myCommodityMarket.commodityIdList;
							if (commodityIdList != null) {
								// Removes the first matching id only. If that empties the market,
								// the market entry is removed too, and the break that follows ends
								// the iteration at once.
								commodityIdList.remove(commodityId);

								// 删除完成之后，存在某个市场下商品项不存在。则删除整个市场
								if (commodityIdList.isEmpty())
									marketList.remove(myCommodityMarket);
							} else
								marketList.remove(myCommodityMarket);
							// Leaves the loop straight after a possible removal, so the for-each
							// iterator is not used on the changed list.
							break;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Builds the intent that opens this screen with the given trade type preselected.
	 */
	public static Intent getStartIntent(Context context, int type) {
		Intent intent = new Intent(context, MyCommodityEditActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		return intent;
	}

	/**
	 * 拖动时，将商品限制在所属市场的上下两个市场行之间
	 */
	private class SectionController extends DragSortController {
		/**
		 * Adapter positions of the market rows above and below the dragged row, or -1 when there
		 * is none. They are worked out when the float view is created and read on every drag move.
		 */
		private int currentMarketPosition;
		private int nextMarketPosition;

		private MyCommodityEditAdapter mAdapter;
		DragSortListView mDslv;
		int origHeight = -1;

		public SectionController(DragSortListView dslv, MyCommodityEditAdapter adapter) {
			// Drags start from the view with id drag_handle. Removal by gesture is turned off;
			// deletion reaches onCommodityRemoveListener through the list itself.
			super(dslv, R.id.drag_handle, 0, 0);
			setRemoveEnabled(false);
			this.mDslv = dslv;
			this.mAdapter = adapter;
		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			int res = super.dragHandleHitPosition(ev);
			// 市场不能拖动
			if (mAdapter.getItemViewType(res) == 0) return -1;

			int width = mDslv.getWidth();

			// 只有在左侧三分之一区域内才能开始拖动
			if ((int) ev.getX() < width / 3) return res;

			return DragSortController.MISS;
		}

		@Override
		public View onCreateFloatView(int position) {
			currentMarketPosition = -1;
			nextMarketPosition = -1;

			// 获取当前的位置相较于父市场的位置
			for (int index = position; index >= 0; index--) {
				if (mAdapterList.get(index).isMarketLine) {
					currentMarketPosition = index;
					break;
				}
			}

			for (int index = position; index < mAdapterList.size(); index++) {
				if (mAdapterList.get(index).isMarketLine) {
					nextMarketPosition = index;
					break;
				}
			}

			return super.onCreateFloatView(position);
		}

		@Override
		public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
			int firstPos = mDslv.getFirstVisiblePosition();
			int dividerHeight = mDslv.getDividerHeight();

			if (origHeight == -1) {
				origHeight = floatView.getHeight();
			}

			if (currentMarketPosition != -1) {
				// getChildAt takes an index among the views on screen, so the adapter position is
				// offset by the first visible one. When the header has scrolled off, it returns
				// null and no upper limit applies.
				View upperItem = this.mDslv.getChildAt(currentMarketPosition - firstPos);

				// 上面有item
				if (upperItem != null) {
					// Example: header bottom 200, divider 1, so the float's top cannot go above
					// 201, just under its own market's header.
					int limit = upperItem.getBottom() + dividerHeight;
					if (floatPoint.y < limit) floatPoint.y = limit;
				}
			}

			// 不能拖到下一个市场之后
			if (nextMarketPosition != -1) {
				View lowerItem = this.mDslv.getChildAt(nextMarketPosition - firstPos);

				// 下面有item
				if (lowerItem != null) {
					// Example: next header top 800, divider 1, float height 120, so the float's
					// top stays at or below 679 and its bottom does not cross into the next
					// market.
					int limit = lowerItem.getTop() - dividerHeight - floatView.getHeight();
					if (floatPoint.y > limit) floatPoint.y = limit;
				}
			}
		}
	}
}
