/*
 * Shows the user's watched commodities as a scrollable quote table, with one tab per trade type,
 * and keeps the rows on screen updated through the shared quotation connection service. Selecting
 * a tab rebuilds the column titles, sends one request for all stored quotes of that type, and
 * rebuilds the row list from the service's shared quote map. A handler-driven timer then
 * repeatedly requests quotes only for the visible rows. Responses arrive through a listener that
 * exists between onViewCreated and onDestroyView; they are merged into the shared map and trigger
 * a rebuild that is redrawn only while the list is idle. Title clicks change a per-trade-type sort
 * order, and taps open the detail or search screens.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.GetServiceNameRequest;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.GetServiceNameResponse;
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
import java.util.List;
import java.util.Map;

public class UserQuoteFragment extends BaseFragment implements
        View.OnClickListener {
    public static final String TAG = "UserQuoteFragment";
    private ImageButton mImgBtnRefresh, mImgBtnSearch;
    private MarketTypeRadioGroup mRgMarketType;
    private TableListView mQuotationListView;
    private MyCommodityView mMyCommodityView;
    private MyCommodityAdapter mMyCommodityAdapter;
    // 商品名称缓存
    private Map<String, String> mNameCache;
    /**
     * mStartNum and mEndNum hold the first and last visible positions captured by the most recent
     * timed request, and later calls compare against them to spot a changed range. mScrollState
     * mirrors the list's scroll state; it gates redraws in refreshMyCommodityData and stops the
     * timer from requesting while the list moves.
     */
    private int mStartNum = 0, mEndNum = 0, mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private QuotationConnectionService mConnectionService;
    /**
     * Size in dip, applied to the name header and to every column header in initColumnTitle.
     */
    public static final int TITLE_TEXT_SIZE = 15;
    private SharedPreferenceUtils mShareUtil;
    // 自选商子品排序方式
    private SparseArray<SortType> mSortTypes;

    // 用于进入查询或者商品交易详情页面
    private Handler mHandler = new Handler();
    /**
     * Created in onCreateView and fed only by touches on the search button, so single and double
     * taps on that button can be told apart.
     */
    private GestureDetector mGestureDetector;
    /**
     * Rows bound to the adapter. The field is null until the first rebuild and is replaced by a
     * new list on each rebuild. Click positions and request ranges index into it directly.
     */
    private List<MyCommodityResponseVO.MyCommodityQuote> mAdapterList;
    /**
     * mAskDataForTimeSpace is the polling delay in milliseconds passed to postDelayed. Zero,
     * negative values and Integer.MAX_VALUE keep the timer from reposting itself. mCurModeType is
     * the selected trade type and stays -1 until a tab is chosen.
     */
    private int mAskDataForTimeSpace = 0, mCurModeType = -1;
    public GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // 单击
        public boolean onSingleTapUp(MotionEvent e1) {
            // GestureDetector also reports onSingleTapUp for the first tap of a double tap.
            // Opening search is therefore deferred by 300 ms, and each newer tap replaces the
            // pending jump, which gives onDoubleTap time to cancel it.
            mHandler.removeCallbacks(jumpToSearchRunnable);
            mHandler.postDelayed(jumpToSearchRunnable, 300L);
            return true;
        }

        // 双击
        public boolean onDoubleTap(MotionEvent e) {
            // Cancelling the pending jump keeps the first tap of the double tap from opening
            // search. The reply to the server-name request is shown as a toast by the protocol 22
            // branch of quotationListener.
            mHandler.removeCallbacks(jumpToSearchRunnable);
            GetServiceNameRequest request = new GetServiceNameRequest();
            mConnectionService.askForData(request);
            return true;
        }
    };

    /**
     * Opens the commodity search screen. It runs only through mHandler after the single-tap delay.
     */
    Runnable jumpToSearchRunnable = new Runnable() {

        @Override
        public void run() {
            Intent intent = CommoditySearchActivity.getStartIntent(mContext, 0);
            startActivity(intent);
        }
    };

    // 绑定Activity
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The service is a shared instance, and its quote map and property table are read and
        // written by every method below.
        mConnectionService = QuotationConnectionService.getInstance();
        mShareUtil = new SharedPreferenceUtils(activity);
        mNameCache = MyCommodityNameUtil.getNameCacheMap(activity);
        // The same map object is handed to the adapter in onCreateView and saved back in
        // onDestroyView, so it must not be null. An empty map stands in when nothing was stored.
        if (null == mNameCache)
            mNameCache = new HashMap<String, String>();
        // 读取我的商品实时请求间隔
        mAskDataForTimeSpace = mShareUtil.getAskDataForTimeSpace();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        int color = R.color.hq_theme_color;
        String quotationTabTitle = getString(R.string.hq_quotation);
        if (changeInfo != null) {
            // Configured values replace the defaults only when set. A zero background keeps the
            // theme color, and an empty title keeps the default tab title.
            color = changeInfo.titleBg == 0 ? color : changeInfo.titleBg;
            quotationTabTitle = TextUtils.isEmpty(changeInfo.titleStr) ? quotationTabTitle : changeInfo.titleStr;
        }
        View view = inflater.inflate(R.layout.hq_fragment_user_commodity, container, false);
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mImgBtnRefresh = (ImageButton) view.findViewById(R.id.imgBtn_mycommodity_refresh);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_mycommodity_search);
        mImgBtnRefresh.setOnClickListener(this);
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
        // OnTouchListener监听器，用于处理点击搜索按钮，和跳转到搜索页面
        mImgBtnSearch.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mRgMarketType = (MarketTypeRadioGroup) view.findViewById(R.id.rg_mycommodity_mode);
        mRgMarketType.setmOnTypeCheckedChangedListener(onTypeChangedListener);
        mMyCommodityView = (MyCommodityView) view.findViewById(R.id.myCommodityView);
        mQuotationListView = mMyCommodityView.getQuotationListView();
        // 商品代码和点击跳转详情页面的回调监听
        mQuotationListView.setOnItemClickListener(onItemClickListener);

        // The adapter shares the name cache and the service's property table. Properties fetched
        // later by getCommodityData become visible to it without any hand-off.
        mMyCommodityAdapter = new MyCommodityAdapter(mContext, mNameCache);
        mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
        // 注册滚动事件，在滚动结束时，如果已经停止，则通知立即更新数据
        mMyCommodityView.addOnCustomScrollListener(onListScrollListener);
        mMyCommodityView.setAdapter(mMyCommodityAdapter);
        boolean isSingleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        // The floating view is turned off when the start info reports a single market.
        mMyCommodityView.enableFloatView(!isSingleMarket);

        int[] tradeTypes = QuotationManager.getInstance().getQuotationStartInfo().getTradeTypes();
        // Each trade type gets its own SortType, so every tab keeps its own sort column and
        // direction across tab switches. initColumnTitle and refreshMyCommodityData expect an
        // entry for the current type.
        mSortTypes = new SparseArray<>();
        for (int i = 0; i < tradeTypes.length; i++) {
            mSortTypes.put(tradeTypes[i], new SortType());
        }
        mRgMarketType.setMarketTypes(tradeTypes, quotationTabTitle);

        titleLayout.setBackgroundResource(color);
        // The initial titles use the first trade type, so tradeTypes must hold at least one entry.
        initColumnTitle(tradeTypes[0]);
        mMyCommodityView.getEmptyView().setText("");
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered here and removed in onDestroyView, so responses reach this
        // fragment only while its view exists.
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        if (mRgMarketType.getChildCount() > 0) {
            // Checking the first radio button makes the first trade type the selected tab once the
            // view is ready.
            RadioButton button = (RadioButton) mRgMarketType.getChildAt(0);
            button.setChecked(true);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        // Names gathered while the view was alive are persisted, and onAttach reloads them next
        // time.
        MyCommodityNameUtil.setNameCacheMap(mContext, mNameCache);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // A hidden fragment stops its timer, so it sends no periodic quote requests while
            // another tab is shown.
            stopRequestRunnable();
        } else {
            // 如果有数据跳转，直接跳转到对应的详情界面
            QuotationManager manager = QuotationManager.getInstance();
            // Page value 7 is the one onItemClick stores. When either jump id is empty, the method
            // returns here, before the theme refresh and the polling restart below.
            if (manager.getJumpToDetailPage() == 7) {
                String jumpMarketId = manager.getJumpMarketId();
                String jumpCommodityId = manager.getJumpCommodityId();
                if (TextUtils.isEmpty(jumpMarketId) || TextUtils.isEmpty(jumpCommodityId)) {
                    return;
                }
                Bundle bundle = CommodityDetailActivity.getIntentBundle(7, jumpMarketId, jumpCommodityId, E_KLineOrMin.MINLINE, null, false);
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Zero enter and exit animations make the detail screen appear without a
                // transition.
                getActivity().overridePendingTransition(0, 0);
            }
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    public void onStart() {
        super.onStart();
        // A fragment that starts while hidden does not poll; onHiddenChanged starts polling when
        // it is shown, and onStop always stops it.
        if (!isHidden()) {
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    public void onStop() {
        super.onStop();
        stopRequestRunnable();
    }

    /**
     * 构造自选商品标题和排序
     *
     * @param modeType 市场
     *                 方向
     */
    private void initColumnTitle(int modeType) {
        // The tag set depends on the trade type: types 3, 1 and 4 have their own sets, and every
        // other type uses the multi-quote set. The adapter receives the same tag array at the end,
        // so data cells stay aligned with the headers.
        SortType sortType = mSortTypes.get(modeType);
        int[] tags = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        switch (modeType) {
            case 3:
                tags = TitleTagVO.DEFAULT_QUOTE_ITEMS;
                break;
            case 1:
                tags = TitleTagVO.DEFAULT_ISSUE_ITEMS;
                break;
            case 4:
                tags = TitleTagVO.DEFAULT_ORDER_ITEMS;
                break;
        }
        RowView view = mMyCommodityView.getTitleView();
        view.setHeadText(getString(R.string.hq_name_and_code), "");
        view.setColumnCount(tags.length);
        view.getNameView().setMaxTextSize(DisplayUtil.dip2px(mContext, 15));
        view.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        for (int i = 0; i < tags.length; i++) {
            String title = getString(TitleTagVO.getResByTag(tags[i], modeType));
            // Only the current sort column gets an arrow. For a title "X", sequence 0 gives "X↑",
            // sequence 1 gives "X↓", and any other value leaves "X" unchanged.
            if (tags[i] == sortType.mSortTag) {
                if (sortType.mSequenceType == 0) {
                    title += "↑";
                } else if (sortType.mSequenceType == 1) {
                    title += "↓";
                }
            }
            TextView textView = view.getColumnTextView(i);
            // The column tag is stored on the view so onTitleClickListener can read back which
            // column was clicked.
            textView.setTag(tags[i]);
            textView.setOnClickListener(onTitleClickListener);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        }
        mMyCommodityAdapter.setColumnTagArrays(tags);
    }

    /**
     * 刷新我的商品
     *
     * @param modeType
     * @param askImediately 是否立即向行情服务请求数据
     */
    private void refreshMyCommodityData(int modeType, boolean askImediately) {
        // The rows come from the manager's supported commodity list, with every row placed under
        // the first market id. Each row reuses the quote held in the service's shared map. When no
        // quote exists yet, an empty one is stored in the map, so later responses for that key
        // replace a placeholder. Sort settings are read for mCurModeType.
        Map<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> quoteMap = mConnectionService
                .getMyCommodityMap();
        List<String> commodityIdList = QuotationManager.getInstance().getSupportCommodityList();
        if (commodityIdList == null) {
            commodityIdList = new ArrayList<>();
        }
        mAdapterList = new ArrayList<>();
        SortType sortType = mSortTypes.get(mCurModeType);
        ComparatorMyCommodity commodityComparator = new ComparatorMyCommodity(
                sortType.mSortType, sortType.mSequenceType);
        String marketId = QuotationManager.getInstance().getFirstMarketID();
        List<MyCommodityResponseVO.MyCommodityQuote> allCommodityList = new ArrayList<MyCommodityResponseVO.MyCommodityQuote>();
        for (String commodityId : commodityIdList) {
            CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
            MyCommodityResponseVO.MyCommodityQuote obj = quoteMap.get(commodityInfo);
            if (obj == null) {
                obj = new MyCommodityResponseVO.MyCommodityQuote();
                obj.marketID = marketId;
                obj.commodityID = commodityId;
                quoteMap.put(commodityInfo, obj);
            }
            // marketName is cleared on every row, including quotes reused from earlier responses.
            obj.marketName = "";
            allCommodityList.add(obj);
        }
        // Sorting runs only for a sort type above zero, so type 0 keeps the order of the supported
        // commodity list.
        if (allCommodityList.size() > 0 && sortType.mSortType > 0) {
            Collections.sort(allCommodityList, commodityComparator);
        }
        mAdapterList.addAll(allCommodityList);
        if (mAdapterList.size() > 0 && askImediately) {
            // Visible positions are only valid after the list lays out with the new rows. This
            // one-shot layout listener therefore fetches missing properties and runs the timed
            // request at that point, then removes itself so later layouts do not repeat the work.
            mQuotationListView
                    .setOnCustomLayoutChangedListener(new TableListView.OnCustomLayoutChangedListener() {
                        @Override
                        public void onLayoutChanged() {
                            getCommodityData(
                                    mQuotationListView
                                            .getFirstVisiblePosition(),
                                    mQuotationListView
                                            .getLastVisiblePosition());
                            mAskDataOnTimerRunnable.run();
                            mQuotationListView
                                    .setOnCustomLayoutChangedListener(null);
                        }
                    });
        }
        mMyCommodityAdapter.setMyCommodityList(mAdapterList);
        // During a scroll or fling the new list is bound but not redrawn. onScrollStateChanged
        // notifies the adapter once the list settles to idle.
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 对list进行排序
     */
    public class ComparatorMyCommodity implements
            Comparator<MyCommodityResponseVO.MyCommodityQuote> {
        /**
         * sortType selects which quote field compare reads. isDescend keeps ascending order when
         * it is 0 and reverses the order for any other value.
         */
        private byte sortType;
        // 0表示升序，非0表示降序
        private byte isDescend;

        public ComparatorMyCommodity(byte sortType, byte isDescend) {
            this.sortType = sortType;
            this.isDescend = isDescend;
        }

        public int compare(MyCommodityResponseVO.MyCommodityQuote left,
                           MyCommodityResponseVO.MyCommodityQuote right) {
            // A sort type with no case leaves result at 0. Collections.sort is stable, so that
            // keeps the input order.
            int result = 0;
            switch (sortType) {
                case 0:
                    // 按名称排序
                    result = left.commodityID.compareTo(right.commodityID);
                    break;
                case 1:
                    // 按现价排序
                    if (left.curPrice < right.curPrice)
                        result = -1;
                    else if (left.curPrice > right.curPrice)
                        result = 1;
                    break;
                case 2:
                    // 按涨跌排序
                    float letfRise = 0;
                    float rightRise = 0;
                    // A rise counts only when both prices are positive and is 0 otherwise. For
                    // example, current 10.5 against yesterday's 10 gives 0.5, while a current
                    // price of 0 gives 0.
                    if (left.yesterBalancePrice > 0 && left.curPrice > 0) {
                        letfRise = left.curPrice - left.yesterBalancePrice;
                    }
                    if (right.yesterBalancePrice > 0 && right.curPrice > 0) {
                        rightRise = right.curPrice - right.yesterBalancePrice;
                    }

                    if (letfRise < rightRise)
                        result = -1;
                    else if (letfRise > rightRise)
                        result = 1;
                    break;
                case 3:
                    // 按涨跌幅排序
                    float leftPoint = 0;
                    float rightPoint = 0;
                    // Example: current 10.5 against yesterday's 10 gives (0.5 / 10) * 100 = 5.0. A
                    // yesterday price of 0 leaves the value at 0 instead of dividing by zero.
                    if (left.yesterBalancePrice != 0)
                        leftPoint = (left.curPrice - left.yesterBalancePrice)
                                / left.yesterBalancePrice * 100;
                    if (right.yesterBalancePrice != 0)
                        rightPoint = (right.curPrice - right.yesterBalancePrice)
                                / right.yesterBalancePrice * 100;
                    if (leftPoint < rightPoint)
                        result = -1;
                    else if (leftPoint > rightPoint)
                        result = 1;
                    break;
                case 9:
                    // 按总手排序
                    if (left.totalAmount < right.totalAmount)
                        result = -1;
                    else if (left.totalAmount > right.totalAmount)
                        result = 1;
                    break;
                case 5:
                    // 按现手排序
                    if (left.amountRate < right.amountRate)
                        result = -1;
                    else if (left.amountRate > right.amountRate)
                        result = 1;
                    break;
                case 7:
                    // 按委比排序
                    if (left.consignRate < right.consignRate)
                        result = -1;
                    else if (left.consignRate > right.consignRate)
                        result = 1;
                    break;
                case 6:
                    // 按成交金额排序
                    if (left.totalMoney < right.totalMoney)
                        result = -1;
                    else if (left.totalMoney > right.totalMoney)
                        result = 1;
                    break;
            }
            // Negation flips the order. A result of -1 becomes 1, so the larger value sorts first.
            if (isDescend != 0)
                result = 0 - result;
            return result;
        }
    }

    public void onClick(View view) {
        // Clearing the rows makes startRequestRunnable rebuild the titles and resend the full
        // quote request before rebuilding the list.
        if (view.getId() == R.id.imgBtn_mycommodity_refresh) {
            // 主动要求刷新数据，清空现有的,适用于一页请求
            if (mAdapterList != null) {
                mAdapterList.clear();
            }
            startRequestRunnable();
        }
    }

    /**
     * 请求商品属性数据
     *
     * @param startNum 开始编号
     * @param endNum   结束编号
     */
    private void getCommodityData(int startNum, int endNum) {
        // The range is inclusive and clipped to the list size. For example, 3 to 10 over six rows
        // checks rows 3, 4 and 5. A start at or past the end, or an end before the start, sends
        // nothing.
        if (mAdapterList != null && endNum >= startNum
                && startNum < mAdapterList.size()) {
            for (int i = startNum; i <= endNum; i++) {
                if (i >= mAdapterList.size())
                    break;
                MyCommodityResponseVO.MyCommodityQuote mcq = mAdapterList.get(i);
                if (mcq.isMarketLine)
                    continue;
                CommodityInfo commodityInfo = new CommodityInfo(mcq.marketID, mcq.commodityID);
                CommodityPropertyResponseVO.CommodityProperty cpp = mConnectionService
                        .getCommodityPropertyTable().get(commodityInfo);
                // A property request goes out only for a commodity missing from the service's
                // table, with date and time zeroed. Market-line rows were skipped above.
                if (cpp == null) {
                    CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
                    requestVO.marketID = commodityInfo.marketID;
                    requestVO.commodityID = commodityInfo.commodityID;
                    requestVO.date = 0;
                    requestVO.time = 0;
                    mConnectionService.askForData(requestVO);
                }
            }
        }
    }

    /**
     * 选择所有自选行情数据
     *
     * @param modeType
     */
    private void getAllQuoteData(int modeType) {
        // The method reads the stored watch lists and uses only the first entry that matches the
        // trade type and has a market list. It skips empty market ids and null commodity ids, and
        // sends one request only when at least one commodity was collected.
        List<MyCommodityVO> myCommodityVOList = mShareUtil.getMyCommodityVOList();
        if (myCommodityVOList == null || myCommodityVOList.isEmpty()) {
            return;
        }
        MyCommodityRequestVO requestVO = new MyCommodityRequestVO();
        for (MyCommodityVO myCommodityVO : myCommodityVOList) {
            if (myCommodityVO.getTradeType() != modeType
                    || myCommodityVO.marketList == null) {
                continue;
            }
            for (MyCommodityVO.MyCommodityMarket myCommodityMarket : myCommodityVO.marketList) {
                String marketId = myCommodityMarket.marketId;
                List<String> commodityIdList = myCommodityMarket.commodityIdList;
                if (TextUtils.isEmpty(marketId) || commodityIdList == null) {
                    continue;
                }
                for (String commodityId : commodityIdList) {
                    if (commodityId != null) {
                        CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
                        requestVO.myCommodityList.add(commodityInfo);
                    }
                }
            }
            // 只处理第一个匹配的交易类型
            break;
        }
        if (requestVO.myCommodityList != null && requestVO.myCommodityList.size() > 0) {
            mConnectionService.askForData(requestVO);
        }
    }

    /**
     * 对我的商品数据实时更新
     *
     * @param myCommodityResponseVO
     */
    private void receiveMyCommodityResponse(
            MyCommodityResponseVO myCommodityResponseVO) {
        // An empty response changes nothing, not even the map.
        List<MyCommodityResponseVO.MyCommodityQuote> list = myCommodityResponseVO.myCommodityList;
        if (list.size() == 0) {
            return;
        }
        Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityHt = mConnectionService.getMyCommodityMap();
        for (int i = 0; i < list.size(); i++) {
            MyCommodityResponseVO.MyCommodityQuote myCommodity = list.get(i);
            CommodityInfo commodityInfo = new CommodityInfo(myCommodity.marketID, myCommodity.commodityID);
            // Each quote replaces the map entry for its market and commodity, so rows rebuilt
            // afterwards pick up the new objects.
            myCommodityHt.put(commodityInfo, myCommodity);
        }
        // The rebuild is skipped before any list exists and while the table scrolls horizontally.
        // onHorizontalScrollStop only redraws, so the rows are rebuilt on the next response.
        if (mAdapterList == null
                || mMyCommodityView.getQuotationListView().isHorizontalScrolling()) {
            return;
        }
        refreshMyCommodityData(mCurModeType, false);
    }

    TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {

        @Override
        public void onHorizontalScroll(int dx) {
        }

        @Override
        public void onHorizontalScrollStop() {
            // Redrawing once horizontal scrolling ends shows values that arrived during the
            // scroll.
            mMyCommodityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // The recorded state is read by refreshMyCommodityData and by the timer, and both hold
            // back work unless it is idle.
            mScrollState = scrollState;
            if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                GnntLog.i(TAG, "first-" + mStartNum + " --- last- " + mEndNum);
                // If the visible range still matches the one requested last, a redraw is enough.
                // Otherwise the timer runnable runs first, because it rereads the visible
                // positions into mStartNum and mEndNum, so the property request that follows
                // covers the new range.
                if (mStartNum == mQuotationListView.getFirstVisiblePosition()
                        && mEndNum == mQuotationListView.getLastVisiblePosition()) {
                    mMyCommodityAdapter.notifyDataSetChanged();
                    return;
                }
                mAskDataOnTimerRunnable.run();
                getCommodityData(mStartNum, mEndNum);
                mMyCommodityAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 点击右边价格部分的监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // List positions index mAdapterList directly. Market-line rows open nothing.
            MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = mAdapterList.get(position);
            if (myCommodityQuote.isMarketLine)
                return;
            String marketID = myCommodityQuote.marketID;
            String commodityID = myCommodityQuote.commodityID;
            Bundle bundle = CommodityDetailActivity.getIntentBundle(
                    7, marketID, commodityID,
                    E_KLineOrMin.MINLINE, null, false);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

            // 记录如果发生跳转里,申请缓存,进入详情界面后处理
            QuotationManager manager = QuotationManager.getInstance();
            // The jump is recorded in the manager. When the fragment is shown again while the page
            // value is still 7, onHiddenChanged reopens the detail screen for these ids.
            manager.setJumpToDetailPage(7);
            manager.setJumpMarketId(marketID);
            manager.setJumpCommodityId(commodityID);
        }
    };

    MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {
        @Override
        public void onTypeCheckedChange(int type) {
            // mCurModeType must be set first, because refreshMyCommodityData reads its sort
            // settings through the field rather than through the argument. The full quote request
            // goes out before the rows are rebuilt.
            mCurModeType = type;
            initColumnTitle(mCurModeType);
            getAllQuoteData(mCurModeType);
            refreshMyCommodityData(mCurModeType, true);
            mMyCommodityView.restoreScrollStatus();
        }
    };

    /**
     * 我的商品标题点击排序
     */
    View.OnClickListener onTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            // Tags are the Integer column tags set in initColumnTitle. Tag 121 never sorts, and a
            // negative sort type from TitleTagVO marks a column that cannot be sorted.
            int columnTag = Integer.parseInt(view.getTag().toString());
            if (columnTag == 121) {
                return;
            }
            byte columnType;
            if ((columnType = TitleTagVO.getSortTypeByTag(columnTag)) >= 0) {
                SortType sortType = mSortTypes.get(mCurModeType);
                // Clicking the current sort column toggles the direction: 0 becomes 1 (↑ to ↓),
                // and any other value becomes 0. Clicking a different column makes it the sort
                // column in ascending order.
                if (columnType == sortType.mSortType) {
                    if (sortType.mSequenceType == 0) {
                        sortType.mSequenceType = 1;
                    } else {
                        sortType.mSequenceType = 0;
                    }
                } else {
                    sortType.mSortType = columnType;
                    sortType.mSortTag = columnTag;
                    sortType.mSequenceType = 0;
                }
                initColumnTitle(mCurModeType);
                refreshMyCommodityData(mCurModeType, true);
                // After re-sorting, the list jumps back to its first row.
                mQuotationListView.setSelection(0);
            }
        }
    };

    /**
     * 开始实时请求自选商品最新数据
     */
    private void startRequestRunnable() {
        // The method does nothing while the fragment is not visible. With a positive interval it
        // sets the service's current page to -100; the timer sets the page to 7 only when polling
        // is disabled.
        if (isVisible()) {
            mAskDataForTimeSpace = mShareUtil.getAskDataForTimeSpace();
            if (mAskDataForTimeSpace > 0) {
                mConnectionService.setCurPage(-100);
            }
            // An empty or missing row list also rebuilds the titles and sends the full quote
            // request for the current type.
            if (mAdapterList == null || mAdapterList.isEmpty()) {
                initColumnTitle(mCurModeType);
                getAllQuoteData(mCurModeType);
            }
            // 刷新我的商品
            refreshMyCommodityData(mCurModeType, true);
            // Removing any pending run before posting keeps exactly one timer chain queued,
            // however often this method is called.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            mHandler.post(mAskDataOnTimerRunnable);
        }
    }

    /**
     * 停止实时请求最新数据
     */
    private void stopRequestRunnable() {
        // The service page is reset to -100 only while it still holds 7, the value the timer
        // writes when polling is off.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        if (mConnectionService.getCurPage() == 7) {
            mConnectionService.setCurPage(-100);
        }
    }

    /**
     * 对象接收器回调
     */
    QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO response) {
            // Protocol 19 responses carry MyCommodityResponseVO and are merged before the
            // visibility check, so the shared quote map stays current while the fragment is hidden
            // or paused. The other protocols are handled only while it is resumed and visible.
            if (response.getProtocolName() == 19) {
                receiveMyCommodityResponse((MyCommodityResponseVO) response);
            }
            if (!isResumed() || !isVisible()) {
                return;
            }
            switch (response.getProtocolName()) {
                case 3:
                    // The adapter is redrawn right away. After 500 ms, properties still missing
                    // for the last timed range are requested.
                    if (mMyCommodityAdapter != null) {
                        mMyCommodityAdapter.notifyDataSetChanged();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCommodityData(mStartNum, mEndNum);
                            }
                        }, 500);
                    }
                    break;
                case 1:
                    // This restarts polling: the rows are rebuilt with a fresh layout-time
                    // request, and the timer chain is reposted.
                    if (isResumed()) {
                        startRequestRunnable();
                    }
                    break;
                case 22:
                    // Protocol 22 responses carry GetServiceNameResponse. The toast shows the name
                    // of the server currently connected.
                    GetServiceNameResponse gsnr = (GetServiceNameResponse) response;
                    Toast.makeText(mContext, "您当前连接服务器：" + gsnr.getServicerName(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Each run requests quotes for the visible rows, skipping market-line rows and clipping the
     * range at the list end. It requests only when rows exist, the fragment is visible and the
     * list is idle.
     */
    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            if (mAdapterList != null && !mAdapterList.isEmpty() && isVisible() && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mStartNum = mQuotationListView.getFirstVisiblePosition();
                mEndNum = mQuotationListView.getLastVisiblePosition();
                if (mStartNum >= 0 && mEndNum >= mStartNum) {
                    GnntLog.i(TAG, "request start " + mStartNum + " - end " + mEndNum);
                    MyCommodityRequestVO requestVO = new MyCommodityRequestVO();
                    for (int i = mStartNum; i <= mEndNum; i++) {
                        if (i >= mAdapterList.size()) break;
                        MyCommodityResponseVO.MyCommodityQuote mcq = mAdapterList.get(i);
                        if (mcq.isMarketLine)
                            continue;

                        CommodityInfo commodityInfo = new CommodityInfo(mcq.marketID, mcq.commodityID);
                        requestVO.myCommodityList.add(commodityInfo);
                    }
                    mConnectionService.askForData(requestVO);
                }
            }
            // A positive interval other than Integer.MAX_VALUE reposts the runnable, so 3000
            // repeats the request every 3 s. Zero or a negative value sets the service page to 7
            // and stops the chain. Integer.MAX_VALUE neither reposts nor changes the page.
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                mConnectionService.setCurPage(7);
            }
        }
    };
}
