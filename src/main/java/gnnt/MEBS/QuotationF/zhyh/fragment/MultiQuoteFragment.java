/*
 * Shows a sortable quotation table for the markets of each trade type, and polls the quotation
 * connection service only for the rows that are on screen. The trade-type radio group picks a
 * column set and rebuilds a row of market tabs from the saved market selection. Checking a market
 * tab resets the row cache and asks for any missing commodity properties, trade sections and
 * market time. mAskDataOnTimerRunnable sends a sort request for the visible range and repeats at
 * the saved interval. quotationListener passes matching responses to receiveSortResponse, which
 * merges them into mSortList and the adapter's cache. Sort state is kept per trade type in
 * mSortTypes, and the last type and market are saved in onDestroy and restored in onViewCreated.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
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
import android.widget.PopupWindow;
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
import gnnt.MEBS.QuotationF.zhyh.activity.MarketSortActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.QuotationTitleSettingActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MultiQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.GetServiceNameRequest;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SortNewRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.GetServiceNameResponse;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiQuoteFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MultiQuoteFragment";
    /**
     * Request code for the column-title setting screen; onActivityResult rebuilds the header when
     * that screen returns RESULT_OK.
     */
    public static final int TITLE_SETTING_CODE = 1;
    /**
     * Request code for the market sort screen, which is started from onClick and from
     * initMarketTab when no tab can be built; a RESULT_OK answer rebuilds the market tabs.
     */
    public static final int MARKET_SORT_CODE = 2;
    /**
     * Header text size in dip, used for setTextSize and, converted to pixels, as the name view's
     * maximum text size.
     */
    public static final int TITLE_TEXT_SIZE = 15;
    /**
     * While the list scrolls, onScroll calls smoothScrollBy(0, 0) once the first visible row is
     * more than this many rows away from the first row last requested.
     */
    public static final int SCROLL_MAX_POSITION = 8;
    /**
     * Left and right padding in dip for each market tab, converted to pixels in initMarketTab.
     */
    public static final int MARKET_MARGIN = 8;

    private MultiQuoteView mMultiQuoteView;
    private TableListView mQuotationListView;
    private PopupWindow mSettingWindow;
    private HorizontalScrollView mScrollMarket;
    private RadioGroup mRgMarket;
    private MarketTypeRadioGroup mRgMarketType;
    private ImageButton mImgBtnRefresh;
    private ImageButton mImgBtnMarketSort;
    private ImageButton mImgBtnSearch;
    private LinearLayout mMarketSelectLayout;
    private GestureDetector mGestureDetector;

    /**
     * Zero-based first and last visible list positions at the last request. Requests and responses
     * use them plus one, and a row click maps a list position into mSortList by subtracting
     * mStartNum.
     */
    private int mStartNum = 0, mEndNum = 0;
    /**
     * Date and time of the last accepted sort response, sent back with the next request. Both are
     * reset to zero for a fresh request, and receiveSortResponse calls setVisiblePosition only
     * while both are zero.
     */
    private int mPreAskDataDate = 0;
    private int mPreAskDataTime = 0;
    /**
     * Set when a market tab is checked. While it is true the timer runnable sends nothing; the
     * list's layout-changed callback clears it and fires the first request for the new market.
     */
    private boolean mIsSwitchMarket = false;
    /**
     * Polling interval in milliseconds, read from preferences in startRequestRunnable. A value
     * above zero reposts the timer. Zero or less stops reposting and sets the service page to 0.
     * Integer.MAX_VALUE neither reposts nor changes the page.
     */
    private int mAskDataForTimeSpace = 0;

    private QuotationConnectionService mConnectionService;
    /**
     * Array indexed by absolute list position, sized to the adapter count or to the market's
     * commodity count, that receives each row as it arrives. It is handed to the adapter and
     * recreated whenever the data is reset.
     */
    private SortNewResponseVO.Sort[] mSortCache;
    /**
     * Trade type of the checked type tab; stays -1 until the type radio group reports a check.
     */
    private int mCurModeType = -1;
    /**
     * Sort column, order and last checked market id, kept separately for each trade type listed in
     * the start info.
     */
    private SparseArray<SortType> mSortTypes;
    /**
     * Last scroll state reported by the list. Sort responses are dropped and no request is sent
     * unless this is idle.
     */
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private SharedPreferenceUtils mSharedUtil;
    /**
     * Rows of the current visible window, merged by commodity id as responses arrive and cleared
     * on every reset.
     */
    private List<SortNewResponseVO.Sort> mSortList = new ArrayList<>();
    private QuotationManager mQuotationManager;

    private MultiQuoteAdapter mMultiQuoteAdapter;
    private Handler mHandler = new Handler();
    private String mCurMarketId;
    /**
     * Set by needRefreshMarket so that the next startRequestRunnable rebuilds the header and the
     * market tabs.
     */
    private boolean mIsNeedRefreshMarket;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Shared singletons and the gesture detector are set up here, before onCreateView and the
        // listeners use them.
        mConnectionService = QuotationConnectionService.getInstance();
        mSharedUtil = new SharedPreferenceUtils(activity);
        mQuotationManager = QuotationManager.getInstance();
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置顶部颜色
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        // Starts from the theme colour and the quotation title; the start info's change info
        // overrides the background when it is non-zero and the title when it is non-empty.
        int bgRes = R.color.hq_theme_color;
        String title = getString(R.string.hq_quotation);
        if (changeInfo != null) {
            if (changeInfo.titleBg != 0) {
                bgRes = changeInfo.titleBg;
            }
            if (!TextUtils.isEmpty(changeInfo.titleStr)) {
                title = changeInfo.titleStr;
            }
        }

        View view = inflater.inflate(R.layout.hq_fragment_multiquote, container, false);
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mMarketSelectLayout = (LinearLayout) view.findViewById(R.id.market_select_layout);
        mImgBtnRefresh = (ImageButton) view.findViewById(R.id.imgBtn_multiquote_refresh);
        mRgMarketType = (MarketTypeRadioGroup) view.findViewById(R.id.rg_multiquote_type);
        mRgMarket = (RadioGroup) view.findViewById(R.id.rg_multiquote_market);
        mScrollMarket = (HorizontalScrollView) view.findViewById(R.id.scroll_multiquote_market);
        mImgBtnMarketSort = (ImageButton) view.findViewById(R.id.imgBtn_multiquote_market_setting);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_multiquote_search);

        mRgMarketType.setmOnTypeCheckedChangedListener(onTypeChangedListener);
        mRgMarket.setOnCheckedChangeListener(onMarketChangedListener);
        mImgBtnRefresh.setOnClickListener(this);
        mImgBtnSearch.setOnTouchListener(onTouchListener);
        mImgBtnMarketSort.setOnClickListener(this);

        // One SortType per trade type, so each type keeps its own sort column, order and chosen
        // market.
        int[] mainTradeType = mQuotationManager.getQuotationStartInfo().getTradeTypes();
        mSortTypes = new SparseArray<>();
        for (int i = 0; i < mainTradeType.length; i++) {
            mSortTypes.put(mainTradeType[i], new SortType());
        }
        mRgMarketType.setMarketTypes(mainTradeType, title);
        titleLayout.setBackgroundResource(bgRes);

        mMultiQuoteView = (MultiQuoteView) view.findViewById(R.id.multiQuoteView);
        mQuotationListView = mMultiQuoteView.getQuotationListView();
        mMultiQuoteAdapter = new MultiQuoteAdapter(mContext);
        mMultiQuoteView.setAdapter(mMultiQuoteAdapter);

        mQuotationListView.setOnItemClickListener(onCommodityClickListener);
        mMultiQuoteView.addOnCustomScrollListener(onListScrollListener);

        // The adapter reads commodity properties from the service's shared table to fill its
        // cells.
        mMultiQuoteAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());

        // The header starts with the first trade type's columns, so the start info must list at
        // least one trade type.
        initColumnTitle(mainTradeType[0]);
        // Saved market selections are reconciled with the current market list before any tabs are
        // built from them.
        mergeMarketInfo();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册监听
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        // Writes the saved market id into the saved type's SortType before that type is checked,
        // so initMarketTab can re-select the same market tab.
        int type = mSharedUtil.getLastCheckedType();
        if (mSortTypes.get(type) != null) {
            mSortTypes.get(type).marketId = mSharedUtil.getLastCheckedMarketId();
        }
        mRgMarketType.checkRadioByType(type);
        //开始请求行情
        startRequestRunnable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销监听
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
    }

    @Override
    public void onDestroy() {
        // Saves the checked type and the service's current market id so the next view creation can
        // restore them.
        mSharedUtil.setLastCheckedType(mCurModeType);
        mSharedUtil.setLastCheckedMarketId(mConnectionService.getCurMarketID());
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, polling stops. When shown again, the theme is refreshed and polling
        // restarts.
        if (hidden) {
            //停止刷新行情
            stopRequestRunnable();
        } else {
            //开始刷新行情
            mMultiQuoteView.refreshTheme();
            startRequestRunnable();

            // When the manager's jump flag is 0 and a market and commodity id are both stored, as
            // onCommodityClickListener records them, the detail page for that commodity is
            // reopened with no transition animation.
            QuotationManager quotationManager = QuotationManager.getInstance();
            if (quotationManager.getJumpToDetailPage() == 0) {
                final String jumpMarketId = quotationManager.getJumpMarketId();
                final String jumpCommodityId = quotationManager.getJumpCommodityId();
                if (!TextUtils.isEmpty(jumpMarketId) && !TextUtils.isEmpty(jumpCommodityId)) {
                    Bundle intentBundle = CommodityDetailActivity.getIntentBundle(0, jumpMarketId, jumpCommodityId,
                            E_KLineOrMin.MINLINE, null, true);
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    intent.putExtras(intentBundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling restarts here only when the fragment is not hidden; a hidden fragment is
        // restarted by onHiddenChanged instead.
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

    /**
     * 初始化 商品板块tab
     */
    private void initMarketTab(int tradeType) {
        // Rebuilds the tabs from the saved selection for this trade type, in saved order, keeping
        // only ids found in the service's market table. An empty or null table leaves everything
        // unchanged.
        Map<String, MarketDataVO> dataVOTable = mConnectionService.getMarketDataTable();
        if (dataVOTable == null || dataVOTable.isEmpty()) {
            return;
        }

        // Empties the rows, the cache and the adapter count, so rows from the previous type are
        // not shown while the new tab loads.
        mSortList.clear();
        mSortCache = new SortNewResponseVO.Sort[0];
        mMultiQuoteAdapter.setSortCache(mSortCache);
        mMultiQuoteAdapter.setCount(0);
        mRgMarket.removeAllViews();
        mRgMarket.clearCheck();
        int margin = DisplayUtil.dip2px(mContext, MARKET_MARGIN);

        List<String> selectedMarketList = null;
        // The first saved entry whose trade type matches supplies the market ids to show.
        List<MarketSortVO> marketSortList = mSharedUtil.getMarketSortList();
        if (marketSortList != null) {
            for (MarketSortVO sortVO : marketSortList) {
                if (sortVO.getTradeType() == tradeType) {
                    selectedMarketList = sortVO.selectedMarketList;
                    break;
                }
            }
        }

        String checkedMarketId = "";
        if (selectedMarketList != null && selectedMarketList.size() > 0) {
            if (dataVOTable == null || dataVOTable.size() <= 0) {
                return;
            }

            for (int i = 0; i < selectedMarketList.size(); i++) {
                MarketDataVO vo = dataVOTable.get(selectedMarketList.get(i));
                if (vo != null) {
                    RadioButton radioButton = new RadioButton(mContext);
                    // The button id is the index in the selected list, so ids skip an index when a
                    // market is missing from the table. onMarketChangedListener finds the button
                    // by this id and reads the market id from the tag.
                    radioButton.setId(i);
                    radioButton.setText(vo.marketName);
                    radioButton.setTag(vo.marketID);

                    //没有选择框按钮
                    ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    radioButton.setButtonDrawable(drawable);

                    radioButton.setBackgroundResource(R.color.hq_transparent);
                    radioButton.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
                    radioButton.setPadding(margin, 0, margin, 0);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mRgMarket.addView(radioButton, layoutParams);
                }
            }

            if (mRgMarket.getChildCount() > 0) {
                // Selects the tab whose tag equals the market remembered for this type. It falls
                // back to the first tab when no market is remembered or none matches.
                if (mSortTypes.get(tradeType) != null) {
                    checkedMarketId = mSortTypes.get(tradeType).marketId;
                }
                int selectId = 0;
                if (!TextUtils.isEmpty(checkedMarketId)) {
                    for (int i = 0; i < mRgMarket.getChildCount(); i++) {
                        if (checkedMarketId.equals(mRgMarket.getChildAt(i).getTag())) {
                            selectId = i;
                            break;
                        }
                    }
                }
                final RadioButton rbChecked = (RadioButton) mRgMarket.getChildAt(selectId);
                // Checking the tab runs onMarketChangedListener, which loads that market.
                rbChecked.setChecked(true);

                // After layout, the tab strip is scrolled to centre the checked tab. For example,
                // a tab at left 500 with width 100 in a 400-wide strip gives scrollX 500 - (400 -
                // 100) / 2 = 350. The listener then removes itself so it runs once.
                mScrollMarket.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int scrollX = rbChecked.getLeft() - (mScrollMarket.getWidth() - rbChecked.getWidth()) / 2;
                        mScrollMarket.scrollTo(scrollX, 0);
                        mScrollMarket.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        } else {
            // With no saved selection for this type there is no current market.
            mCurMarketId = "";
        }

        // With no tabs built, the dialog is dismissed. If the fragment is resumed and visible and
        // the start info is not single-market, the market sort screen opens so markets can be
        // chosen; its result comes back to onActivityResult.
        if (mRgMarket.getChildCount() == 0) {
            dismissDialog();
            if (isResumed() && isVisible() && !QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket()) {
                Intent intent = MarketSortActivity.getStartIntent(mContext, mCurModeType);
                getActivity().startActivityForResult(intent, MARKET_SORT_CODE);
            }
        }
    }

    /**
     * 设置行情标题
     */
    private void initColumnTitle(int tradeType) {
        // The column set depends on the trade type: 3 uses the quote items, 4 the order items, 1
        // the issue items, and any other value the multi-quote items. A SortType must exist for
        // the type.
        SortType sortType = mSortTypes.get(tradeType);
        int[] items;
        switch (tradeType) {
            case 3:
                items = TitleTagVO.DEFAULT_QUOTE_ITEMS;
                break;
            case 4:
                items = TitleTagVO.DEFAULT_ORDER_ITEMS;
                break;
            case 1:
                items = TitleTagVO.DEFAULT_ISSUE_ITEMS;
                break;
            default:
                items = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
                break;
        }

        final RowView titleView = mMultiQuoteView.getTitleView();
        String nameRes = getString(R.string.hq_name_and_code);
        titleView.setColumnCount(items.length);
        titleView.setHeadText(nameRes, "");

        AdjustSizeTextView nameView = titleView.getNameView();
        nameView.setMaxTextSize(DisplayUtil.dip2px(mContext, TITLE_TEXT_SIZE));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        // The name column gets tag 102 so onTitleClickListener can sort by it like any other
        // column. It shows an arrow when 102 is the current sort tag.
        nameView.setTag(102);
        nameView.setOnClickListener(onTitleClickListener);
        // Order 0 shows an up arrow and order 1 a down arrow; any other order shows no arrow.
        if (102 == sortType.mSortTag) {
            if (sortType.mSequenceType == 0) {
                titleView.getNameView().setText(nameRes + "\u2191");
            } else if (sortType.mSequenceType == 1) {
                titleView.getNameView().setText(nameRes + "\u2193");
            }
        }
        for (int i = 0; i < items.length; i++) {
            // Each label comes from TitleTagVO for the column's tag and trade type, with an arrow
            // appended on the current sort column.
            int titleRes = TitleTagVO.getResByTag(items[i], tradeType);
            String name = getString(titleRes);
            //设置文字右下标
            if (items[i] == sortType.mSortTag) {
                if (sortType.mSequenceType == 0) name += "\u2191";
                else if (sortType.mSequenceType == 1) name += "\u2193";
            }
            TextView textView = titleView.getColumnTextView(i);
            // The tag carries the column item that onTitleClickListener reads to choose the sort
            // field.
            textView.setTag(items[i]);
            textView.setOnClickListener(onTitleClickListener);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
            textView.setText(name);
            textView.layout(textView.getLeft(), textView.getTop(), textView.getRight(), textView.getBottom());
        }
        // The adapter gets the same tag array, so the row cells line up with the header columns.
        mMultiQuoteAdapter.setColumnTagArrays(items);
        //必须在view创建成功后，设置标题view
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
        int id = v.getId();
        // Refresh clears the cached rows, keeping the adapter's current count, and restarts
        // polling only when a market is chosen. The progress dialog is requested in both cases.
        if (id == R.id.imgBtn_multiquote_refresh) {
            if (!TextUtils.isEmpty(mConnectionService.getCurMarketID())) {
                mSortList.clear();
                mSortCache = new SortNewResponseVO.Sort[mMultiQuoteAdapter.getCount()];
                mMultiQuoteAdapter.setSortCache(mSortCache);
                startRequestRunnable();
            }
            showProgressDialogIfVisible();
        } else if (id == R.id.imgBtn_multiquote_market_setting) {
            // The market sort screen needs the market table; when the table is empty or null, a
            // network-problem toast is shown instead.
            Map<String, MarketDataVO> dataVOTable = mConnectionService.getMarketDataTable();
            if (dataVOTable == null || dataVOTable.isEmpty()) {
                Toast.makeText(mContext, R.string.hq_net_work_have_problem, Toast.LENGTH_SHORT).show();
                return;
            }
            // Saves the current market so the sort screen and the next launch can see it.
            mSharedUtil.setLastCheckedMarketId(mCurMarketId);
            Intent intent = MarketSortActivity.getStartIntent(mContext, mCurModeType);
            getActivity().startActivityForResult(intent, MARKET_SORT_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers change anything; the request code decides whether the header or
        // the market tabs are rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TITLE_SETTING_CODE) {
                //标题更改
                initColumnTitle(mCurModeType);
                mMultiQuoteAdapter.notifyDataSetChanged();
            } else if (requestCode == MARKET_SORT_CODE) {
                //板块设置改变
                initMarketTab(mCurModeType);
            }
        }
    }

    /**
     * 开始执行 请求行情指令
     */
    private void startRequestRunnable(boolean isForceRequest) {
        // Does nothing when the fragment is not visible, unless forced. onViewCreated forces it
        // because the view may not yet count as visible at that point.
        if (!isVisible() && !isForceRequest) return;
        if (TextUtils.isEmpty(mCurMarketId)) showProgressDialog();
        //注册监听
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        // Rebuilds the header and tabs when no tab exists yet or a refresh was asked for;
        // otherwise it only requests missing data for the current market.
        if (mRgMarket.getChildCount() == 0 || mIsNeedRefreshMarket) {
            mIsNeedRefreshMarket = false;
            initColumnTitle(mCurModeType);
            //请求商品属性
            initMarketTab(mCurModeType);
        } else if (!TextUtils.isEmpty(mCurMarketId)) {
            getCommodityData(mCurMarketId);
        }
        //开始请求行情
        mPreAskDataDate = 0;
        mPreAskDataTime = 0;
        mAskDataForTimeSpace = mSharedUtil.getAskDataForTimeSpace();
        // With a positive interval, the service page is set to -100 and the runnable is posted to
        // the handler, after removing any pending copy so only one chain runs. Otherwise the
        // runnable runs once right away.
        if (mAskDataForTimeSpace > 0) {
            mConnectionService.setCurPage(-100);
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            mHandler.post(mAskDataOnTimerRunnable);
        } else {
            mAskDataOnTimerRunnable.run();
        }
    }

    private void startRequestRunnable() {
        startRequestRunnable(false);
    }

    /**
     * 停止执行 请求行情指令
     */
    private void stopRequestRunnable() {
        //注销监听
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        // Cancels the pending timer. The service page is changed to -100 only if it is currently
        // 0.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        if (mConnectionService.getCurPage() == 0) {
            mConnectionService.setCurPage(-100);
        }
    }

    /**
     * 给MarketSort添加数据
     */
    private void mergeMarketInfo() {
        // Writes back a market selection that matches the start info's market list. In
        // single-market mode the selector is hidden and the saved list is replaced by one entry
        // per market.
        QuotationStartInfoVO quotationStartInfo = mQuotationManager.getQuotationStartInfo();
        if (quotationStartInfo == null) {
            return;
        }

        int[] mainTradeType = quotationStartInfo.getTradeTypes();
        List<MarketSortVO> marketSortList = mSharedUtil.getMarketSortList();
        // Copied so that removing matched markets does not alter the start info's own list.
        List<QuotationStartInfoVO.FrameMarketInfo> hqMarkets = new ArrayList<>(quotationStartInfo.getMarketList());
        if (hqMarkets.size() > 0) {
            if (quotationStartInfo.isSingleMarket()) {
                mMarketSelectLayout.setVisibility(View.GONE);
                marketSortList = new ArrayList<>();
                for (QuotationStartInfoVO.FrameMarketInfo info : hqMarkets) {
                    MarketSortVO sortVO = new MarketSortVO();
                    sortVO.tradeType = String.valueOf(info.tradeType);
                    sortVO.selectedMarketList = new ArrayList<>();
                    sortVO.selectedMarketList.add(info.hqMarketID);
                    marketSortList.add(sortVO);
                }
            } else if (marketSortList != null && marketSortList.size() > 0) {
                // For each trade type, finds its saved entry or appends an empty one. Ids not
                // present in the remaining market copy are removed. Each matched market is taken
                // out of the copy, which is shared across types, so an id is kept only once: saved
                // [A, B, A] with markets [A, B] becomes [A, B].
                for (int i = 0; i < mainTradeType.length; i++) {
                    List<String> selectedMarkets = null;
                    MarketSortVO sortVO = null;
                    for (MarketSortVO vo : marketSortList) {
                        if (vo.getTradeType() == mainTradeType[i]) {
                            sortVO = vo;
                            selectedMarkets = vo.selectedMarketList;
                            break;
                        }
                    }
                    if (sortVO == null) {
                        sortVO = new MarketSortVO();
                        sortVO.tradeType = String.valueOf(mainTradeType[i]);
                        marketSortList.add(sortVO);
                    }
                    if (selectedMarkets != null && selectedMarkets.size() > 0) {
                        for (Iterator<String> iterator = selectedMarkets.iterator(); iterator.hasNext(); ) {
                            final String hqMarketID = iterator.next();
                            boolean isRemove = true;
                            for (Iterator<QuotationStartInfoVO.FrameMarketInfo> hqMarketIterator = hqMarkets.iterator();
                                 hqMarketIterator.hasNext(); ) {
                                if (TextUtils.equals(hqMarketIterator.next().hqMarketID, hqMarketID)) {
                                    hqMarketIterator.remove();
                                    isRemove = false;
                                    break;
                                }
                            }
                            if (isRemove) {
                                iterator.remove();
                            }
                        }
                    } else {
                        sortVO.selectedMarketList = new ArrayList<>();
                    }
                }
            }
        }
        // The merged list, or the single-market list, is saved and is what initMarketTab reads
        // later.
        mSharedUtil.setMarketSort(marketSortList);
    }

    private void getCommodityData(String marketId) {
        // Requests only what the cached market data lacks: properties when never fetched, trade
        // sections when empty, and market date when not set. A market missing from the table gets
        // all three requests.
        MarketDataVO dataVO = mConnectionService.getMarketDataTable().get(marketId);
        //2.获取单个商品属性
        if (dataVO == null || dataVO.preGetCommodityPropertyDate <= 0) {
            CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
            requestVO.marketID = marketId;
            requestVO.date = 0;
            requestVO.time = 0;
            mConnectionService.askForData(requestVO);
        }
        //3.获取市场交易节
        if (dataVO == null || dataVO.tradeSectionList == null || dataVO.tradeSectionList.size() <= 0) {
            TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
            requestVO.marketID = marketId;
            mConnectionService.askForData(requestVO);
        }
        //4.获取市场时间
        if (dataVO == null || dataVO.date <= 0) {
            DateTimeRequestVO requestVO = new DateTimeRequestVO();
            requestVO.marketID = marketId;
            mConnectionService.askForData(requestVO);
        }
    }

    /**
     * 返回行情信息
     */
    private void receiveSortResponse(SortNewResponseVO sortResponseVO) {
        // Drops the response unless the list is idle, it has rows, it belongs to the current
        // market, and its sort type, order and one-based range match the latest request. For
        // example, visible positions 10..19 are requested as 11..20, and the response must carry
        // 11 and 20.
        List<SortNewResponseVO.Sort> sortList = sortResponseVO.sortList;
        if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        if (sortList.size() == 0) {
            return;
        }
        if (!TextUtils.equals(mConnectionService.getCurMarketID(), sortResponseVO.marketID)) {
            return;
        }
        SortType sortType = mSortTypes.get(mCurModeType);
        if (sortResponseVO.sortType != sortType.mSortType ||
                sortResponseVO.sequenceType != sortType.mSequenceType ||
                sortResponseVO.startNumber != mStartNum + 1 ||
                sortResponseVO.endNumber != mEndNum + 1) {
            return;
        }

        // The first response after a reset sets the adapter's visible window.
        if (mPreAskDataDate == 0 && mPreAskDataTime == 0) {
            mMultiQuoteAdapter.setVisiblePosition(mStartNum, mEndNum);
        }
        GnntLog.i(TAG, "receive " + sortList.size() + " marketId:" + mConnectionService.getCurMarketID()
                + " -- first:" + mStartNum + " -- end:" + mEndNum);

        //第一次返回数据，直接添加进去
        if (mSortList.size() == 0) {
            // Rows with a commodity id already in mSortList replace it in place and new ids are
            // appended, so each commodity appears once in the window.
            mSortList.addAll(sortList);
        } else {
            //遍历mSortList，存在更新mSortList数据，不存在添加
            for (int i = 0; i < sortList.size(); i++) {
                boolean exist = false;

                for (int j = 0; j < mSortList.size(); j++) {
                    if (mSortList.get(j).commodityID.equals(sortList.get(i).commodityID)) {
                        exist = true;
                        //替换原来的成员
                        mSortList.set(j, sortList.get(i));
                        break;
                    }
                }

                if (!exist) {
                    mSortList.add(sortList.get(i));
                }
            }
        }

        // Copies mSortList into the cache starting at mStartNum and skips indexes past its end.
        // For example, mStartNum 10 with 12 rows and cache length 20 fills 10..19 and drops the
        // last two rows.
        if (mSortCache != null) {
            for (int i = 0; i < mSortList.size(); i++) {
                if (mStartNum + i < mSortCache.length) {
                    mSortCache[mStartNum + i] = mSortList.get(i);
                }
            }
        }

        // Stored and sent with the next request from the timer.
        mPreAskDataDate = sortResponseVO.date;
        mPreAskDataTime = sortResponseVO.time;

        mMultiQuoteAdapter.setSortList(mSortList);

        // Redrawing waits while the table scrolls sideways; onHorizontalScrollStop calls
        // notifyDataSetChanged afterwards.
        if (!mQuotationListView.isHorizontalScrolling()) {
            mMultiQuoteAdapter.notifyDataSetChanged();
        }
        dismissDialog();
    }

    private void showSettingWindow() {
        // The popup is built once and reused. Outside touch, focus and a transparent background
        // let a tap outside close it, and calls made while it is showing do nothing.
        if (mSettingWindow == null) {
            View view = View.inflate(mContext, R.layout.hq_pop_multiquote_setting, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_setting_title);
            TextView tvStyle = (TextView) view.findViewById(R.id.tv_setting_style);
            TextView tvRefreshTime = (TextView) view.findViewById(R.id.tv_setting_refresh_time);

            tvTitle.setOnClickListener(onSettingItemClickListener);
            tvStyle.setOnClickListener(onSettingItemClickListener);
            tvRefreshTime.setOnClickListener(onSettingItemClickListener);

            mSettingWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSettingWindow.setOutsideTouchable(true);
            //设置焦点
            mSettingWindow.setFocusable(true);
            mSettingWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (mSettingWindow.isShowing()) {
            return;
        }
        mSettingWindow.showAsDropDown(mImgBtnRefresh);
    }

    private void jumpToSearchActivity() {
        Intent intent = CommoditySearchActivity.getStartIntent(mContext, 0);
        startActivity(intent);
    }

    public void needRefreshMarket() {
        // Only sets the flag while the fragment is neither being removed nor detached; the next
        // startRequestRunnable consumes it.
        if (!isRemoving() && !isDetached()) {
            mIsNeedRefreshMarket = true;
        }
    }

    /**
     * Search-button touches go through the gesture detector so that single and double taps can be
     * told apart.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

    };
    public GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap opens search after 300 ms, which leaves room for a double tap to cancel
            // it.
            mHandler.removeCallbacks(jumpToSearchRunnable);
            mHandler.postDelayed(jumpToSearchRunnable, 300);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap cancels the pending search and asks for the server name, which is shown
            // in a toast when the response arrives.
            mHandler.removeCallbacks(jumpToSearchRunnable);
            GetServiceNameRequest request = new GetServiceNameRequest();
            mConnectionService.askForData(request);
            return true;
        }
    };

    Runnable jumpToSearchRunnable = new Runnable() {
        @Override
        public void run() {
            jumpToSearchActivity();
        }
    };
    QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO repVO) {
            // Dispatches on protocol number. Case 1 restarts polling only when resumed, case 3
            // sends a request at once, 0x1A is a sort response, and 0x16 carries the server name.
            switch (repVO.getProtocolName()) {
                case 1://行情Socket连接成功
                    if (MultiQuoteFragment.this.isResumed()) {
                        startRequestRunnable();
                    }
                    break;
                case 3:
                    mAskDataOnTimerRunnable.run();
                    break;
                case 0x1A:
                    receiveSortResponse((SortNewResponseVO) repVO);
                    break;
                case 0x16:
                    GetServiceNameResponse nameResponse = (GetServiceNameResponse) repVO;
                    Toast.makeText(mContext, "您当前连接服务器：" + nameResponse.getServicerName(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
        @Override
        public void onTypeCheckedChange(int type) {
            // Switching type rebuilds the header and tabs and resets scrolling; the tab checked in
            // initMarketTab then loads its market.
            showProgressDialogIfVisible();
            mCurModeType = type;
            initColumnTitle(mCurModeType);
            initMarketTab(mCurModeType);
            mMultiQuoteView.restoreScrollStatus();
        }
    };
    RadioGroup.OnCheckedChangeListener onMarketChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Setting the flag pauses the timer until the list's layout callback below sends the
            // first request for the new market.
            mIsSwitchMarket = true;
            View checkView = group.findViewById(checkedId);
            if (checkView == null) return;

            // The market id comes from the tab's tag and is stored both in this type's SortType
            // and in the service.
            mCurMarketId = checkView.getTag().toString();
            if (mSortTypes.get(mCurModeType) != null) {
                mSortTypes.get(mCurModeType).marketId = mCurMarketId;
            }
            mConnectionService.setCurMarketID(mCurMarketId);
            mPreAskDataDate = 0;
            mPreAskDataTime = 0;
            mSortList.clear();

            // The cache is sized to the old count first. When market data exists, the count and
            // cache are resized to the market's commodity count.
            mSortCache = new SortNewResponseVO.Sort[mMultiQuoteAdapter.getCount()];
            mMultiQuoteAdapter.setSortCache(mSortCache);

            MarketDataVO dataVO = mConnectionService.getMarketDataTable().get(mCurMarketId);
            if (dataVO != null) {
                // One-shot listener: after the list lays out with the new count, it clears the
                // switch flag, sends the first request and then removes itself.
                mQuotationListView.setOnCustomLayoutChangedListener(new TableListView.OnCustomLayoutChangedListener() {
                    @Override
                    public void onLayoutChanged() {
                        if (mIsSwitchMarket) {
                            mIsSwitchMarket = false;
                            mAskDataOnTimerRunnable.run();
                        }
                        mQuotationListView.setOnCustomLayoutChangedListener(null);
                    }
                });
                mMultiQuoteAdapter.setCount(dataVO.commodityNum);
                mSortCache = new SortNewResponseVO.Sort[dataVO.commodityNum];
                mMultiQuoteAdapter.setSortCache(mSortCache);
            }
            getCommodityData(mCurMarketId);
            mMultiQuoteView.restoreScrollStatus();
            showProgressDialogIfVisible();
        }
    };
    TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // On becoming idle, a changed visible window resets the rows and requests the new
            // window at once; an unchanged window does nothing.
            mScrollState = scrollState;
            if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mStartNum == mQuotationListView.getFirstVisiblePosition()
                        && mEndNum == mQuotationListView.getLastVisiblePosition()) {
                    return;
                }
                showProgressDialogIfVisible();
                mPreAskDataDate = 0;
                mPreAskDataTime = 0;
                mSortList.clear();
                mAskDataOnTimerRunnable.run();
                GnntLog.i(TAG, "first-" + mStartNum + " --- last- " + mEndNum);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Stops a fling once the first visible row is more than 8 rows from the last requested
            // start. For example, with mStartNum 0, reaching row 9 stops it.
            if (Math.abs(firstVisibleItem - mStartNum) > SCROLL_MAX_POSITION) {
                view.smoothScrollBy(0, 0);
            }
        }

        @Override
        public void onHorizontalScroll(int scrollX) {
        }

        @Override
        public void onHorizontalScrollStop() {
            // Redraws the rows whose update was held back during sideways scrolling.
            mMultiQuoteAdapter.notifyDataSetChanged();
        }
    };
    View.OnClickListener onSettingItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title item opens a screen, for a result. Every item dismisses the popup.
            if (v.getId() == R.id.tv_setting_title) {
                Intent intent = new Intent(mContext, QuotationTitleSettingActivity.class);
                startActivityForResult(intent, TITLE_SETTING_CODE);
            }
            mSettingWindow.dismiss();
        }
    };
    AdapterView.OnItemClickListener onCommodityClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //得到sort，传递给详情表头
            int jumpIndex = position - mStartNum;
            if (jumpIndex < 0 || jumpIndex >= mSortList.size()) {
                return;
            }
            SortNewResponseVO.Sort sort = mSortList.get(jumpIndex);
            String marketId = sort.marketID;
            String commodityId = sort.commodityID;
            Bundle bundle = CommodityDetailActivity.getIntentBundle(0, marketId, commodityId, E_KLineOrMin.MINLINE, null, true);
            Intent intent = new Intent(getActivity(), CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

            // Records the jump so onHiddenChanged can reopen this detail page when the fragment is
            // shown again.
            QuotationManager quotationManager = QuotationManager.getInstance();
            quotationManager.setJumpToDetailPage(0);
            quotationManager.setJumpMarketId(marketId);
            quotationManager.setJumpCommodityId(commodityId);
        }
    };

    View.OnClickListener onTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null) return;
            // The tag is the column item; a negative sort field from TitleTagVO means the column
            // cannot be sorted.
            int tag = Integer.parseInt(view.getTag().toString());
            byte sortFiled = TitleTagVO.getSortTypeByTag(tag);//注意多表头时，未定义字段不做处理
            if (sortFiled < 0) return;
            SortType sortType = mSortTypes.get(mCurModeType);
            //判断是否切换排序类型
            if (sortFiled == sortType.mSortType) {
                if (sortType.mSequenceType == 0) {
                    sortType.mSequenceType = 1;
                } else {
                    sortType.mSequenceType = 0;
                }
            } else {
                sortType.mSortType = sortFiled;
                sortType.mSortTag = tag;
                sortType.mSequenceType = 0;
            }
            //恢复数据
            mQuotationListView.setSelection(0);
            initColumnTitle(mCurModeType);
            mPreAskDataDate = 0;
            mPreAskDataTime = 0;
            mSortList.clear();
            mSortCache = new SortNewResponseVO.Sort[mMultiQuoteAdapter.getCount()];
            mMultiQuoteAdapter.setSortCache(mSortCache);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAskDataOnTimerRunnable.run();
                }
            }, 100);

            if (!TextUtils.isEmpty(mCurMarketId)) showProgressDialogIfVisible();
        }
    };

    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes its own pending copy so direct calls do not start a second chain.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            // Sends only when the list has rows, the fragment is visible and scrolling is idle.
            // Positions are sent one-based, so visible 0..9 are requested as 1..10.
            if (mQuotationListView.getChildCount() > 0 && isVisible() && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mStartNum = mQuotationListView.getFirstVisiblePosition();
                mEndNum = mQuotationListView.getLastVisiblePosition();
                // Skips the request when the last position is before the first or a market switch
                // is pending. Returning here also skips the rescheduling below, so polling stays
                // stopped until something calls run again.
                if (mEndNum < mStartNum || mIsSwitchMarket) {
                    //防止发送startNum--1的问题;防止行情返回时，切换其他板块；
                    return;
                }
                SortType type = mSortTypes.get(mCurModeType);
                SortNewRequestVO requestVO = new SortNewRequestVO();
                requestVO.marketID = mConnectionService.getCurMarketID();
                requestVO.startNum = mStartNum + 1;
                requestVO.endNum = mEndNum + 1;
                requestVO.sortType = type.mSortType;
                requestVO.sequenceType = type.mSequenceType;
                requestVO.date = mPreAskDataDate;
                requestVO.time = mPreAskDataTime;
                mConnectionService.askForData(requestVO);
            }

            // A positive interval reposts the runnable; zero or less sets the service page to 0
            // instead.
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                //设置0，表示不在刷新
                mConnectionService.setCurPage(0);
            }
        }
    };
}
