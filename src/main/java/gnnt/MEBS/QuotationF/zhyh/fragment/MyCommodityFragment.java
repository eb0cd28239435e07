/*
 * Shows the user's saved watch-list quotes for one trade mode at a time as a table and keeps the
 * visible rows up to date. Entries saved in SharedPreferences (mLocalList) are rebuilt by
 * refreshMyCommodityData into mAdapterList. That list is grouped by market, gets an optional
 * market header row per market, and is sorted by the per-mode SortType held in mSortTypes.
 * getAllQuoteData requests quotes for a whole mode, mAskDataOnTimerRunnable re-requests the
 * visible rows on a timer, and getCommodityData requests missing property records. Responses
 * arrive through quotationListener and are merged into the service's shared quote map before the
 * list is rebuilt. onStart, onStop and onHiddenChanged call startRequestRunnable and
 * stopRequestRunnable, which start or stop polling and switch the service's current page.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自选行情首页列表
 */
public class MyCommodityFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MyCommodityFragment";
    /**列头文字字号*/
    public static final int TITLE_TEXT_SIZE = 15;

    /**行情连接Service*/
    private QuotationConnectionService mConnectionService;
    /**当前推送报价项目的开始位置*/
    private int mStartNum = 0;
    /**当前推送报价项目的结束位置*/
    private int mEndNum = 0;
    /**简单缓存，商品的中文名称*/
    private Map<String, String> mNameCache;
    private TableListView mQuotationListView;
    private MarketTypeRadioGroup mRgMarketType;
    private MyCommodityAdapter mMyCommodityAdapter;
    private MyCommodityView mMyCommodityView;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**自选合约列表*/
    private List<MyCommodityVO> mLocalList;
    /**适配器列表*/
    private List<MyCommodityResponseVO.MyCommodityQuote> mAdapterList;
    private TextView mTvEdit;
    private ImageButton mImgBtnRefresh, mImgBtnSearch;
    /**请求自选行情的时间间隔*/
    private int mAskDataForTimeSpace = 0;
    private SharedPreferenceUtils mShareUtil;
    /**定时请求行情的Handler*/
    private Handler mHandler = new Handler();
    /**当前所选市场类型*/
    private int mCurModeType = -1;//默认先不选
    /**存储不同市场类型的排序条件*/
    private SparseArray<SortType> mSortTypes;

    /**
     * Orders quotes by the single column selected by sortType, comparing ascending and negating
     * the result when isDescend is non-zero. A sortType code with no case here (4 or 8, for
     * example) leaves i at 0, so every pair compares equal and the stable Collections.sort keeps
     * the input order.
     */
    public class ComparatorMyCommodity implements Comparator<MyCommodityResponseVO.MyCommodityQuote> {
        private byte isDescend;
        private byte sortType;

        public ComparatorMyCommodity(byte sortType, byte isDescend) {
            this.sortType = sortType;
            this.isDescend = isDescend;
        }

        @Override
        public int compare(MyCommodityResponseVO.MyCommodityQuote o1, MyCommodityResponseVO.MyCommodityQuote o2) {
            // Stays 0 when the two values are equal, so equal rows keep their relative order.
            int i = 0;
            switch (sortType) {
                case 0:
                    // Commodity IDs are compared as strings, so "10" sorts before "9".
                    i = o1.commodityID.compareTo(o2.commodityID);
                    break;
                case 1://最新
                    if (o1.curPrice < o2.curPrice) {
                        i = -1;
                    } else if (o1.curPrice > o2.curPrice) {
                        i = 1;
                    }
                    break;
                case 2://涨量
                    float v1 = 0;
                    float v2 = 0;
                    // The change counts as 0 unless both prices are positive, so a commodity with
                    // no current price sorts as unchanged; for example, curPrice 105 and
                    // yesterBalancePrice 100 give 5.
                    if (o1.yesterBalancePrice > 0 && o1.curPrice > 0) {
                        v1 = o1.curPrice - o1.yesterBalancePrice;
                    }
                    if (o2.yesterBalancePrice > 0 && o2.curPrice > 0) {
                        v2 = o2.curPrice - o2.yesterBalancePrice;
                    }
                    if (v1 < v2) {
                        i = -1;
                    } else if (v1 > v2) {
                        i = 1;
                    }
                    break;
                case 3://涨幅
                    float rate1 = 0;
                    float rate2 = 0;
                    // Percent change against yesterBalancePrice; the non-zero check avoids
                    // dividing by zero, which leaves the rate at 0. For example, 105 against 100
                    // gives (5 / 100) * 100 = 5.0.
                    if (o1.yesterBalancePrice != 0) {
                        rate1 = (o1.curPrice - o1.yesterBalancePrice) / o1.yesterBalancePrice * 100;
                    }
                    if (o2.yesterBalancePrice != 0) {
                        rate2 = (o2.curPrice - o2.yesterBalancePrice) / o2.yesterBalancePrice * 100;
                    }
                    if (rate1 < rate2) {
                        i = -1;
                    } else if (rate1 > rate2) {
                        i = 1;
                    }
                    break;
                case 6://市值
                    if (o1.totalMoney < o2.totalMoney) {
                        i = -1;
                    } else if (o1.totalMoney > o2.totalMoney) {
                        i = 1;
                    }
                    break;
                case 5:
                    if (o1.amountRate < o2.amountRate) {
                        i = -1;
                    } else if (o1.amountRate > o2.amountRate) {
                        i = 1;
                    }
                    break;
                case 7://委托
                    if (o1.consignRate < o2.consignRate) {
                        i = -1;
                    } else if (o1.consignRate > o2.consignRate) {
                        i = 1;
                    }
                    break;
                case 9://总持仓
                    if (o1.totalAmount < o2.totalAmount) {
                        i = -1;
                    } else if (o1.totalAmount > o2.totalAmount) {
                        i = 1;
                    }
                    break;
            }
            // A sequence of 0 keeps the ascending result; any other value flips the sign, so i =
            // -1 becomes 1.
            if (isDescend == 0) {
                return i;
            } else {
                return 0 - i;
            }
        }
    }

    /**
     * Runs when another trade-mode button is chosen. The titles are rebuilt first so the arrow and
     * tags match the new mode's SortType. A full quote request is then sent, and the list is
     * rebuilt with isNeedRequest true, so properties and the timer start after the next layout.
     */
    MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener
            = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
        @Override
        public void onTypeCheckedChange(int tradeMode) {
            // Must be set before the calls below: refreshMyCommodityData takes its SortType from
            // mCurModeType, not from its type argument.
            mCurModeType = tradeMode;
            initColumnTitle(mCurModeType);
            getAllQuoteData(mCurModeType);
            refreshMyCommodityData(mCurModeType, true);
            mMyCommodityView.restoreScrollStatus();
        }
    };
    /**列头点击监听器*/
    View.OnClickListener onTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Column views receive their tags in initColumnTitle; clicks on views without a tag,
            // on tag 121, or on tags with no sort type (negative result) do nothing.
            if (v.getTag() == null) {
                return;
            }
            int tag = Integer.parseInt(v.getTag().toString());
            if (tag == 121) {
                return;
            }
            byte sortType = TitleTagVO.getSortTypeByTag(tag);
            if (sortType < 0) {
                return;
            }
            // The SortType is changed in place, so each mode keeps its own choice. Clicking the
            // sorted column toggles the sequence between 0 and 1; clicking a different column
            // selects it and resets the sequence to 0 (ascending in the comparator).
            SortType mSortType = mSortTypes.get(mCurModeType);
            if (sortType == mSortType.mSortType) {
                if (mSortType.mSequenceType == 0) {
                    mSortType.mSequenceType = 1;
                } else {
                    mSortType.mSequenceType = 0;
                }
            } else {
                mSortType.mSortType = sortType;
                mSortType.mSortTag = tag;
                mSortType.mSequenceType = 0;
            }
            // Redraws the titles so the arrow moves, re-sorts the rows, and scrolls back to the
            // first row.
            initColumnTitle(mCurModeType);
            refreshMyCommodityData(mCurModeType, true);
            mQuotationListView.setSelection(0);
        }
    };

    /**报价表单项点击事件监听器*/
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map directly onto mAdapterList, and tapping a market header row does
            // nothing.
            MyCommodityResponseVO.MyCommodityQuote quote = mAdapterList.get(position);
            if(quote.isMarketLine){
                return;
            }
            String marketId = quote.marketID;
            String commodityId = quote.commodityID;
            // Opens the detail page with page code 7 in minute-line mode.
            Bundle bundle = CommodityDetailActivity.getIntentBundle(7, marketId, commodityId,
                    E_KLineOrMin.MINLINE, null, true);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            //记录本次打开详情页的信息，下次进入时，从重新定位
            QuotationManager manager = QuotationManager.getInstance();
            manager.setJumpToDetailPage(7);
            manager.setJumpMarketId(marketId);
            manager.setJumpCommodityId(commodityId);
        }
    };
    TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The saved state gates other work: the timer only sends requests while idle, and
            // refreshMyCommodityData only notifies the adapter while idle.
            mScrollState = scrollState;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                GnntLog.i(TAG, "first-"
                        + mStartNum + " --- last- "
                        + mEndNum);
                // mStartNum and mEndNum hold the range last requested. If the visible range has
                // not changed, a redraw is enough; otherwise the timer runs at once, recomputes
                // the range, and requests quotes and missing properties for the new rows.
                if(mStartNum==mQuotationListView.getFirstVisiblePosition()
                        &&mEndNum==mQuotationListView.getLastVisiblePosition()){
                    mMyCommodityAdapter.notifyDataSetChanged();
                    return;
                }
                // Running the task directly also cancels its pending post and reposts it, so the
                // polling interval restarts from this scroll.
                mAskDataOnTimerRunnable.run();
                getCommodityData(mStartNum, mEndNum);
                mMyCommodityAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHorizontalScroll(int offset) {
        }

        @Override
        public void onHorizontalScrollStop() {
            // Redraws once horizontal scrolling ends, because receiveMyCommodityResponse does not
            // rebuild the list while the table is scrolling sideways.
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    };
    /**定时请求自选合约行情*/
    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        // Each run first removes any queued copy of itself, so at most one copy is pending. When
        // the fragment is visible and the list is idle, it requests quotes for the visible
        // non-header rows. It then reposts itself according to mAskDataForTimeSpace.
        @Override
        public void run() {
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            if (mAdapterList == null || mAdapterList.isEmpty()) {
            } else {
                if (isVisible() && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The first and last visible positions form an inclusive range, and that range
                    // is remembered for the scroll check and for the delayed property request.
                    // Indexes past the end of the list are skipped.
                    mStartNum = mQuotationListView.getFirstVisiblePosition();
                    mEndNum = mQuotationListView.getLastVisiblePosition();
                    if (mStartNum < 0 || mEndNum < mStartNum) {
                    } else {
                        GnntLog.i(TAG, "request start " + mStartNum + " - end " + mEndNum);
                        MyCommodityRequestVO vo = new MyCommodityRequestVO();
                        for (int i = mStartNum; i <= mEndNum; i++) {
                            if (i < mAdapterList.size()) {
                                MyCommodityResponseVO.MyCommodityQuote quote = mAdapterList.get(i);
                                if(!quote.isMarketLine)
                                vo.myCommodityList.add(new CommodityInfo(quote.marketID, quote.commodityID));
                            }
                        }

                        mConnectionService.askForData(vo);
                    }
                }
            }
            // A positive interval other than Integer.MAX_VALUE reposts the task; for example, 3000
            // runs it again 3000 ms later. Integer.MAX_VALUE stops reposting and leaves the page
            // unchanged. Zero or a negative value also stops reposting and sets the service page
            // to 7.
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                mConnectionService.setCurPage(7);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The service is a shared singleton. The name cache is loaded from storage, falls back to
        // an empty map, is shared with the adapter, and is written back in onDestroyView.
        mConnectionService = QuotationConnectionService.getInstance();
        mShareUtil = new SharedPreferenceUtils(activity);
        mNameCache = MyCommodityNameUtil.getNameCacheMap(activity);
        if (mNameCache == null) {
            mNameCache = new HashMap<String, String>();
        }
        //加载本地自选合约记录
        initLocalMyCommodityData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title background and text default to the theme color and string. The start info's
        // ChangeInfo overrides each one only when it is non-zero or non-empty.
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        int titleBgRes = R.color.hq_theme_color;
        String titleStr = getString(R.string.hq_my_commodity);
        if(changeInfo!=null){
            if(changeInfo.titleBg!=0){
                titleBgRes = changeInfo.titleBg;
            }
            if(!TextUtils.isEmpty(changeInfo.titleStr)){
                titleStr = changeInfo.titleStr;
            }
        }

        View rootView = inflater.inflate(R.layout.hq_fragment_my_commodity, container, false);
        LinearLayout title_layout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        mTvEdit = (TextView) rootView.findViewById(R.id.tv_mycommodity_edit);
        mImgBtnRefresh = (ImageButton) rootView.findViewById(R.id.imgBtn_mycommodity_refresh);
        mImgBtnSearch = (ImageButton) rootView.findViewById(R.id.imgBtn_mycommodity_search);

        mTvEdit.setOnClickListener(this);
        mImgBtnRefresh.setOnClickListener(this);
        mImgBtnSearch.setOnClickListener(this);
        mRgMarketType = (MarketTypeRadioGroup) rootView.findViewById(R.id.rg_mycommodity_mode);
        mRgMarketType.setmOnTypeCheckedChangedListener(onTypeChangedListener);
        mMyCommodityView = (MyCommodityView) rootView.findViewById(R.id.myCommodityView);
        mQuotationListView = mMyCommodityView.getQuotationListView();
        mQuotationListView.setOnItemClickListener(onItemClickListener);
        // The adapter reads from this fragment's name cache and from the service's property table,
        // the same table that getCommodityData checks.
        mMyCommodityAdapter = new MyCommodityAdapter(mContext, mNameCache);
        mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
        mMyCommodityView.addOnCustomScrollListener(onListScrollListener);
        mMyCommodityView.setAdapter(mMyCommodityAdapter);

        // With a single market the floating header is turned off, and refreshMyCommodityData adds
        // no market header rows either.
        boolean mSingleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        /**只有一个市场时不需要单独的市场行头，因此不启用浮动视图*/
        mMyCommodityView.enableFloatView(!mSingleMarket);
        // One SortType is stored per trade mode. Every mode later passed to initColumnTitle or to
        // the sort code must be one of these keys, because SparseArray.get returns null for any
        // other key.
        int[] tradeModes = QuotationManager.getInstance().getQuotationStartInfo().getTradeTypes();
        mSortTypes = new SparseArray<SortType>();
        for (int i = 0; i < tradeModes.length; i++) {
            mSortTypes.put(tradeModes[i], new SortType());
        }
        mRgMarketType.setMarketTypes(tradeModes,titleStr);
        // When there is only one mode, the radio group gets a 30 dp left padding; otherwise its
        // padding is cleared.
        if(tradeModes.length==1){
            mRgMarketType.setPadding(DisplayUtil.dip2px(mContext,30),0,0,0);
        }else{
            mRgMarketType.setPadding(0,0,0,0);
        }
        title_layout.setBackgroundResource(titleBgRes);
        // Sets up titles for the first mode before any mode is selected; the first radio button is
        // then checked in onViewCreated.
        initColumnTitle(tradeModes[0]);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows the view's lifetime, since the listener updates views; it is
        // removed in onDestroyView.
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        // Checking the first button selects the initial mode; until then mCurModeType stays -1.
        if (mRgMarketType.getChildCount() > 0) {
            RadioButton childAt = (RadioButton) mRgMarketType.getChildAt(0);
            childAt.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        // Saves the name cache, which the adapter may have added to, so the next attach can load
        // it.
        MyCommodityNameUtil.setNameCacheMap(mContext, mNameCache);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRequestRunnable();
        } else {
            QuotationManager manager = QuotationManager.getInstance();
            //当前页面不可见，并且与当前tag则是跳转到详情页，那么就可以直接打开详情页
            if (manager.getJumpToDetailPage() == 7) {
                String jumpMarketId = manager.getJumpMarketId();
                String jumpCommodityId = manager.getJumpCommodityId();
                // If either ID is empty, the method returns here, so the theme refresh and the
                // polling restart below do not run.
                if (TextUtils.isEmpty(jumpMarketId) || TextUtils.isEmpty(jumpCommodityId)) {
                    return;
                }
                Bundle bundle = CommodityDetailActivity.getIntentBundle(7,
                        jumpMarketId, jumpCommodityId, E_KLineOrMin.MINLINE, null, true);
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Passing 0 for both transitions suppresses the animation, so the detail page
                // appears directly.
                getActivity().overridePendingTransition(0,0);
            }

            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment does not start polling here; it starts when onHiddenChanged reports it
        // shown.
        if (!isHidden()) {
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops whenever the fragment stops, whether or not it is hidden.
        stopRequestRunnable();
    }

    /**
     * 行情行业广播接收监听器
     */
    QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO repVO) {
            // Protocol 19 responses are merged into the shared map even when the fragment is not
            // resumed or visible, so the data is current when it is shown. Other protocols are
            // handled only while the fragment is resumed and visible.
            byte protocolName = repVO.getProtocolName();
            if (protocolName == 19) {
                receiveMyCommodityResponse((MyCommodityResponseVO) repVO);
            }
            if (!isResumed() || !isVisible()) {
                return;
            }
            switch (protocolName) {
                // Protocol 1 restarts polling and the list rebuild.
                case 1:
                    if (isResumed()) {
                        startRequestRunnable();
                    }
                    break;
                case 3:
                    if (mMyCommodityAdapter != null) {
                        mMyCommodityAdapter.notifyDataSetChanged();
                        // Protocol 3 redraws the rows, then after 500 ms requests any
                        // still-missing properties for the last requested range.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCommodityData(mStartNum, mEndNum);
                            }
                        }, 500);
                    }
                    break;
            }
        }
    };

    /**
     * 设置列的名称以及tag
     *
     * @param tradeMode 当前市场
     */
    private void initColumnTitle(int tradeMode) {
        // Chooses the column tags for the mode: 3, 1 and 4 each have their own set, and every
        // other mode uses the multi-quote set. Each column view stores its tag for
        // onTitleClickListener. The sorted column gets "↑" for sequence 0 or "↓" for sequence 1,
        // so a column titled X sorted with sequence 1 reads "X↓". The same tag array is passed to
        // the adapter so its cells line up with the titles.
        int[] tags = null;
        SortType sortType = mSortTypes.get(tradeMode);
        switch (tradeMode) {
            case 3:
                tags = TitleTagVO.DEFAULT_QUOTE_ITEMS;
                break;
            case 1:
                tags = TitleTagVO.DEFAULT_ISSUE_ITEMS;
                break;
            case 4:
                tags = TitleTagVO.DEFAULT_ORDER_ITEMS;
                break;
            default:
                tags = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
                break;
        }
        RowView titleView = mMyCommodityView.getTitleView();
        titleView.setHeadText(getString(R.string.hq_name_and_code),"");
        titleView.setColumnCount(tags.length);
        // The maximum size is converted to pixels with dip2px, while setTextSize takes the same
        // number in dip units.
        titleView.getNameView().setMaxTextSize(DisplayUtil.dip2px(mContext, TITLE_TEXT_SIZE));
        titleView.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        for (int i = 0; i < tags.length; i++) {
            int res = TitleTagVO.getResByTag(tags[i],tradeMode);
            String title = getString(res);
            if (tags[i] == sortType.mSortTag) {
                if (sortType.mSequenceType == 0) {
                    title += "↑";
                } else if (sortType.mSequenceType == 1) {
                    title += "↓";
                }
            }
            TextView columnTextView = titleView.getColumnTextView(i);
            columnTextView.setTag(tags[i]);
            columnTextView.setOnClickListener(onTitleClickListener);
            columnTextView.setText(title);
            columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        }
        mMyCommodityAdapter.setColumnTagArrays(tags);
    }

    /**
     * 从SharedPreference中恢复自选合约的记录，并检查里面的数据，是否服务端
     * 支持，若不支持则从本地记录中删除该条记录，并且更新到SharedPreference，
     * 以保证用户在编辑自选合约时新增的那些不支持合约，如不选择的话，提交到服务端时
     * 服务端没有返回数据，而本地保存了。则下次进入时就不用判断该合约是否可用了。
     */
    private void initLocalMyCommodityData() {
        // Removes markets whose ID is unknown to QuotationManager, and writes the list back only
        // when something was removed. A null saved list returns early and leaves mLocalList
        // untouched; records with a null marketList are skipped.
        List<MyCommodityVO> localList = mShareUtil.getMyCommodityVOList();
        if (localList == null) {
            return;
        }
        boolean bRemove = false;
        QuotationManager quotationManager = QuotationManager.getInstance();
        for (MyCommodityVO vo : localList) {
            List<MyCommodityVO.MyCommodityMarket> marketList = vo.marketList;
            if (marketList == null) {
                continue;
            }
            // An explicit Iterator is needed to remove while looping; removing inside a for-each
            // loop would throw ConcurrentModificationException.
            for (Iterator<MyCommodityVO.MyCommodityMarket> itor = marketList.iterator(); itor.hasNext(); ) {
                String marketId = itor.next().marketId;
                if (quotationManager.getMarketInfoById(marketId) == null) {
                    itor.remove();
                    bRemove = true;
                }
            }
        }
        if (bRemove) {
            mShareUtil.setMyCommodityVOList(localList);
        }
        mLocalList = localList;
    }

    /**
     * 按当前市场类型重建自选列表。
     *
     * @param type 当前显示的是哪个市场类型
     */
    private void refreshMyCommodityData(int type, boolean isNeedRequest) {
        // Builds the rows for one mode from local records, reusing quote objects from the service
        // map. It then hands the list to the adapter and, when isNeedRequest is true, schedules
        // requests after the next layout.
        Map<String, MarketDataVO> marketDataTable = mConnectionService.getMarketDataTable();
        Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityMap = mConnectionService.getMyCommodityMap();
        List<MyCommodityVO.MyCommodityMarket> myCommodityMarketList = null;
        // With no local records, the method returns before mAdapterList is replaced, so the
        // previous rows stay in place.
        if (mLocalList == null || mLocalList.isEmpty()) {
            return;
        }

        // The loop does not break, so when several records match the mode, the last one wins.
        for (MyCommodityVO vo : mLocalList) {
            if (vo.getTradeType() == type) {
                myCommodityMarketList = vo.marketList;
            }
        }

        mAdapterList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>();
        // The sort comes from mCurModeType, not from type, so the two are expected to match.
        SortType sortType = mSortTypes.get(mCurModeType);
        boolean singleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        ComparatorMyCommodity comparatorMyCommodity
                = new ComparatorMyCommodity(sortType.mSortType, sortType.mSequenceType);
        if (myCommodityMarketList != null) {
            List<String> supportCommodityList = QuotationManager.getInstance().getSupportCommodityList();
            for (MyCommodityVO.MyCommodityMarket myCommodityMarket : myCommodityMarketList) {
                List<String> commodityList = myCommodityMarket.commodityIdList;
                String marketId = myCommodityMarket.marketId;
                if (commodityList != null) {
                    MarketDataVO marketDataVO = marketDataTable.get(marketId);
                    String marketName = "--";
                    if (marketDataVO != null) {
                        marketName = marketDataVO.marketName;
                    }
                    List<MyCommodityResponseVO.MyCommodityQuote> list =
                            new ArrayList<MyCommodityResponseVO.MyCommodityQuote>();
                    for (String commodityID : commodityList) {
                        // An empty support list allows every commodity; otherwise IDs missing from
                        // it are skipped.
                        if(supportCommodityList.size()>0){
                            if(!supportCommodityList.contains(commodityID)){
                                continue;
                            }
                        }
                        CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityID);
                        // Reuses the service's quote for the same market and commodity. A missing
                        // one is created as a placeholder holding only the two IDs and stored in
                        // the map, so later rebuilds reuse it until a response replaces it.
                        MyCommodityResponseVO.MyCommodityQuote item = myCommodityMap.get(commodityInfo);
                        if (item == null) {
                            item = new MyCommodityResponseVO.MyCommodityQuote();
                            item.marketID = marketId;
                            item.commodityID = commodityID;
                            myCommodityMap.put(commodityInfo,item);
                        }
                        item.marketName = marketName;
                        list.add(item);
                    }
                    if (list.size() > 0) {
                        // Sorting happens within each market only, and only when mSortType is
                        // positive; markets keep their saved order. For example, with markets A (3
                        // items) and B (2 items) and several markets configured, the rows are:
                        // header A, A's 3 sorted items, header B, B's 2 sorted items, 7 rows in
                        // all.
                        if(sortType.mSortType>0) {
                            Collections.sort(list, comparatorMyCommodity);
                        }
                        if (!singleMarket) {
                            MyCommodityResponseVO.MyCommodityQuote item = new MyCommodityResponseVO.MyCommodityQuote();
                            item.marketID = marketId;
                            item.isMarketLine = true;
                            item.marketName = marketName;
                            mAdapterList.add(item);
                        }
                        mAdapterList.addAll(list);
                    }
                }
            }
        }
        // Visible positions are only valid after layout, so a one-shot listener requests
        // properties and runs the timer once the new rows are laid out, then removes itself.
        if (mAdapterList.size() > 0 && isNeedRequest) {
            mQuotationListView.setOnCustomLayoutChangedListener(new TableListView.OnCustomLayoutChangedListener() {
                @Override
                public void onLayoutChanged() {
                    getCommodityData(mQuotationListView.getFirstVisiblePosition(),
                            mQuotationListView.getLastVisiblePosition());
                    mAskDataOnTimerRunnable.run();
                    mQuotationListView.setOnCustomLayoutChangedListener(null);
                }
            });
        }
        mMyCommodityAdapter.setMyCommodityList(mAdapterList);
        // While scrolling, the new list is set but not drawn until a later notify, for example
        // when the scroll becomes idle.
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Edit opens with the current mode; search opens with page code 7.
        int id = v.getId();
        if (id == R.id.tv_mycommodity_edit) {
            startActivity(MyCommodityEditActivity.getStartIntent(mContext, mCurModeType));
        } else if (id == R.id.imgBtn_mycommodity_refresh) {
            if(mAdapterList!=null) {
                // Clearing the rows makes startRequestRunnable take its empty-list branch, which
                // rebuilds the titles and sends a full quote request.
                mAdapterList.clear();
            }
            startRequestRunnable();
        } else if (id == R.id.imgBtn_mycommodity_search) {
            startActivity(CommoditySearchActivity.getStartIntent(mContext, 7));
        }
    }

    /**
     * 由于服务端对于自选行情的查询没有提供合约详细信息（市值/涨跌幅等字段需要换算的东西都没有），
     * 这里为缺少属性的合约请求合约属性
     *
     * @param first 当前开始请求数据的起点
     * @param last  当前开始请求数据的终点
     */
    private void getCommodityData(int first, int last) {
        // The range is inclusive and cut off at the list size. For each non-header row whose
        // property record is absent from the service table, one property request is sent with date
        // and time set to 0.
        if (mAdapterList == null || last < first) {
            return;
        }
        if (first >= mAdapterList.size()) {
            return;
        }
        for (int i = first; i <= last; i++) {
            if (i >= mAdapterList.size()) break;
            MyCommodityResponseVO.MyCommodityQuote item = mAdapterList.get(i);
            if(item.isMarketLine){
                continue;
            }
            CommodityInfo info = new CommodityInfo(item.marketID,item.commodityID);
            Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityTable = mConnectionService.getCommodityPropertyTable();
            CommodityPropertyResponseVO.CommodityProperty property = commodityTable.get(info);
            if (property == null) {
                CommodityPropertyRequestVO vo = new CommodityPropertyRequestVO();
                vo.marketID = info.marketID;
                vo.commodityID = info.commodityID;
                vo.date = 0;
                vo.time = 0;
                mConnectionService.askForData(vo);
            }
        }
    }

    /**
     * 初次进入或切换市场类型时，需要全量请求数据。
     * 只请求第一个与当前市场类型匹配的自选记录。
     */
    private void getAllQuoteData(int tradeMode) {
        // Reads the records directly from SharedPreferences. Only the first record matching the
        // mode that has a non-null marketList is used: records with a null list are skipped before
        // the break. Blank market IDs, null ID lists and null IDs are skipped, and nothing is sent
        // when no IDs remain.
        List<MyCommodityVO> servVoList = mShareUtil.getMyCommodityVOList();
        if (servVoList == null || servVoList.isEmpty()) {
            return;
        }
        MyCommodityRequestVO askVo = new MyCommodityRequestVO();
        for (MyCommodityVO vo : servVoList) {
            if (vo.getTradeType() != tradeMode) {
                continue;
            }
            if (vo.marketList == null) {
                continue;
            }
            for (MyCommodityVO.MyCommodityMarket market : vo.marketList) {
                String marketId = market.marketId;
                List<String> commodityList = market.commodityIdList;
                if (TextUtils.isEmpty(marketId) || commodityList == null) {
                    continue;
                }
                for (String commodityID : commodityList) {
                    if (commodityID == null) {
                        continue;
                    }
                    askVo.myCommodityList.add(new CommodityInfo(marketId, commodityID));
                }
            }
            break;
        }
        if (askVo.myCommodityList != null && askVo.myCommodityList.size() > 0) {
            mConnectionService.askForData(askVo);
        }
    }

    /**
     * 处理自选行情返回的数据。自选行情返回的数据字段
     * 可以分为2类，一种是根据市场编号，合约编号，商品编号
     * 查询到的字段，还有一种是旁边需要换算的字段。所以
     * 收到的此处的数据比页面是显示的字段要多，因为相互之间
     * 会做转换
     *
     * @param myCommodityResponseVO 自选行情应答
     */
    private void receiveMyCommodityResponse(MyCommodityResponseVO myCommodityResponseVO) {
        // Each received quote replaces the map entry for its market and commodity, which also
        // replaces any placeholder made by refreshMyCommodityData. The list is then rebuilt
        // without new requests; an empty response returns at once.
        List<MyCommodityResponseVO.MyCommodityQuote> myCommodityList = myCommodityResponseVO.myCommodityList;
        if (myCommodityList.size() == 0) {
            return;
        }
        Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityMap
                = mConnectionService.getMyCommodityMap();
        for (int i = 0; i < myCommodityList.size(); i++) {
            MyCommodityResponseVO.MyCommodityQuote item = myCommodityList.get(i);
            CommodityInfo commodityInfo = new CommodityInfo(item.marketID, item.commodityID);
            myCommodityMap.put(commodityInfo, item);
        }
        /**
         * 若正在水平滚动，或者还未生成列表，都不用刷新列表，
         * 因为每个商品那么多项，都刷新的话变化的很快，用户会看花眼
         * */
        if (mAdapterList != null && !mMyCommodityView.getQuotationListView().isHorizontalScrolling()) {
            refreshMyCommodityData(mCurModeType, false);
        }
    }

    /**
     * Does nothing unless the fragment is visible. A positive interval sets the service page to
     * -100. An empty list rebuilds the titles and sends a full request. Records are reloaded from
     * storage so changes saved while the fragment was away are shown. The rows are then rebuilt
     * and the timer is queued to run at once.
     */
    private void startRequestRunnable() {
        if (isVisible()) {
            mAskDataForTimeSpace = mShareUtil.getAskDataForTimeSpace();
            if (mAskDataForTimeSpace > 0) {
                mConnectionService.setCurPage(-100);
            }
            if (mAdapterList == null || mAdapterList.isEmpty()) {
                initColumnTitle(mCurModeType);
                getAllQuoteData(mCurModeType);
            }
            mLocalList = mShareUtil.getMyCommodityVOList();
            refreshMyCommodityData(mCurModeType, true);
            // Removing before posting keeps at most one timer run queued.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            mHandler.post(mAskDataOnTimerRunnable);
        }
    }

    private void stopRequestRunnable() {
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        // Resets only the page value of 7, which the timer sets when the interval is not positive;
        // any other current page is left unchanged.
        if (mConnectionService.getCurPage() == 7) {
            mConnectionService.setCurPage(-100);
        }
    }

}
