/*
 * Shows an intraday minute-line chart for one commodity in a fragment and keeps it current by
 * polling a shared quotation service. The commodity's data lives in a MinLineCommodityData cached
 * in that service. setCommodity and the first layout both lead to resetView, which starts polling
 * through startAsk. Requests go out through askForData, and answers come back to onReceive: it
 * first gets trade sections and the commodity property, then asks for quote, minute, bill and
 * date-time data. Each data answer is merged into the cached object on an AsyncTask while holding
 * that object's monitor, then the paint view is redrawn from onPostExecute.
 */
package gnnt.MEBS.QuotationF.zhyh.widget;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.QuotationF.zhyh.fragment.BaseGraphFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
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

public class MinLineWidget extends BaseGraphFragment implements I_QuotationInterface.IMinLineWidget {

    public static String TAG = "MinLineFragment";
    /**
     * Period of the market date-time poll: 1 * 60 * 1000 = 60000 ms.
     */
    private final long ASK_TIME_INTERVAL_TIME = 1 * 60 * 1000;  //请求时间的时间间隔
    /**
     * Shared with the service cache, so other holders of the same CommodityInfo see the same
     * lists. Its monitor guards every merge done here.
     */
    private MinLineCommodityData mCommodityData;
    /**
     * Set when a leading minute slot had to be created before any quote arrived. receiveQuote then
     * back-fills those slots and clears the flag.
     */
    private boolean mIsNeedQuote = false;
    /**
     * Becomes true only after this widget has sent its own commodity-property request and is never
     * cleared afterwards. Until then, property responses are ignored.
     */
    private boolean mIsReqCommodityProperty = false;
    /**
     * Wall-clock millis of the last clear that was handled. Because it starts at 0, the first
     * clear always passes the 60000 ms throttle.
     */
    private long mLastReceiveClearTime;
    private MinLineWidgetView mPaintView;
    /**
     * Regular data poll: runs askDataTimer, then reposts itself after mAskDataIntervalTime, so it
     * repeats until stopCircleAskData removes it.
     */
    private Runnable askDataRunnable = new Runnable() {

        @Override
        public void run() {
            askDataTimer();
            mHandler.postDelayed(askDataRunnable, mAskDataIntervalTime);
        }
    };
    /**
     * Sends a market date-time request for the current market and reposts itself every 60000 ms.
     * It dereferences mCommodityData, which startAsk checks before posting it.
     */
    private Runnable askTimeRunnable = new Runnable() {

        @Override
        public void run() {
            DateTimeRequestVO requestVO = new DateTimeRequestVO();
            requestVO.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(requestVO);
            mHandler.postDelayed(askTimeRunnable, ASK_TIME_INTERVAL_TIME);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service singleton is fetched here, so every later request and listener call can
        // assume it is set.
        mQuotationConnectionService = QuotationConnectionService.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The chart view is built in code rather than inflated, and fills its parent in both
        // directions.
        mPaintView = new MinLineWidgetView(getActivity(), this);
        mPaintView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return mPaintView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first draw needs the view's real size. The one-shot layout listener removes itself
        // and then calls resetView after the view has been measured.
        mPaintView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPaintView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                resetView();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks once the view is gone, since responses would otherwise still reach
        // mPaintView.
        QuotationConnectionService.getInstance().unregisterQuotationReceiveListener(this);
    }

    @Override
    public void setCommodity(String marketID, String commodityID) {
        // Empty IDs are ignored, leaving the current commodity unchanged.
        if (TextUtils.isEmpty(marketID) || TextUtils.isEmpty(commodityID)) {
            return;
        }
        setCommodity(new CommodityInfo(marketID, commodityID));
    }

    public void setCommodity(CommodityInfo commodityInfo) {
        if (commodityInfo == null) {
            return;
        }

        // Reuses the data the service already holds for this commodity, so switching back to it
        // keeps the lists gathered so far.
        MinLineCommodityData commodityDataWeak = QuotationConnectionService.getInstance().getMinLineWidgetCommodityData(commodityInfo);
        mCommodityData = commodityDataWeak;
        // A missing or incomplete cache entry is replaced by a fresh one and stored in the
        // service, so later lookups return this same object.
        if (mCommodityData == null || mCommodityData.commodityInfo == null || mCommodityData.commodityMarketData == null) {
            mCommodityData = new MinLineCommodityData();
            mCommodityData.commodityInfo = commodityInfo;
            mCommodityData.commodityMarketData = new CommodityMarketData();
            QuotationConnectionService.getInstance().putMinLineWidgetCommodityData(mCommodityData.commodityInfo, mCommodityData);
        }

        resetView();
    }

    private void resetView() {
        // resetView runs from both setCommodity and the first layout. It only works once the
        // fragment is added, the view exists and a commodity is set, so whichever of the two comes
        // last does the drawing.
        if (!isAdded() || mPaintView == null || mCommodityData == null) {
            return;
        }

        mPaintView.resetView();
        // If anything needed for a full draw is missing, trade sections and the property are first
        // taken from the service tables. If the property is found there, a partial draw runs with
        // mode 0.
        if (mCommodityData.quote == null || mCommodityData.commodityProperty == null || mCommodityData.commodityMarketData.tradeSectionList == null) {
            getPropertySectionFromService();

            if (mCommodityData.commodityProperty != null) {
                mPaintView.invalidateView(mCommodityData, 0);
            }
        } else {
            mPaintView.invalidateView(mCommodityData, 100);
        }

        // Polling restarts for the current commodity every time the view is reset.
        startAsk();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling follows the visible lifecycle: it starts here and stops in onStop.
        startAsk();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAsk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消广播监听
        if (mQuotationConnectionService != null) {
            mQuotationConnectionService.unregisterQuotationReceiveListener(this);
        }
    }

    @Override
    public void startAsk() {

        if (mCommodityData == null) {
            return;
        }

        Fragment fragment = this;
        // Walks up the parent fragments. If this fragment or any ancestor is hidden, nothing is
        // requested, so hidden tabs do not poll.
        while (fragment != null) {
            if (fragment.isHidden()) {
                return;
            }
            fragment = fragment.getParentFragment();
        }

        // One immediate request goes out first, so data does not wait for the first timer tick.
        askDataOnce();

        // stopAsk comes before registering and posting. It removes the extra askTimeRunnable post
        // queued by askDataOnce, along with any earlier listener or runnables, so exactly one
        // chain of each runnable runs afterwards.
        stopAsk();

        mQuotationConnectionService.registerQuotationReceiveListener(this);
        // The first periodic data poll comes 3000 ms after the start. Later ones use
        // mAskDataIntervalTime.
        startCircleAskData(3000);
        startCircleAskTime(ASK_TIME_INTERVAL_TIME);
    }

    @Override
    public void stopAsk() {

        //取消广播监听
        mQuotationConnectionService.unregisterQuotationReceiveListener(this);
        // Removing the callbacks also stops the self-reposting, because each runnable reposts only
        // when it runs.
        stopCircleAskData();
        stopCircleAskTime();
    }

    //开始循环请求
    public void startCircleAskData(long millSecond) { //核心请求数据的时间间隔
        // A negative delay is logged and rejected, so no loop starts.
        if (millSecond < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askDataRunnable, millSecond);
    }

    //停止循环请求
    public void stopCircleAskData() {
        // Removes every pending post of this runnable, which ends the self-reposting chain.
        mHandler.removeCallbacks(askDataRunnable);
    }

    //开始循环请求时间
    public void startCircleAskTime(long millSecond) { //请求时间的时间间隔
        if (millSecond < 0) {
            Log.e(TAG, "循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askTimeRunnable, millSecond);
    }

    //停止循环请求时间
    public void stopCircleAskTime() {
        mHandler.removeCallbacks(askTimeRunnable);
    }

    //从service中取得交易时间段和商品属性
    private void getPropertySectionFromService() {
        // The trade sections come from the service's market table, keyed by market ID. If that
        // market is absent, the held list is left as it is.
        if (mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID) != null) {
            mCommodityData.commodityMarketData.tradeSectionList = mQuotationConnectionService.getMarketDataTable().get(mCommodityData.commodityInfo.marketID).tradeSectionList;
        }
        // The property lookup can return null, and that null overwrites any held property.
        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
    }

    @Override
    public void askDataOnce() {
        if (mCommodityData == null) {
            return;
        }
        // Running the runnable directly sends a date-time request right away, and it also posts
        // its next run on mHandler.
        askTimeRunnable.run();
        // Without trade sections or a property, only the trade sections are requested. The
        // onReceive chain (sections, then property if needed, then askPaintData) fetches the rest.
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityMarketData.tradeSectionList.size() == 0 || mCommodityData.commodityProperty == null) {
            TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
            requestVO.marketID = mCommodityData.commodityInfo.marketID;
            mQuotationConnectionService.askForData(requestVO);
        } else {
            askPaintData();
        }
    }

    /**
     * Full data request once sections and property are known: quote, minute line, bill data with
     * isJoinCalculate false, and market time. Each request resumes from the last item already
     * held.
     */
    private void askPaintData() {
        //请求行情
        QuoteRequestVO quoteVO = new QuoteRequestVO();
        quoteVO.commodityInfo = mCommodityData.commodityInfo;
        if (mCommodityData != null && mCommodityData.quote != null) {
            // The quote request carries the held quote's time formatted as yyyyMMddHHmmss. With no
            // quote it carries "0".
            quoteVO.time = DateUtil.formatDate(mCommodityData.quote.time, "yyyyMMddHHmmss");
        } else {
            quoteVO.time = "0";
        }
        mQuotationConnectionService.askForData(quoteVO);
        //请求分时线
        MinDataRequestVO minDataRequestVO = new MinDataRequestVO();
        minDataRequestVO.oneOrManyType = 1;
        minDataRequestVO.commodityInfoList.add(mCommodityData.commodityInfo);
        if (mCommodityData != null && mCommodityData.minLineList != null && mCommodityData.minLineList.size() > 0) {
            // The minute request resumes from the last held minute's tradeDate and time. An empty
            // list sends 0/0.
            minDataRequestVO.date = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1).tradeDate;
            minDataRequestVO.time = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1).time;
        } else {
            minDataRequestVO.date = 0;
            minDataRequestVO.time = 0;
        }
        mQuotationConnectionService.askForData(minDataRequestVO);
        //请求委托均线
        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        billDataRequestVO.isJoinCalculate = false;
        if (mCommodityData != null && mCommodityData.billDataList != null && mCommodityData.billDataList.size() > 0) {
            // Bill data resumes one past the last held num, so a last num of 57 asks from 58 with
            // endNum -1. With nothing held, the request uses startNum -1 and endNum 20.
            billDataRequestVO.startNum = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1).num + 1;
            billDataRequestVO.endNum = -1;
        } else {
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = 20;
        }
        mQuotationConnectionService.askForData(billDataRequestVO);
        //请求时间
        DateTimeRequestVO dateTimeRequestVO = new DateTimeRequestVO();
        dateTimeRequestVO.marketID = mCommodityData.commodityInfo.marketID;
        mQuotationConnectionService.askForData(dateTimeRequestVO);
    }

    @Override
    public void askDataTimer() {
        if (mCommodityData == null) {
            return;
        }
        //请求行情
        QuoteRequestVO quoteVO = new QuoteRequestVO();
        quoteVO.commodityInfo = mCommodityData.commodityInfo;
        // During a user refresh the time is left at its default, so the held quote time is not
        // sent.
        if (mCommodityData != null && mCommodityData.quote != null && !mIsFreshRequest) {
            quoteVO.time = DateUtil.formatDate(mCommodityData.quote.time, "yyyyMMddHHmmss");
        }
        mQuotationConnectionService.askForData(quoteVO);
        //请求委托均线
        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        // Incremental bill records are marked isJoinCalculate so that receiveBillData merges them
        // into the minute line.
        billDataRequestVO.isJoinCalculate = true;
        if (mCommodityData != null && mCommodityData.billDataList != null && mCommodityData.billDataList.size() > 0) {
            billDataRequestVO.startNum = mCommodityData.billDataList.get(mCommodityData.billDataList.size() - 1).num + 1;
            billDataRequestVO.endNum = -1;
        } else {
            billDataRequestVO.startNum = -1;
            // With no bill data held, up to 10 records are requested without joining, and the
            // minute line is fetched directly in their place.
            billDataRequestVO.endNum = 10;
            //当委托均线为空时，请求分时线
            billDataRequestVO.isJoinCalculate = false;
            MinDataRequestVO minDataRequestVO = new MinDataRequestVO();
            minDataRequestVO.oneOrManyType = 1;
            minDataRequestVO.commodityInfoList.add(mCommodityData.commodityInfo);
            if (mCommodityData != null && mCommodityData.minLineList != null && mCommodityData.minLineList.size() > 0) {
                minDataRequestVO.date = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1).tradeDate;
                minDataRequestVO.time = mCommodityData.minLineList.get(mCommodityData.minLineList.size() - 1).time;
            } else {
                minDataRequestVO.date = 0;
                minDataRequestVO.time = 0;
            }
            mQuotationConnectionService.askForData(minDataRequestVO);
        }
        mQuotationConnectionService.askForData(billDataRequestVO);
    }

    @Override
    public void onReceive(ResponseVO repVO) {
        if (repVO == null || mCommodityData == null) {
            return;
        }
        // Trade-section and protocol-1 handling run before the synchronized switch, so sections
        // are stored before the switch reads them.
        Hashtable<String, MarketDataVO> marketDataTable = QuotationConnectionService.getInstance().getMarketDataTable();
        // A protocol-1 response copies the market type from the service's market table into this
        // commodity's market data.
        if (repVO.getProtocolName() == 1) {
            if (marketDataTable != null && marketDataTable.get(mCommodityData.commodityInfo.marketID) != null) {
                mCommodityData.commodityMarketData.marketType = marketDataTable.get(mCommodityData.commodityInfo.marketID).marketType;
            }
        }
        if (repVO.getProtocolName() == 14) {
            receiveClear((ClearResponseVO) repVO);
        }
        // Protocol 1 also triggers a trade-section request for this market. The switch below then
        // runs askDataOnce for it.
        if (repVO.getProtocolName() == 1) {
            askTradeSection(mCommodityData.commodityInfo.marketID);
        }
        if (repVO.getProtocolName() == 8) {
            TradeSectionResponseVO tradeSectionResponseVO = ((TradeSectionResponseVO) repVO);
            // Trade sections for another market, or with no list, end handling here, before the
            // switch.
            if (!mCommodityData.commodityInfo.marketID.equals(tradeSectionResponseVO.marketID) || tradeSectionResponseVO.tradeSetionList == null) {
                return;
            }
            CommodityMarketData marketData = mCommodityData.commodityMarketData;
            // If the first section's tradeDate differs from the held one, a clear for this market
            // is built and handled before the new sections are stored. receiveClear's 60000 ms
            // throttle still applies.
            if (marketData.tradeSectionList != null && marketData.tradeSectionList.size() != 0 && tradeSectionResponseVO.tradeSetionList.size() != 0) {
                if (tradeSectionResponseVO.tradeSetionList.get(0).tradeDate != marketData.tradeSectionList.get(0).tradeDate) {
                    ClearResponseVO clearResponseVO = new ClearResponseVO();
                    clearResponseVO.marketID = mCommodityData.commodityInfo.marketID;
                    receiveClear(clearResponseVO);
                }
            }
            marketData.tradeSectionList = tradeSectionResponseVO.tradeSetionList;
        }

        // Holds the shared data's monitor so that this dispatch does not interleave with the
        // AsyncTask merges, which lock the same object.
        synchronized (mCommodityData) {
            switch (repVO.getProtocolName()) {
                case 1:
                    askDataOnce();
                    break;
                case 3:
                    // Property answers count only after this widget asked for one. Only the first
                    // entry is used, and it must match both the commodity ID and the market ID.
                    if (!mIsReqCommodityProperty || ((CommodityPropertyResponseVO) repVO).commodityPropertyList == null || ((CommodityPropertyResponseVO) repVO).commodityPropertyList.size() == 0
                            ) {
                        break;
                    }
                    if (((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0).commodityID.equals(mCommodityData.commodityInfo.commodityID) && ((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0).marketID.equals(mCommodityData.commodityInfo.marketID)) {
                        mCommodityData.commodityProperty = ((CommodityPropertyResponseVO) repVO).commodityPropertyList.get(0);
                        askPaintData();
                    } else {
                        break;
                    }
                    break;
                case 8:
                    // Stores the sections again, then looks up the property in the service table.
                    // A cached property leads straight to askPaintData. A missing one sends a
                    // property request and marks it as requested, and case 3 continues from there.
                    TradeSectionResponseVO tradeSectionResponseVO = (TradeSectionResponseVO) repVO;
                    if (!mCommodityData.commodityInfo.marketID.equals(tradeSectionResponseVO.marketID) || tradeSectionResponseVO.tradeSetionList == null) {
                        break;
                    }
                    mCommodityData.commodityMarketData.tradeSectionList = tradeSectionResponseVO.tradeSetionList;
                    mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
                    if (mCommodityData.commodityProperty == null) {
                        //若表不为空，不请求商品属性
                        //若表为空，请求商品属性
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
                    break;
                case 4:
                    // Quotes that are null or belong to another commodity are dropped.
                    if (((QuoteResponseVO) repVO).quote == null) {
                        break;
                    }
                    if (!((QuoteResponseVO) repVO).quote.marketID.equals(mCommodityData.commodityInfo.marketID) || !((QuoteResponseVO) repVO).quote.commodityID.equals(mCommodityData.commodityInfo.commodityID)) {
                        break;
                    }
                    // The first matching quote after refresh ends the refresh state and closes its
                    // progress dialog.
                    if (mIsFreshRequest) {
                        mIsFreshRequest = false;
                        mProgressDialog.dismiss();
                    }
                    // Merging happens on an AsyncTask. The task locks mCommodityData itself, so it
                    // waits until this synchronized block releases the monitor.
                    new QuoteDealAsyncTask().execute((QuoteResponseVO) repVO);
                    break;
                case 6:
                    // Minute data is merged only if both the market ID and the commodity ID match.
                    if ((((MinDataResponseVO) repVO).marketID.equals(mCommodityData.commodityInfo.marketID) && ((MinDataResponseVO) repVO).commodityID.equals(mCommodityData.commodityInfo.commodityID)))
                        new MinDataDealAsyncTask().execute(((MinDataResponseVO) repVO));
                    break;
                case 7:
                    if ((((BillDataResponseVO) repVO).marketID.equals(mCommodityData.commodityInfo.marketID) && ((BillDataResponseVO) repVO).commodityID.equals(mCommodityData.commodityInfo.commodityID)))
                        new BillDataDealAsyncTask().execute((BillDataResponseVO) repVO);
                    break;
                case 9:
                    // Date-time answers are matched by market only, because market time is shared
                    // by every commodity in that market.
                    if (!((DateTimeResponseVO) repVO).marketID.equals(mCommodityData.commodityInfo.marketID)) {
                        break;
                    }
                    new DateTimeDealAsyncTask().execute((DateTimeResponseVO) repVO);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void receiveClear(ClearResponseVO repVO) {
        // Only clears for this commodity's market count. Within 60000 ms of the last handled clear
        // they are ignored, so 30 s after one clear another is skipped, while one 61 s later is
        // handled.
        if (TextUtils.equals(repVO.marketID, mCommodityData.commodityInfo.marketID)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - mLastReceiveClearTime < 60000) {
                return;
            }

            mLastReceiveClearTime = currentTimeMillis;

            synchronized (mCommodityData) {
                // Quote, bill and minute lists are emptied and drawn in the cleared state before
                // the trade sections are dropped. Nulling the sections afterwards makes
                // askDataOnce request them again.
                mCommodityData.quote = null;
                mCommodityData.billDataList = null;
                mCommodityData.minLineList = null;
                mPaintView.invalidateView(mCommodityData, 100);

                mCommodityData.commodityMarketData.tradeSectionList = null;
            }
            mPaintView.clearTimeAndMark();

            // Data is requested from scratch. With the sections gone, askDataOnce asks for trade
            // sections first, and askTradeSection is also called for the cleared market.
            askDataOnce();
            askTradeSection(repVO.marketID);
        }
    }

    private void receiveMinLineData(MinDataResponseVO minDataResponseVO) {
        // Empty or null minute responses leave the held list untouched.
        if (minDataResponseVO == null || minDataResponseVO.minDataList == null || minDataResponseVO.minDataList.size() == 0) {
            return;
        }
        dealReceivedMinDataList(minDataResponseVO.minDataList);
    }

    /**
     * Merges received minute records into minLineList, where each index is one minute slot of the
     * trading day. It removes the held tail the new data overlaps, fills gaps by carrying the
     * previous slot forward, and re-pads the list to its old length if the new data ended earlier.
     * Example: held slots 0..9 and received slots 5 and 7 give removal of 5..9, a placeholder at 5
     * that is overwritten, 6 copied from 5, 7 overwritten, then 8 and 9 re-padded, for 10 slots.
     */
    private void dealReceivedMinDataList(List<MinDataResponseVO.MinData> minDataList) {
        synchronized (mCommodityData) {
            if (mCommodityData.minLineList == null) {
                // The list is created before the readiness check, so it is non-null even when the
                // merge is skipped.
                mCommodityData.minLineList = new Vector<MinDataVO>();
            }

            // Without trade sections and the property's tradeSecNoList, no time can be mapped to a
            // slot, so the data is dropped.
            if (mCommodityData.commodityMarketData == null || mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityMarketData.tradeSectionList.size() == 0 || mCommodityData.commodityProperty == null
                    || mCommodityData.commodityProperty.tradeSecNoList == null) {
                return;
            }

            // sectionList holds the trading sections that apply to this commodity. All slot/time
            // conversions below use it.
            List<TradeSectionResponseVO.TradeSection> sectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);
            if (sectionList.size() == 0) {
                return;
            }

            int lastMinLineTime = 0;
            // If the last received record falls before the held last slot, that slot index is
            // remembered so the list can be padded back to it. Otherwise -1 turns the padding off.
            if (CommonUtils.GetMinLineIndexFromTime(minDataList.get(minDataList.size() - 1).tradeDate, minDataList.get(minDataList.size() - 1).tradeTime, sectionList, 60) < mCommodityData.minLineList.size() - 1) {
                lastMinLineTime = mCommodityData.minLineList.size() - 1;
            } else {
                lastMinLineTime = -1;
            }
            int startIndex = CommonUtils.GetMinLineIndexFromTime(minDataList.get(0).tradeDate, minDataList.get(0).tradeTime, sectionList, 60);
            // Removing from the end down to the first received slot lets received data replace any
            // overlap instead of duplicating it.
            for (int i = mCommodityData.minLineList.size() - 1; i >= startIndex; --i) {
                mCommodityData.minLineList.remove(i);
            }
            int lastIndex = mCommodityData.minLineList.size() - 1;
            for (int i = 0; i < minDataList.size(); ++i) {
                MinDataResponseVO.MinData minData = minDataList.get(i);
                int minLineIndex = CommonUtils.GetMinLineIndexFromTime(minData.tradeDate, minData.tradeTime, sectionList, 60);
                // Each skipped slot gets a copy of the previous slot's values, with that slot's
                // own time. This keeps one entry per minute with no holes.
                while (lastIndex < minLineIndex) {
                    MinDataVO minDataVO = new MinDataVO();
                    if (lastIndex >= 0) {
                        minDataVO.tradeDate = mCommodityData.minLineList.elementAt(lastIndex).tradeDate;
                        minDataVO.time = CommonUtils.GetTimeFromTimeIndex(lastIndex + 1, sectionList) * 100;
                        minDataVO.curPrice = mCommodityData.minLineList.elementAt(lastIndex).curPrice;
                        minDataVO.totalAmount = mCommodityData.minLineList.elementAt(lastIndex).totalAmount;
                        minDataVO.totalMoney = mCommodityData.minLineList.elementAt(lastIndex).totalMoney;
                        minDataVO.averPrice = mCommodityData.minLineList.elementAt(lastIndex).averPrice;
                        minDataVO.reserveCount = mCommodityData.minLineList.elementAt(lastIndex).reserveCount;
                    } else {
                        // The very first slot has no predecessor, so it takes yesterday's balance
                        // price and reserve count from the quote. Without a quote it stays zeroed,
                        // and mIsNeedQuote asks receiveQuote to fill it later.
                        minDataVO.time = CommonUtils.GetTimeFromTimeIndex(0, sectionList) * 100;
                        if (mCommodityData.quote != null) {
                            minDataVO.curPrice = mCommodityData.quote.yesterBalancePrice;
                            minDataVO.averPrice = mCommodityData.quote.yesterBalancePrice;
                            minDataVO.reserveCount = mCommodityData.quote.reserveCount;
                        } else {
                            mIsNeedQuote = true;
                        }
                    }
                    mCommodityData.minLineList.addElement(minDataVO);
                    lastIndex++;
                }
                MinDataVO minDataVO;
                // A record that lands on the current last slot, either a placeholder or an earlier
                // record of the same minute, overwrites it. Any other index appends a new entry.
                if (minLineIndex == mCommodityData.minLineList.size() - 1) {
                    minDataVO = mCommodityData.minLineList.lastElement();
                } else {
                    minDataVO = new MinDataVO();
                    mCommodityData.minLineList.addElement(minDataVO);
                }
                minDataVO.tradeDate = minData.tradeDate;
                minDataVO.time = minData.tradeTime;
                minDataVO.curPrice = minData.curPrice;
                minDataVO.totalAmount = minData.totalAmount;
                minDataVO.reserveCount = minData.reserveCount;
                minDataVO.averPrice = minData.averPrice;
                lastIndex = minLineIndex;
            }
            // Padding copies the new last entry into each slot up to the remembered index, so an
            // update that ends early does not shorten the drawn line.
            if (lastMinLineTime > mCommodityData.minLineList.size() - 1) {
                int minDataVOsCount = mCommodityData.minLineList.size() - 1;
                for (int i = (minDataVOsCount + 1); i <= lastMinLineTime; i++) {
                    MinDataVO newMinDataVO = mCommodityData.minLineList.get(minDataVOsCount).getNewInstance();
                    newMinDataVO.time = CommonUtils.GetTimeFromTimeIndex(i, sectionList) * 100;
                    mCommodityData.minLineList.add(newMinDataVO);
                }
            }
        }
    }

    private void receiveBillData(BillDataResponseVO billDataResponseVO) {
        if (billDataResponseVO == null || billDataResponseVO.billDataList == null || billDataResponseVO.billDataList.size() == 0)
            return;

        // Bill data is stored first. If the response is flagged isJoinCalculate, the records are
        // then also folded into the minute line.
        if (mCommodityData.billDataList == null) {
            mCommodityData.billDataList = new Vector<BillDataResponseVO.BillData>();
        }
        addBillData(mCommodityData.billDataList, billDataResponseVO.billDataList);

        if (billDataResponseVO.isJoinCalculate) {
            makeMinLineDataByBill(billDataResponseVO.billDataList);
        }
    }

    /**
     * Appends only records whose num is above the held last num, which is read again after each
     * add. Held last 10 and received 9, 10, 11, 12 append 11 and then 12. An empty held list takes
     * everything.
     */
    private void addBillData(Vector<BillDataResponseVO.BillData> billDataList, List<BillDataResponseVO.BillData> receivedList) {
        if (billDataList.size() == 0) {
            billDataList.addAll(receivedList);
        } else {
            if (receivedList.get(0).num > billDataList.get(billDataList.size() - 1).num) {
                billDataList.addAll(receivedList);
            } else {
                for (int i = 0; i < receivedList.size(); ++i) {
                    if (receivedList.get(i).num > billDataList.get(billDataList.size() - 1).num) {
                        billDataList.add(receivedList.get(i));
                    }
                }
            }
        }
    }

    // 当委托均线返回时，判断是否需要即时处理
    // 当需要即时处理时，进行分时更新处理，
    // 同时用返回的委托均线处理覆盖分时数据中的成交均价
    private void makeMinLineDataByBill(List<BillDataResponseVO.BillData> billDataList) {
        // Turns bill records into minute records. Consecutive records that map to the same minute
        // collapse into one, and the latest record's values win. Times 93005, 93040 and 93110 give
        // minutes 93100 and 93200. Only the previous entry is compared, so a minute that reappears
        // later starts a new entry.
        List<MinDataResponseVO.MinData> minDataList = new ArrayList<MinDataResponseVO.MinData>();
        for (int i = 0; i < billDataList.size(); ++i) {
            if (i == 0) {
                MinDataResponseVO.MinData minData = new MinDataResponseVO().new MinData();
                minData.tradeDate = billDataList.get(i).tradeDate;
                minData.tradeTime = billDataTimeToMinDataTime(billDataList.get(i).tradeTime);
                minData.curPrice = billDataList.get(i).curPrice;
                minData.totalAmount = billDataList.get(i).totalAmount;
                minData.reserveCount = billDataList.get(i).reserveCount;
                // The bill record's balancePrice becomes the minute's averPrice, replacing the
                // average price in the minute data.
                minData.averPrice = billDataList.get(i).balancePrice;
                minDataList.add(minData);
            } else {
                if (minDataList.get(minDataList.size() - 1).tradeTime == billDataTimeToMinDataTime(billDataList.get(i).tradeTime)) { // 最后一个分钟数据的时间相等,更新最后一分时时间
                    MinDataResponseVO.MinData minData = minDataList.get(minDataList.size() - 1);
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
                    minDataList.add(minData);
                }
            }
        }
        dealReceivedMinDataList(minDataList);
    }

    private int billDataTimeToMinDataTime(int tradeTime) {
        // Drops the last two digits and adds 100, which rounds up to the next minute. When the
        // middle pair reaches 60 the value rolls into the next hundred-block: 93015 gives 93100,
        // and 95930 gives 96000, which becomes 100000.
        int result = tradeTime / 100 * 100 + 100;
        if ((result / 100) % 100 == 60) {
            result = (result / 10000 + 1) * 10000;
        }
        return result;
    }

    private void receiveQuote(QuoteResponseVO quoteResponseVO) {
        if (quoteResponseVO == null) {
            return;
        }
        if (quoteResponseVO.quote != null) {
            mCommodityData.quote = quoteResponseVO.quote;
            // Back-fills the leading slots created before a quote existed. Entries whose curPrice
            // and averPrice are both 0 get yesterday's balance price and reserve count, and the
            // fill stops at the first non-zero entry.
            if (mIsNeedQuote) {
                int i = 0;
                while (i < mCommodityData.minLineList.size()) {
                    if (mCommodityData.minLineList.get(i).curPrice != 0 || mCommodityData.minLineList.get(i).averPrice != 0) {
                        break;
                    }
                    mCommodityData.minLineList.get(i).curPrice = mCommodityData.quote.yesterBalancePrice;
                    mCommodityData.minLineList.get(i).averPrice = mCommodityData.quote.yesterBalancePrice;
                    mCommodityData.minLineList.get(i).reserveCount = mCommodityData.quote.reserveCount;
                    i++;
                }
                mIsNeedQuote = false;
            }
        } else {
            return;
        }
    }

    private void receiveDateTime(DateTimeResponseVO dateTimeResponseVO) {
        if (mCommodityData.commodityMarketData == null) {
            mCommodityData.commodityMarketData = new CommodityMarketData();
        }
        // The market's current date and time are always stored. The minute list is only extended
        // when sections and the property are known.
        mCommodityData.commodityMarketData.date = dateTimeResponseVO.date;
        mCommodityData.commodityMarketData.time = dateTimeResponseVO.time;
        if (mCommodityData.commodityProperty == null || mCommodityData.commodityProperty.tradeSecNoList == null || mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityMarketData.tradeSectionList.size() == 0)
            return;

        List<TradeSectionResponseVO.TradeSection> sectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);
        if (sectionList.size() == 0) {
            return;
        }

        // Extends the list up to the slot of the current market time, so the line reaches "now"
        // with no new trades. Five held entries and a current slot of 7 add slots 5, 6 and 7 as
        // copies of entry 4.
        int lastIndex = CommonUtils.GetMinLineIndexFromTime(dateTimeResponseVO.date, dateTimeResponseVO.time, sectionList, 60);
        if (mCommodityData.minLineList == null) {
            mCommodityData.minLineList = new Vector<MinDataVO>();
        }
        if (lastIndex > mCommodityData.minLineList.size() - 1) {
            int minDataVOsCount = mCommodityData.minLineList.size() - 1;
            for (int i = (minDataVOsCount + 1); i <= lastIndex; i++) {
                MinDataVO newMinDataVO;
                // With an empty list, the first slots are seeded from the quote's yesterday
                // balance price. With no quote, nothing is added.
                if (minDataVOsCount == -1) {
                    if (mCommodityData.quote == null) {
                        return;
                    }
                    newMinDataVO = new MinDataVO();
                    newMinDataVO.averPrice = mCommodityData.quote.yesterBalancePrice;
                    newMinDataVO.curPrice = mCommodityData.quote.yesterBalancePrice;
                    newMinDataVO.reserveCount = mCommodityData.quote.reserveCount;
                    newMinDataVO.time = CommonUtils.GetTimeFromIndex(i, sectionList) * 100;
                } else {
                    newMinDataVO = mCommodityData.minLineList.get(minDataVOsCount).getNewInstance();
                    newMinDataVO.time = CommonUtils.GetTimeFromIndex(i, sectionList) * 100;
                }
                mCommodityData.minLineList.add(newMinDataVO);
            }
        }
    }

    @Override
    public void refresh() {
        // Without sections or the property, refresh falls back to the full startup chain.
        // Otherwise it shows the progress dialog and polls with mIsFreshRequest set, which the
        // next matching quote or date-time answer clears or dismisses.
        if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityMarketData.tradeSectionList.size() == 0 || mCommodityData.commodityProperty == null) {
            askDataOnce();
        } else {
            mProgressDialog.show();
            mIsFreshRequest = true;
            askDataTimer();
        }
    }

    @Override
    public double getBuyFirstPrice() {
        // Returns 0 when there is no quote, no bid/ask list, or a non-positive first buy price.
        // Otherwise it returns the first entry's buyPrice.
        if (mCommodityData.quote == null || mCommodityData.quote.bsList == null || mCommodityData.quote.bsList.size() <= 0 || mCommodityData.quote.bsList.get(0).buyPrice <= 0) {
            return 0;
        } else {
            return mCommodityData.quote.bsList.get(0).buyPrice;
        }
    }

    @Override
    public double getSellFirstPrice() {
        // Same rules as getBuyFirstPrice, applied to the first entry's sellPrice.
        if (mCommodityData.quote == null || mCommodityData.quote.bsList == null || mCommodityData.quote.bsList.size() <= 0 || mCommodityData.quote.bsList.get(0).sellPrice <= 0) {
            return 0;
        } else {
            return mCommodityData.quote.bsList.get(0).sellPrice;
        }
    }

    @Override
    public double getNewestPrice() {
        // A missing quote or a non-positive current price reads as 0.
        if (mCommodityData.quote == null || mCommodityData.quote.curPrice <= 0) {
            return 0;
        } else {
            return mCommodityData.quote.curPrice;
        }
    }

    @Override
    public QuoteResponseVO.Quote getCurQuote() {
        if (mCommodityData == null) {
            return null;
        }
        return mCommodityData.quote;
    }

    /**
     * Applies a date-time answer in the background while holding the shared data's monitor. On the
     * UI thread it then closes any progress dialog and redraws with mode 3.
     */
    public class DateTimeDealAsyncTask extends AsyncTask<DateTimeResponseVO, Void, Void> {
        @Override
        protected Void doInBackground(DateTimeResponseVO... params) {
            synchronized (mCommodityData) {
                receiveDateTime(params[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null) {
                return;
            }
            mProgressDialog.dismiss();
            // onPostExecute runs on the UI thread, where touching the view is allowed.
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }

    /**
     * Stores the quote and does any back-fill in the background under the shared lock, then
     * redraws with mode 1.
     */
    public class QuoteDealAsyncTask extends AsyncTask<QuoteResponseVO, Void, Void> {
        @Override
        protected Void doInBackground(QuoteResponseVO... params) {
            synchronized (mCommodityData) {
                receiveQuote(params[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null) {
                return;
            }
            mPaintView.invalidateView(mCommodityData, 1);
        }
    }

    /**
     * Merges bill data, and possibly the minute line built from it, under the shared lock. It then
     * redraws with modes 2 and 3, because either set may have changed.
     */
    public class BillDataDealAsyncTask extends AsyncTask<BillDataResponseVO, Void, Void> {
        @Override
        protected Void doInBackground(BillDataResponseVO... params) {
            synchronized (mCommodityData) {
                receiveBillData(params[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null) {
                return;
            }
            mPaintView.invalidateView(mCommodityData, 2);
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }

    /**
     * Merges minute data under the shared lock, then redraws with mode 3.
     */
    public class MinDataDealAsyncTask extends AsyncTask<MinDataResponseVO, Void, Void> {
        @Override
        protected Void doInBackground(MinDataResponseVO... params) {
            synchronized (mCommodityData) {
                receiveMinLineData(params[0]);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mPaintView == null || mCommodityData == null) {
                return;
            }
            mPaintView.invalidateView(mCommodityData, 3);
        }
    }
}
