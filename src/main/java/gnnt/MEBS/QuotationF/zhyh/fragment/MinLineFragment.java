/*
 * Shows one commodity's intraday price chart (quote, minute line, trade-by-trade bills and market
 * clock) and keeps it current by sending requests through the shared QuotationConnectionService
 * and merging its responses. onResume registers the fragment as a listener and loads cached data
 * for the commodity, or builds a fresh MinLineCommodityData from the arguments. startAsk and
 * stopAsk start or stop requests according to mRequestPaintDataMode. onReceive sends each response
 * type to a handler, and the heavier merges run in AsyncTasks that lock mCommodityData and then
 * redraw MinLineView on the UI thread. Trade sections and the commodity property must be present
 * before the chart data is requested, so the code asks for them first when either is missing.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.MinLineView;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MinLineScrollView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityMarketData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BillDataRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MinDataRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.QuoteRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MinDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.DateUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Keeps all chart state in mCommodityData, which onDestroy hands back to the service cache so that
 * a later instance for the same commodity can start from it.
 */
public class MinLineFragment extends BaseGraphFragment {
    public static String TAG = MinLineFragment.class.getSimpleName();

    /**
     * Shared by the listener callback, the background AsyncTasks and the UI thread; every merge
     * step synchronizes on this object, so it must not be replaced while tasks are running.
     */
    private MinLineCommodityData mCommodityData;
    private MinLineView mPaintView;

    private MinLineScrollView mMinLineScrollView;
    private RadioGroup mRadioGroup;
    private WebView mWebView;

    /**
     * Time in milliseconds of the last clear that was acted on; starting at 0 lets the first clear
     * always pass the 60-second throttle in receiveClear.
     */
    private long mLastReceiveClearTime;

    /**
     * Period of the market clock request, 1000 * 60 = 60000 ms.
     */
    private final long ASK_TIME_INTERVAL_TIME = 1000 * 60;
    /**
     * Set when the minute line had to be padded from its start before any quote arrived;
     * receiveQuote then backfills those leading points from the quote and resets the flag.
     */
    private boolean mIsNeedQuote = false;
    /**
     * Set only when a commodity property request was sent from the trade-section handler; protocol
     * 3 responses are ignored until it is true.
     */
    private boolean mIsReqCommodityProperty = false;

    /**
     * Pager page to show on creation; -1 means stay on the current page. It must be set through
     * setJumpToPage before onCreate runs.
     */
    private int mJumpToPage = -1;

    /**
     * When true, onResume hides the F10 web view and the radio group instead of loading the page.
     */
    private boolean mIsHideWebView = false;

    private String url;

    private String baseUrl;

    public MinLineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the host activity's pager to the requested page and moves the page indicator from
        // dot 0 to that page's dot; the host must be a CommodityDetailActivity or the cast fails.
        if (mJumpToPage != -1) {
            ((CommodityDetailActivity) getActivity()).mViewPager.setCurrentItem(mJumpToPage);
            ((CommodityDetailActivity) getActivity()).setDotEnable(0, false);
            ((CommodityDetailActivity) getActivity()).setDotEnable(mJumpToPage, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_minline, null);

        mMinLineScrollView = (MinLineScrollView) view.findViewById(R.id.sv_minline);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_minline);
        mWebView = (WebView) view.findViewById(R.id.min_line_web_view);
        FrameLayout minLineLayout = (FrameLayout) view.findViewById(R.id.fl_min_line);
        // The chart view is created in code rather than in the layout so it can receive this
        // fragment, and it fills the FrameLayout placeholder.
        mPaintView = new MinLineView(getActivity(), this);
        mPaintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        minLineLayout.addView(mPaintView);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        return view;
    }

    /**
     * Loads the commodity's F10 page without the WebView cache. When the framework interface or
     * its base URL is missing, nothing is loaded and no WebViewClient is set.
     */
    private void initWebView() {
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        QuotationManager manager = QuotationManager.getInstance();
        if (manager.getFrameworkInterface() != null)
            baseUrl = manager.getFrameworkInterface().getF10Url();

        if (baseUrl == null)
            return;

        // For marketID "M" and commodityID "C" this gives baseUrl +
        // "commodity/F10/M/C/detail.html", so baseUrl is expected to end with a slash.
        url = baseUrl + "commodity/F10/" + mCommodityData.commodityInfo.marketID + "/" + mCommodityData.commodityInfo.commodityID + "/detail.html";

        if (!"".equals(url))
            mWebView.loadUrl(url);
        else
            mWebView.loadUrl("http://www.baidu.com");
        // Loading each requested URL in the same view and returning true keeps link clicks inside
        // this WebView instead of passing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Full setup runs only on the first resume; later resumes only restart requests, and only
        // while this fragment is the page being shown.
        if (mHasResume && mIsCurShowFragment)
            startAsk();
        else if (!mHasResume) {
            mQuotationConnectionService = QuotationConnectionService.getInstance();
            mQuotationConnectionService.registerQuotationReceiveListener(this);

            // The arguments must carry "marketId", "commodityId" and "marketType"; a missing
            // bundle makes getString fail.
            Bundle bundle = getArguments();
            String marketID = bundle.getString("marketId");
            String commodityID = bundle.getString("commodityId");
            CommodityInfo commodityInfo = new CommodityInfo(marketID, commodityID);
            //获得该fragment的缓存数据
            mCommodityData = mQuotationConnectionService.getMinLineCommodityData(commodityInfo);
            // A cached entry missing its info or market data is discarded, and a blank one is
            // built with the market type from the arguments.
            if (mCommodityData == null || mCommodityData.commodityInfo == null || mCommodityData.commodityMarketData == null) {
                mCommodityData = new MinLineCommodityData();
                mCommodityData.commodityInfo = commodityInfo;
                mCommodityData.commodityMarketData = new CommodityMarketData();
                mCommodityData.commodityMarketData.marketType = bundle.getInt("marketType");
            }

            // The service's market table has priority over the argument value, so the market type
            // and name follow what the server last reported.
            if (QuotationConnectionService.getInstance().getMarketDataTable() != null && QuotationConnectionService.getInstance().getMarketDataTable().get(marketID) != null) {
                mCommodityData.commodityMarketData.marketType = QuotationConnectionService.getInstance().getMarketDataTable().get(marketID).marketType;
                mCommodityData.commodityMarketData.marketName = QuotationConnectionService.getInstance().getMarketDataTable().get(marketID).marketName;
            }

            final ViewTreeObserver viewTreeObserver = mPaintView.getViewTreeObserver();

            if (mCommodityData != null && mCommodityData.quote != null && mCommodityData.commodityProperty != null && mCommodityData.commodityMarketData.tradeSectionList != null) {
                // Cached data counts as complete only when it has a quote, a property and trade
                // sections; startAsk then skips the first askDataOnce.
                mHasCacheData = true;
                //有缓存的话某些量先进行初始化
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Drawing waits for the first global layout so the view has its size; the
                        // listener removes itself so it runs only once.
                        mPaintView.invalidateView(mCommodityData, 100);
                        if (viewTreeObserver.isAlive())
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                    }
                });

                // The cache may hold trade sections that the market table does not have yet, so
                // they are requested again to refresh the shared table.
                if (QuotationConnectionService.getInstance().getMarketDataTable().get(marketID) == null
                        || QuotationConnectionService.getInstance().getMarketDataTable().get(marketID).tradeSectionList == null
                        || QuotationConnectionService.getInstance().getMarketDataTable().get(marketID).tradeSectionList.size() == 0) {
                    askTradeSection(marketID);
                }
            } else {
                //新的商品，没有缓存的数据，做如下处理，以防没有数据来的时候绘图异常造成的崩溃
                getPropertySectionFromService();

                // Without cache, property and sections are taken from the service tables before
                // the first draw, so the chart is drawn with whatever is available instead of
                // failing on missing data.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPaintView.invalidateView(mCommodityData, 0);
                        if (!viewTreeObserver.isAlive()) {
                            return;
                        }
                        viewTreeObserver.removeGlobalOnLayoutListener(this);

                    }

                });
            }

            if (mIsCurShowFragment) {
                startAsk();
            }

            QuotationManager manager = QuotationManager.getInstance();

            // The F10 page is shown only when the web view is not hidden, start info exists and
            // the session is not single-market; otherwise the web view and the radio group are
            // removed from the layout.
            if (mIsHideWebView != true && manager.getQuotationStartInfo() != null && manager.getQuotationStartInfo().isSingleMarket() != true)
                initWebView();
            else {
                mWebView.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
            }
        }
        // Set after the first branch so that later resumes take the short path.
        mHasResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests stop whenever the fragment is no longer visible; onResume restarts them.
        stopAsk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
		if (mQuotationConnectionService != null) {
			// The data goes back to the service cache before the listener is removed, so the next
			// fragment for this commodity can reuse it.
			mQuotationConnectionService.putMinLineCommodityData(mCommodityData.commodityInfo, mCommodityData);
			mQuotationConnectionService.unregisterQuotationReceiveListener(this);
		}
    }

    public void setIsHideWebView(boolean isHide) {
        mIsHideWebView = isHide;
    }

    /**
     * 请求模式：1 滑动更新，2 轮询，3 跑马灯轮询
     */
    @Override
    public void startAsk() {
        // On the first view with no complete cache, askDataOnce fetches sections or chart data; in
        // the modes below reAskWhenSlide only runs on later views.
        if (mIsFirstLook && !mHasCacheData) {
            askDataOnce();
        }

        if (mRequestPaintDataMode == 1) {
            if (!mIsFirstLook) {
                reAskWhenSlide();
            }
        } else if (mRequestPaintDataMode == 2) {
            // Pending runnables are removed before new ones are posted, so repeated startAsk calls
            // never run two polling chains at once.
            stopCircleAskData();
            stopCircleAskTime();
            if (!mIsFirstLook)
                reAskWhenSlide();
            startCircleAskData(mAskDataIntervalTime);
            startCircleAskTime(ASK_TIME_INTERVAL_TIME);
        } else if (mRequestPaintDataMode == 3) {
            if (!mIsFirstLook)
                reAskWhenSlide();
            // Mode 3 does not poll data on a loop: it runs one askDataTimer after 1000 ms (posting
            // it again replaces an earlier pending run) and polls only the clock.
            mHandler.removeCallbacks(askDataDelayRunnable);
            mHandler.postDelayed(askDataDelayRunnable, 1000);

            stopCircleAskTime();
            startCircleAskTime(ASK_TIME_INTERVAL_TIME);
        }

        // After this every startAsk call is treated as a return to the page.
        mIsFirstLook = false;
    }

    @Override
    public void stopAsk() {
        // Mode 1 has nothing scheduled, so it needs no cleanup.
        if (mRequestPaintDataMode == 2) {
            stopCircleAskData();
            stopCircleAskTime();
        } else if (mRequestPaintDataMode == 3) {
            stopCircleAskTime();
            mHandler.removeCallbacks(askDataDelayRunnable);
            // The page marker is reset to -100 only if it still holds the 1 set by this fragment,
            // so a value written by another page is left alone.
            if (mQuotationConnectionService != null && mQuotationConnectionService.getCurPage() == 1) {
                mQuotationConnectionService.setCurPage(-100);
            }
        }
    }

    @Override
    public void setIsCurrent(boolean isCurShowFragment) {
        super.setIsCurrent(isCurShowFragment);
        // Becoming the shown page triggers an immediate timed request once the view and data
        // exist, without waiting for the polling cycle.
        if (isCurShowFragment && mPaintView != null && mCommodityData != null) {
            askDataTimer();
        }
    }

    /**
     * 开启轮询
     */
    public void startCircleAskData(long intervalTime) {
        if (intervalTime < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        // The first run is after intervalTime; askDataRunnable then posts itself again using the
        // field mAskDataIntervalTime, not this argument.
        mHandler.postDelayed(askDataRunnable, intervalTime);
    }

    /**
     * One-shot request used by mode 3; it does not post itself again.
     */
    private Runnable askDataDelayRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
        }
    };

    private Runnable askDataRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
            // The next run is posted after the current request, so the polling chain continues
            // until stopCircleAskData removes it.
            mHandler.postDelayed(askDataRunnable, mAskDataIntervalTime);
        }
    };

    /**
     * 关闭轮询
     */
    public void stopCircleAskData() {
        mHandler.removeCallbacks(askDataRunnable);
    }

    /**
     * 开启定时发送时间请求
     */
    public void startCircleAskTime(long intervalTime) {
        if (intervalTime < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askTimeRunnable, intervalTime);
    }

    private Runnable askTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Asks for the market clock of this commodity's market, then posts itself again every
            // 60000 ms; receiveDateTime uses the reply to extend the minute line to the current
            // minute.
            DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
            dateTimeRequestVO.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(dateTimeRequestVO);

            mHandler.postDelayed(askTimeRunnable, ASK_TIME_INTERVAL_TIME);
        }
    };

    /**
     * 关闭时间请求轮询
     */
    public void stopCircleAskTime() {
        mHandler.removeCallbacks(askTimeRunnable);
    }

    /**
     * 从服务缓存获得商品属性和交易节
     */
    private void getPropertySectionFromService() {
        // Trade sections come from the market table entry and the property from the property table
        // keyed by CommodityInfo; either may still be null afterwards.
        if (mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID) != null)
            mCommodityData.commodityMarketData.tradeSectionList = mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID).tradeSectionList;
        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
    }

    @Override
    public void askDataOnce() {
        if (mCommodityData == null)
            return;

        // Chart data is useless without trade sections and the property, because minute indexes
        // are computed from them, so the trade sections are requested first; the protocol 8
        // handler then gets the property and calls askPaintData.
        if (mCommodityData.commodityMarketData.tradeSectionList == null
                || mCommodityData.commodityMarketData.tradeSectionList.size() == 0
                || mCommodityData.commodityProperty == null) {
            TradeSectionRequestVO tradeSectionRequestVO = new TradeSectionRequestVO();
            tradeSectionRequestVO.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(tradeSectionRequestVO);
        } else {
            askPaintData();
        }
    }

    /**
     * 首次绘制分时图执行的请求
     */
    private void askPaintData() {
        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = mCommodityData.commodityInfo;
        // A cached quote makes the request carry its time as yyyyMMddHHmmss; "0" is sent when
        // there is none.
        if (mCommodityData != null && mCommodityData.quote != null) {
            quoteRequestVO.time = DateUtil.formatDate(mCommodityData.quote.time, "yyyyMMddHHmmss");
        } else {
            quoteRequestVO.time = "0";
        }
        mQuotationConnectionService.askForData(quoteRequestVO);

        MinDataRequestVO minDataRequestVO = new MinDataRequestVO();
        minDataRequestVO.oneOrManyType = 1;
        minDataRequestVO.commodityInfoList.add(mCommodityData.commodityInfo);
        // The minute request continues from the date and time of the last cached point, or uses
        // 0/0 when the list is empty.
        if (mCommodityData != null && mCommodityData.minLineList != null && mCommodityData.minLineList.size() > 0) {
            MinDataVO minDataVO = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1);
            minDataRequestVO.date = minDataVO.tradeDate;
            minDataRequestVO.time = minDataVO.time;
        } else {
            minDataRequestVO.date = 0;
            minDataRequestVO.time = 0;
        }
        mQuotationConnectionService.askForData(minDataRequestVO);

        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        billDataRequestVO.isJoinCalculate = false;
        // Bills are fetched from one past the last cached num (endNum -1); with no cached bills
        // the request uses startNum -1 and endNum 20. isJoinCalculate is false here, so these
        // bills are not turned into minute points.
        if (mCommodityData != null && mCommodityData.billDataList != null && mCommodityData.billDataList.size() > 0) {
            billDataRequestVO.startNum = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1).num + 1;
            billDataRequestVO.endNum = -1;
        } else {
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = 20;
        }
        mQuotationConnectionService.askForData(billDataRequestVO);

        DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
        dateTimeRequestVO.marketID = mCommodityData.commodityInfo.marketID;
        mQuotationConnectionService.askForData(dateTimeRequestVO);

        // Mode 3 marks page 1 in the service; stopAsk later resets it.
        if (mRequestPaintDataMode == 3) {
            mQuotationConnectionService.setCurPage(1);
        }
    }

    /**
     * 每次定时执行的请求
     */
    @Override
    public void askDataTimer() {
        QuoteRequestVO quoteRequestVO = new QuoteRequestVO();
        quoteRequestVO.commodityInfo = mCommodityData.commodityInfo;
        // Time "0" is used when there is no quote, in mode 3, or during a manual refresh
        // (mIsFreshRequest), as well as on an empty cache.
        if (mCommodityData != null && mCommodityData.quote != null && mRequestPaintDataMode != 3 && !mIsFreshRequest) {
            quoteRequestVO.time = DateUtil.formatDate(mCommodityData.quote.time, "yyyyMMddHHmmss");
        } else {
            quoteRequestVO.time = "0";
        }
        mQuotationConnectionService.askForData(quoteRequestVO);

        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        // With bills cached, only new bills are asked for, and isJoinCalculate true lets
        // receiveBillData build minute points from them, so no minute request is needed.
        billDataRequestVO.isJoinCalculate = true;
        if (mCommodityData != null && mCommodityData.billDataList != null && mCommodityData.billDataList.size() > 0) {
            billDataRequestVO.startNum = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1).num + 1;
            billDataRequestVO.endNum = -1;
        } else {
            // With no bills cached, 10 are asked for without joining, and a minute request is sent
            // instead to fill the line.
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = 10;
            billDataRequestVO.isJoinCalculate = false;

            MinDataRequestVO minDataRequestVO = new MinDataRequestVO();
            minDataRequestVO.oneOrManyType = 1;
            minDataRequestVO.commodityInfoList.add(mCommodityData.commodityInfo);
            if (mCommodityData != null && mCommodityData.minLineList != null && mCommodityData.minLineList.size() > 0) {
                MinDataVO minDataVO = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1);
                minDataRequestVO.date = minDataVO.tradeDate;
                minDataRequestVO.time = minDataVO.time;
            } else {
                minDataRequestVO.date = 0;
                minDataRequestVO.time = 0;
            }
            mQuotationConnectionService.askForData(minDataRequestVO);
        }
        mQuotationConnectionService.askForData(billDataRequestVO);

        if (mRequestPaintDataMode == 3) {
            mQuotationConnectionService.setCurPage(1);
        }
    }


    @Override
    public void onReceive(ResponseVO repVO) {
        // Protocol 1 responses, clears and the first trade-section step are handled even while the
        // fragment is hidden; the switch below runs only for the shown page.
        if (repVO == null)
            return;

        Hashtable<String, MarketDataVO> marketDataTable = QuotationConnectionService.getInstance().getMarketDataTable();
        // Each protocol 1 response copies this market's type from the market table into the
        // commodity's market data.
        if (repVO.getProtocolName() == 1 && marketDataTable != null && marketDataTable.get(mCommodityData.commodityInfo.marketID) != null) {
            mCommodityData.commodityMarketData.marketType = marketDataTable.get(mCommodityData.commodityInfo.marketID).marketType;
        }

        if (repVO.getProtocolName() == 14) { //清盘数据
            receiveClear((ClearResponseVO) repVO);
        }

        // A protocol 1 response on the shown page asks for trade sections again; when they arrive,
        // case 8 continues the request chain.
        if (repVO.getProtocolName() == 1 && mIsCurShowFragment) {
            askTradeSection(mCommodityData.commodityInfo.marketID);
        }

        if (repVO.getProtocolName() == 8) {
            TradeSectionResponseVO tradeSectionResponseVO = (TradeSectionResponseVO) repVO;
            if (!mCommodityData.commodityInfo.marketID.equals(tradeSectionResponseVO.marketID) || tradeSectionResponseVO.tradeSetionList == null) {
                return;
            }
            CommodityMarketData commodityMarketData = mCommodityData.commodityMarketData;
            // If the first section's trade date differs from the cached one, a new trading day has
            // started, so a clear is simulated for this market before the new sections are stored.
            if (commodityMarketData.tradeSectionList != null && commodityMarketData.tradeSectionList.size() != 0 && tradeSectionResponseVO.tradeSetionList.size() != 0
                    && tradeSectionResponseVO.tradeSetionList.get(0).tradeDate != commodityMarketData.tradeSectionList.get(0).tradeDate) {
                ClearResponseVO clearResponseVO = new ClearResponseVO();
                clearResponseVO.marketID = mCommodityData.commodityInfo.marketID;
                receiveClear(clearResponseVO);
            }
            commodityMarketData.tradeSectionList = tradeSectionResponseVO.tradeSetionList;
        }

        if (!mIsCurShowFragment)
            return;

        // Holding the data lock keeps this switch from running while a background task is merging
        // data.
        synchronized (mCommodityData) {
            switch (repVO.getProtocolName()) {
                case 1:
                    askDataOnce();
                    break;
                case 3:
                    // Only the first property in the list is checked, and it must match both the
                    // commodity and market IDs before chart data is requested.
                    if (mIsReqCommodityProperty && ((CommodityPropertyResponseVO) repVO).commodityPropertyList != null && ((CommodityPropertyResponseVO) repVO).commodityPropertyList.size() != 0) {
                        if (((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0).commodityID.equals(mCommodityData.commodityInfo.commodityID)
                                && ((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0).marketID.equals(mCommodityData.commodityInfo.marketID)) {
                            mCommodityData.commodityProperty = ((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0);
                            askPaintData();
                        }
                    }
                    break;
                case 8:
                    TradeSectionResponseVO tradeSectionResponseVO = (TradeSectionResponseVO) repVO;
                    // The property is read again from the service table; when it is missing, a
                    // property request is sent and case 3 continues the chain, otherwise the chart
                    // data is requested right away.
                    if (mCommodityData.commodityInfo.marketID.equals(tradeSectionResponseVO.marketID) && tradeSectionResponseVO.tradeSetionList != null) {
                        mCommodityData.commodityMarketData.tradeSectionList = tradeSectionResponseVO.tradeSetionList;
                        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
                        if (mCommodityData.commodityProperty == null) {
                            Log.d("表中商品属性为空，请求", "ghxa");
                            mIsReqCommodityProperty = true;
                            CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
                            commodityPropertyRequestVO.marketID = mCommodityData.commodityInfo.marketID;
                            commodityPropertyRequestVO.commodityID = mCommodityData.commodityInfo.commodityID;
                            mQuotationConnectionService.askForData(commodityPropertyRequestVO);
                        } else {
                            Log.d("表中商品属性不为空，不请求商品属性", "ghxa");
                            askPaintData();
                        }
                    }
                    break;
                case 4:
                    // Returns from onReceive as a whole; a null quote leaves the chart unchanged.
                    if (((QuoteResponseVO) repVO).quote == null) {
                        return;
                    }

                    if (((QuoteResponseVO) repVO).quote.marketID.equals(mCommodityData.commodityInfo.marketID) && ((QuoteResponseVO) repVO).quote.commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                        // The first matching quote after a manual refresh closes the progress
                        // dialog and clears the flag, so later quote requests send the cached time
                        // again.
                        if (mIsFreshRequest) {
                            mIsFreshRequest = false;
                            mProgressDialog.dismiss();
                        }
                        // The merge runs in an AsyncTask; onPostExecute redraws on the UI thread.
                        new QuoteDealAsyncTask().execute((QuoteResponseVO) repVO);
                    }
                    break;
                case 6:
                    if (((MinDataResponseVO) repVO).marketID.equals(mCommodityData.commodityInfo.marketID) && ((MinDataResponseVO) repVO).commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                        new MinDataDealAsyncTask().execute((MinDataResponseVO) repVO);
                    }
                    break;
                case 7:
                    if (((BillDataResponseVO) repVO).marketID.equals(mCommodityData.commodityInfo.marketID) && ((BillDataResponseVO) repVO).commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                        new BillDataDealAsyncTask().execute((BillDataResponseVO) repVO);
                    }
                    break;
                // Clock replies for another market are dropped.
                case 9:
                    DateTimeResponseVO dateTimeResponseVO = (DateTimeResponseVO) repVO;
                    if (!dateTimeResponseVO.marketID.equals(mCommodityData.commodityInfo.marketID))
                        return;
                    new DateTimeDealAsyncTask().execute((DateTimeResponseVO) repVO);

            }
        }
    }

    @Override
    protected void receiveClear(ClearResponseVO clearResponseVO) {
        // Only clears for this commodity's market count, and at most one is acted on every 60 s,
        // so a simulated clear and a server clear close together reset the data once.
        if (TextUtils.equals(clearResponseVO.marketID, mCommodityData.commodityInfo.marketID)) {
            long curTime = System.currentTimeMillis();

            //60秒只执行一次
            if (curTime - mLastReceiveClearTime < 60 * 1000) {
                return;
            }
            mLastReceiveClearTime = curTime;

            // The quote, bills and minute line are dropped and the view is redrawn before the
            // trade sections are cleared; clearing the sections makes askDataOnce request them
            // again, which restarts the whole request chain.
            synchronized (mCommodityData) {
            mCommodityData.quote = null;
            mCommodityData.billDataList = null;
            mCommodityData.minLineList = null;
            mPaintView.invalidateView(mCommodityData, 100);
            mCommodityData.commodityMarketData.tradeSectionList = null;
            }
            mPaintView.clearTimeAndMark();
            askDataOnce();
        }
    }

    /**
     * 处理获得的MinData数据
     */
    private void receiveMinLineData(MinDataResponseVO minDataResponseVO) {
        // Empty or null minute responses leave the line unchanged.
        if (minDataResponseVO != null && minDataResponseVO.minDataList != null && minDataResponseVO.minDataList.size() != 0) {
            dealReceivedMinDataList(minDataResponseVO.minDataList);
        }
    }

    /**
     * 分时图数据处理：将收到的MinData合并进minLineList，中间缺失的分钟用前一分钟数据补齐
     */
    private void dealReceivedMinDataList(List<MinDataResponseVO.MinData> minDataList) {
        // Keeps minLineList as a dense array with one slot per trading minute, indexed by
        // CommonUtils.GetMinLineIndexFromTime over this commodity's trade sections. Missing
        // minutes are padded from the previous point.
        synchronized (mCommodityData) {
            if (mCommodityData.minLineList == null) {
                mCommodityData.minLineList = new Vector<MinDataVO>();
            }

            // Without market sections or the property's section numbers no index can be computed,
            // so the data is dropped and the list stays as it was.
            if (mCommodityData.commodityMarketData != null && mCommodityData.commodityMarketData.tradeSectionList != null
                    && mCommodityData.commodityMarketData.tradeSectionList.size() != 0 && mCommodityData.commodityProperty != null && mCommodityData.commodityProperty.tradeSecNoList != null) {
                List<TradeSectionResponseVO.TradeSection> tradeSectionList = CommonUtils.GetTimeRange(
                        mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);
                MinDataVO minData = null;
                if (tradeSectionList.size() == 0) {
                    return;
                }

                int skipDataEndInx = -1;

                // Index of the newest incoming point; if it is before the old list end, the old
                // length is kept in skipDataEndInx so the list can be padded back to it
                // afterwards.
                int mLastMinLineIndex = CommonUtils.GetMinLineIndexFromTime(
                        minDataList.get(minDataList.size() - 1).tradeDate, minDataList.get(minDataList.size() - 1).tradeTime, tradeSectionList, 60);

                if (mLastMinLineIndex < mCommodityData.minLineList.size() - 1) {
                    skipDataEndInx = mCommodityData.minLineList.size() - 1;
                }

                // 清除新数据起始位置及之后的旧数据
                int startInx = CommonUtils.GetMinLineIndexFromTime(minDataList.get(0).tradeDate, minDataList.get(0).tradeTime,
                        tradeSectionList, 60);
                // Everything from the first incoming point's index onward is removed and rebuilt.
                // Example: list size 10 and first new point at index 7 removes indexes 7 to 9.
                for (int i = mCommodityData.minLineList.size() - 1; i >= startInx; i--) {
                    mCommodityData.minLineList.remove(i);
                }
                int lastMinInx = mCommodityData.minLineList.size() - 1;

                // Each incoming point is placed at its index. Example: list size 3 (lastMinInx 2)
                // and a point at index 5 makes the inner loop add indexes 3, 4 and 5 copied from
                // the previous slot; slot 5 is then overwritten with the real data.
                for (int i = 0; i < minDataList.size(); i++) {
                    MinDataResponseVO.MinData tmpData = minDataList.get(i);
                    int newMinInx = CommonUtils.GetMinLineIndexFromTime(tmpData.tradeDate, tmpData.tradeTime, tradeSectionList, 60);
                    for (int j = lastMinInx; j < newMinInx; j++) {
                        // lastMinInx与newMinInx之间的数据沿用前一分钟的数据
                        minData = new MinDataVO();
                        // The padded point copies values from slot j but takes its time from index
                        // j + 1, because it becomes slot j + 1.
                        if (j >= 0) {
                            minData.tradeDate = mCommodityData.minLineList.elementAt(j).tradeDate;
                            minData.time = CommonUtils.GetTimeFromTimeIndex(j + 1, tradeSectionList) * 100;
                            minData.curPrice = mCommodityData.minLineList.elementAt(j).curPrice;
                            minData.totalAmount = mCommodityData.minLineList.elementAt(j).totalAmount;
                            minData.totalMoney = mCommodityData.minLineList.elementAt(j).totalMoney;
                            minData.averPrice = mCommodityData.minLineList.elementAt(j).averPrice;
                            minData.reserveCount = mCommodityData.minLineList.elementAt(j).reserveCount;
                        } else {
                            //j等于-1，用昨结价补齐
                            minData.time = CommonUtils.GetTimeFromTimeIndex(0, tradeSectionList) * 100;
                            // With no quote yet, the first point stays at zero and mIsNeedQuote
                            // makes receiveQuote fill it later; open interest here is the quote's
                            // count minus its change.
                            if (mCommodityData.quote != null) {
                                minData.curPrice = mCommodityData.quote.yesterBalancePrice;
                                minData.averPrice = mCommodityData.quote.yesterBalancePrice;
                                minData.reserveCount = mCommodityData.quote.reserveCount - mCommodityData.quote.reserveChange;
                            } else {
                                mIsNeedQuote = true;
                            }

                        }
                        mCommodityData.minLineList.addElement(minData);
                    }

                    // If the point falls on the last slot (the same minute as the previous point,
                    // or a slot just padded), that slot is overwritten; otherwise a new slot is
                    // added.
                    if (newMinInx == mCommodityData.minLineList.size() - 1) {
                        minData = mCommodityData.minLineList.lastElement();
                    } else {
                        minData = new MinDataVO();
                        mCommodityData.minLineList.addElement(minData);
                    }

                    minData.tradeDate = tmpData.tradeDate;
                    minData.time = tmpData.tradeTime;
                    minData.curPrice = tmpData.curPrice;
                    minData.totalAmount = tmpData.totalAmount;
                    minData.reserveCount = tmpData.reserveCount;
                    minData.averPrice = tmpData.averPrice;
                    lastMinInx = newMinInx;
                }
                // Padding back to the old length reuses copies of the last filled slot (inx stays
                // fixed), each with its own minute time.
                if (skipDataEndInx > mCommodityData.minLineList.size() - 1) {// 补齐至原有数据长度
                    MinDataVO fillDataTmp;
                    int inx = mCommodityData.minLineList.size() - 1;
                    for (int i = inx + 1; i <= skipDataEndInx; i++) {
                        fillDataTmp = mCommodityData.minLineList.get(inx).getNewInstance();
                        fillDataTmp.time = CommonUtils.GetTimeFromTimeIndex(i, tradeSectionList) * 100;
                        mCommodityData.minLineList.add(fillDataTmp);
                    }
                }
            }
        }
    }

    /**
     * 处理接收到的分笔数据
     */
    private void receiveBillData(BillDataResponseVO billDataResponseVO) {
        if (billDataResponseVO != null && billDataResponseVO.billDataList != null && billDataResponseVO.billDataList.size() != 0) {
            if (mCommodityData.billDataList == null) {
                mCommodityData.billDataList = new Vector<BillDataResponseVO.BillData>();
            }
            addBillData(mCommodityData.billDataList, billDataResponseVO.billDataList);

            if (billDataResponseVO.isJoinCalculate) {
                makeMinLineDataByBill(billDataResponseVO.billDataList);
            }
        }
    }

    /**
     * 将接收到的分笔添加至已有的vector,分笔数据使用num来增量更新
     *
     * @param billDataList     已有分笔数据
     * @param newBillDataList  新收到数据
     */
    private void addBillData(Vector<BillDataResponseVO.BillData> billDataList, List<BillDataResponseVO.BillData> newBillDataList) {
        // Bills are merged by num so a response that overlaps the cached tail does not add
        // duplicates.
        if (billDataList.size() == 0) {
            billDataList.addAll(newBillDataList);
        } else {
            // Example: last cached num 50; a response 51..55 is appended whole, while 48..55 goes
            // through the loop and only 51..55 are added.
            if (newBillDataList.get(0).num > billDataList.get(billDataList.size() - 1).num) {
                billDataList.addAll(newBillDataList);
            } else {
                for (int i = 0; i < newBillDataList.size(); i++) {
                    if (newBillDataList.get(i).num > billDataList.get(billDataList.size() - 1).num) {
                        billDataList.add(newBillDataList.get(i));
                    }
                }
            }
        }
    }

    /**
     * 通过分笔组成MinData加入minLineList中
     */
    private void makeMinLineDataByBill(List<BillDataResponseVO.BillData> billDataList) {
        // Turns bills into minute points: consecutive bills that map to the same minute fold into
        // one point, and the last bill in that minute wins. Example: bills at 93005 and 93040 give
        // one point at 93100 with the 93040 values.
        List<MinDataResponseVO.MinData> mMinDataList = new ArrayList<MinDataResponseVO.MinData>();
        for (int i = 0; i < billDataList.size(); i++) {
            if (i == 0) {
                MinDataResponseVO.MinData minData = new MinDataResponseVO().new MinData();
                minData.tradeDate = billDataList.get(i).tradeDate;
                minData.tradeTime = billDataTimeToMinDataTime(billDataList.get(i).tradeTime);
                minData.curPrice = billDataList.get(i).curPrice;
                minData.totalAmount = billDataList.get(i).totalAmount;
                minData.reserveCount = billDataList.get(i).reserveCount;
                // The bill's balancePrice is used as the minute point's average price.
                minData.averPrice = billDataList.get(i).balancePrice;
                mMinDataList.add(minData);
            } else if (mMinDataList.get(mMinDataList.size() - 1).tradeTime == billDataTimeToMinDataTime(billDataList.get(i)
                    .tradeTime)) {
                MinDataResponseVO.MinData minData = mMinDataList.get(mMinDataList.size() - 1);
                minData.tradeDate = billDataList.get(i).tradeDate;
                minData.tradeTime = billDataTimeToMinDataTime(billDataList.get(i).tradeTime);
                minData.curPrice = billDataList.get(i).curPrice;
                minData.totalAmount = billDataList.get(i).totalAmount;
                minData.reserveCount = billDataList.get(i).reserveCount;
                minData.averPrice = billDataList.get(i).balancePrice;
            } else {
                MinDataResponseVO.MinData minData = new MinDataResponseVO().new MinData();
                minData.tradeDate = billDataList.get(i).tradeDate;
                minData.tradeTime = billDataTimeToMinDataTime(billDataList.get(i).tradeTime);
                minData.curPrice = billDataList.get(i).curPrice;
                minData.totalAmount = billDataList.get(i).totalAmount;
                minData.reserveCount = billDataList.get(i).reserveCount;
                minData.averPrice = billDataList.get(i).balancePrice;
                mMinDataList.add(minData);
            }
        }
        // The points go through the same merge as server minute data, so they trim and rebuild the
        // tail of the line.
        dealReceivedMinDataList(mMinDataList);
    }

    /**
     * 将分笔数据里的分钟转化为MinData对应的分钟
     */
    private int billDataTimeToMinDataTime(int billMinute) {
        // Drops the seconds of an HHMMSS time and moves to the end of that minute: 93015 gives
        // 93000 + 100 = 93100.
        int minMinDataTime = (billMinute / 100) * 100 + 100;
        // A minute of 60 carries into the hour: 95930 gives 96000, which becomes (9 + 1) * 10000 =
        // 100000.
        if (minMinDataTime / 100 % 100 == 60) {
            minMinDataTime = (minMinDataTime / 10000 + 1) * 10000;
        }
        return minMinDataTime;
    }

    /**
     * quote数据开始单线程处理
     *
     * @param quoteResponseVO
     *            quote数据
     */
    private void receiveQuote(QuoteResponseVO quoteResponseVO) {
        if (quoteResponseVO == null || quoteResponseVO.quote == null) {
            return;
        }
        // The new quote always replaces the cached one.
        mCommodityData.quote = quoteResponseVO.quote;
        if (mIsNeedQuote) {
            // Backfills leading points still at zero price and average with the yesterday balance
            // price; the walk stops at the first point that has a non-zero price or average.
            for (int i = 0; i < mCommodityData.minLineList.size(); i++) {
                if (mCommodityData.minLineList.get(i).curPrice != 0 || mCommodityData.minLineList.get(i).averPrice != 0)
                    break;
                mCommodityData.minLineList.get(i).curPrice = mCommodityData.quote.yesterBalancePrice;
                mCommodityData.minLineList.get(i).averPrice = mCommodityData.quote.yesterBalancePrice;
                mCommodityData.minLineList.get(i).reserveCount = mCommodityData.quote.reserveCount;
            }
            mIsNeedQuote = false;
        }
    }

    /**
     * time数据开始单线程处理
     *
     * @param dateTimeResponseVO time数据
     */
    private void receiveDateTime(DateTimeResponseVO dateTimeResponseVO) {
        // Stores the market clock, then pads the minute line up to the clock's minute so the line
        // reaches the current time even when no trades occurred.
        if (mCommodityData.commodityMarketData == null) {
            mCommodityData.commodityMarketData = new CommodityMarketData();
        }
        mCommodityData.commodityMarketData.date = dateTimeResponseVO.date;
        mCommodityData.commodityMarketData.time = dateTimeResponseVO.time;

        if (mCommodityData.commodityProperty != null && mCommodityData.commodityProperty.tradeSecNoList != null && mCommodityData.commodityMarketData.tradeSectionList != null && mCommodityData.commodityMarketData.tradeSectionList.size() != 0) {
            List<TradeSectionResponseVO.TradeSection> tradeSectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);
            if (tradeSectionList.size() == 0) {
                return;
            }
            MinDataVO minData = null;

            // Example: last slot index 9 and clock index 12 add three copies of slot 9 for indexes
            // 10, 11 and 12.
            int mMinIndex = CommonUtils.GetMinLineIndexFromTime(dateTimeResponseVO.date, dateTimeResponseVO.time, tradeSectionList, 60);

            if (mCommodityData.minLineList == null) {
                mCommodityData.minLineList = new Vector<MinDataVO>();
            }

            if (mMinIndex > mCommodityData.minLineList.size() - 1) {
                int inx = mCommodityData.minLineList.size() - 1;
                for (int j = inx + 1; j <= mMinIndex; j++) {
                    // inx does not change inside the loop, so on an empty list every padded slot
                    // is built from the quote; with no quote the method returns and nothing is
                    // padded.
                    if (inx == -1) {
                        if (mCommodityData.quote == null) {
                            return;
                        }
                        minData = new MinDataVO();
                        minData.averPrice = mCommodityData.quote.yesterBalancePrice;
                        minData.curPrice = mCommodityData.quote.yesterBalancePrice;
                        minData.reserveCount = mCommodityData.quote.reserveCount;
                        minData.time = CommonUtils.GetTimeFromIndex(j, tradeSectionList) * 100;
                    } else {
                        minData = mCommodityData.minLineList.get(inx).getNewInstance();
                        minData.time = CommonUtils.GetTimeFromIndex(j, tradeSectionList) * 100;
                    }
                    mCommodityData.minLineList.add(minData);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Without sections or property, the full chain starts again; otherwise a progress dialog
        // is shown and a timed request is sent with quote time "0", so the server returns a full
        // quote.
        if (mCommodityData.commodityMarketData.tradeSectionList == null
                || mCommodityData.commodityMarketData.tradeSectionList.size() == 0
                || mCommodityData.commodityProperty == null) {
            askDataOnce();
        } else {
            mProgressDialog.show();
            mIsFreshRequest = true;
            askDataTimer();
        }
    }

    /**
     * 用于滑动更新
     */
    private void reAskWhenSlide() {
        if (mCommodityData.commodityMarketData.tradeSectionList == null
                || mCommodityData.commodityMarketData.tradeSectionList.size() == 0
                || mCommodityData.commodityProperty == null) {
            askDataOnce();
        } else {
            // Slide-back only requests chart data when any of quote, bills or minute line is
            // missing, so returning to a page with data sends nothing.
            if (mCommodityData.quote == null || mCommodityData.billDataList == null || mCommodityData.minLineList == null) {
                mProgressDialog.show();
                askPaintData();
            }
        }
    }

    /**
     * Each task merges one response on a background thread while holding the data lock, then
     * redraws on the UI thread with a code chosen per response type.
     */
    public class MinDataDealAsyncTask extends AsyncTask<MinDataResponseVO, Void, Void> {

        @Override
        protected Void doInBackground(MinDataResponseVO... params) {
            synchronized (mCommodityData) {
                receiveMinLineData(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null)
                return;
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }

    public class QuoteDealAsyncTask extends AsyncTask<QuoteResponseVO, Void, Void> {

        @Override
        protected Void doInBackground(QuoteResponseVO... params) {
            synchronized (mCommodityData) {
                receiveQuote(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null)
                return;
            mPaintView.invalidateView(mCommodityData, 1);
        }
    }

    public class DateTimeDealAsyncTask extends AsyncTask<DateTimeResponseVO, Void, Void> {

        @Override
        protected Void doInBackground(DateTimeResponseVO... params) {
            synchronized (mCommodityData) {
                receiveDateTime(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null)
                return;
            // The clock reply also closes the progress dialog shown by reAskWhenSlide.
            mProgressDialog.dismiss();
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }

    public class BillDataDealAsyncTask extends AsyncTask<BillDataResponseVO, Void, Void> {

        @Override
        protected Void doInBackground(BillDataResponseVO... params) {
            synchronized (mCommodityData) {
                receiveBillData(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null)
                return;
            // The bill update redraws with code 2 and then code 3, since bills may also have
            // changed the minute line.
            mPaintView.invalidateView(mCommodityData, 2);
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }

    @Override
    public double getBuyFirstPrice() {
        // Returns the first bid level's price, or 0 when there is no quote or book or the price is
        // not positive.
        if (mCommodityData.quote != null && mCommodityData.quote.bsList != null && mCommodityData.quote.bsList.size() > 0 && mCommodityData.quote.bsList.get(0).buyPrice > 0) {
            return mCommodityData.quote.bsList.get(0).buyPrice;
        } else {
            return 0;
        }
    }

    @Override
    public double getSellFirstPrice() {
        if (mCommodityData.quote != null && mCommodityData.quote.bsList != null && mCommodityData.quote.bsList.size() > 0 && mCommodityData.quote.bsList.get(0).sellPrice > 0) {
            return mCommodityData.quote.bsList.get(0).sellPrice;
        } else {
            return 0;
        }
    }

    @Override
    public double getNewestPrice() {
        // Non-positive or missing prices are reported as 0.
        if (mCommodityData.quote != null && mCommodityData.quote.curPrice > 0) {
            return mCommodityData.quote.curPrice;
        } else {
            return 0;
        }
    }

    @Override
    public QuoteResponseVO.Quote getCurQuote() {
        // Null until a quote has been received or restored from cache.
        if (mCommodityData == null) {
            return null;
        }
        return mCommodityData.quote;
    }

    /**
     * Takes effect only if called before onCreate.
     */
    public void setJumpToPage(int pageNumber) {
        mJumpToPage = pageNumber;
    }
}
