/*
 * Shows trade-by-trade bill data for one commodity and keeps it current through
 * QuotationConnectionService. On the first resume it registers as a listener, takes the
 * commodity's saved BillDetailCommodityData from the service or starts an empty one, and draws it
 * once the view is laid out. onReceive dispatches replies by protocol number: a quote reply leads
 * to a property lookup or a bill request, bill replies are merged into detailPageBillDataList
 * ordered by sequence number, and a change of trading date or a clear message wipes the quote and
 * bills and starts over. How often bills are requested depends on the mode chosen in the base
 * class. On destroy the data is handed back to the service and the listener is removed.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.BillDetailView;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BillDataRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.QuoteRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BillDetailFragment extends BaseGraphFragment {

    public static final String TAG = "BillDetailFragment";

    /**
     * Sent as endNum, with startNum -1, whenever no bills are held yet.
     */
    private final int FIRST_REQUEST_BILL_NUM = 80;//第一次请求流水数量

    private BillDetailCommodityData mCommodityData;//流水详情数据类

    /**
     * Compared with System.currentTimeMillis so clears arriving within 60 s of the last handled
     * one are ignored.
     */
    private long mLastReceiveClearTime;//上次收到清理数据的时间

    private BillDetailView mPaintView;

    /**
     * True only while a property request sent by receiveQuote is unanswered; onReceive accepts
     * property replies only in that state.
     */
    private boolean mIsReqCommodityProperty = false;

    public BillDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hq_fragment_bill_detail, null);
        FrameLayout fl = (FrameLayout) root.findViewById(R.id.fl_bill_detail);

        mPaintView = new BillDetailView(getActivity(), this);
        mPaintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fl.addView(mPaintView);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes only restart requests, and only for the visible fragment; all setup below
        // runs on the first resume alone.
        if(mHasResume && mIsCurShowFragment){
            startAsk();
        }else if(!mHasResume){
            mQuotationConnectionService = QuotationConnectionService.getInstance();
            mQuotationConnectionService.registerQuotationReceiveListener(this);
            Bundle b = getArguments();
            // Relies on the arguments bundle written by getInstance; the CommodityInfo built here
            // is the key used for the service's cache and property table.
            CommodityInfo commodityInfo = new CommodityInfo(b.getString("marketId"), b.getString("commodityId"));
            final ViewTreeObserver vto = mPaintView.getViewTreeObserver();

            //从缓存中获得与当前商品相关的数据
            mCommodityData = mQuotationConnectionService.getBillDetailCommodityData(commodityInfo);
            // A missing entry or one without commodityInfo is replaced, so the rest of the class
            // can dereference commodityInfo without checks.
            if(mCommodityData == null || mCommodityData.commodityInfo == null){
                mCommodityData = new BillDetailCommodityData();
                mCommodityData.commodityInfo = commodityInfo;
            }

            // The cache counts as usable only with both quote and property; mHasCacheData then
            // makes startAsk skip its initial askDataOnce.
            if(mCommodityData.quote != null && mCommodityData.commodityProperty != null){
                mHasCacheData = true;

                //布局完成后刷新界面
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPaintView.invalidateView(mCommodityData);
                        if(vto.isAlive()){
                            vto.removeGlobalOnLayoutListener(this);
                        }
                    }
                });

                Hashtable<String, MarketDataVO> marketDataTable = QuotationConnectionService.getInstance().getMarketDataTable();
                // Trade sections are requested only when the service's market table has none for
                // this market.
                if(marketDataTable.get(commodityInfo.marketID) == null ||
                        marketDataTable.get(commodityInfo.marketID).tradeSectionList == null ||
                            marketDataTable.get(commodityInfo.marketID).tradeSectionList.size() == 0){
                    //请求开市休市时间
                    askTradeSection(commodityInfo.marketID);
                }
            }else{
                //缓存的商品数据里面的Quote或者CommodityProperty为空
                //从缓存中取商品属性
                getPropertyFromService();

                //布局完成后刷新界面
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mPaintView.invalidateView(mCommodityData);
                        if(vto.isAlive()){
                            vto.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
            // A fragment not yet current starts requesting when setIsCurrent(true) is called.
            if(mIsCurShowFragment){
                startAsk();
            }
        }
        mHasResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the timer or push request while stopped; onResume restarts it if this is still the
        // current fragment.
        stopAsk();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is assigned only in the first onResume, which also assigns mCommodityData,
        // so mCommodityData is non-null inside this block.
        if(mQuotationConnectionService != null){
            //将数据放到缓存
            mQuotationConnectionService.putBillDetailCommodityData(mCommodityData.commodityInfo, mCommodityData);
            //取消接收行情监听
            mQuotationConnectionService.unregisterQuotationReceiveListener(this);
        }
    }

    /**
     * 开始请求数据
     */
    @Override
    public void startAsk() {
        // Only the very first start without cached data fetches at once; later starts go through
        // reAskWhenSlide, which fetches only what is missing.
        if(mIsFirstLook && !mHasCacheData){
            askDataOnce();
        }
        if(mRequestPaintDataMode == ACTIVE_REQUEST){
            if(!mIsFirstLook){
                reAskWhenSlide();;
            }
        }else if(mRequestPaintDataMode == TIMED_REQUEST){
            // Removing first keeps a single askDataRunnable chain pending, so repeated starts
            // don't multiply the polling.
            stopCircleAskData();
            if(!mIsFirstLook){
                reAskWhenSlide();
            }
            startCircleAskData(mAskDataIntervalTime);
        }
        else if (mRequestPaintDataMode == SERVER_PUSH) {
            if(!mIsFirstLook){
                reAskWhenSlide();
            }
            // In push mode one bill request is posted 1 s later; removing first keeps only one
            // pending.
            mHandler.removeCallbacks(pushAskRunnable);
            mHandler.postDelayed(pushAskRunnable,1000);
        }
        mIsFirstLook = false;
    }

    /**
     * 开启定时请求
     * @param millSecond
     */
    public void startCircleAskData(long millSecond){
        // A negative interval is rejected with a log; zero is allowed and posts immediately.
        if(millSecond < 0){
            Log.e(TAG,"循环请求间隔时间不能小于0");
            return;
        }
        mHandler.postDelayed(askDataRunnable,millSecond);
    }

    /**
     * Reposts itself with mAskDataIntervalTime after every request until stopCircleAskData removes
     * it.
     */
    private Runnable askDataRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
            mHandler.postDelayed(askDataRunnable, mAskDataIntervalTime);
        }
    };

    public void stopCircleAskData(){
        mHandler.removeCallbacks(askDataRunnable);
    }

    /**
     * Runs once per post; it does not reschedule itself.
     */
    private Runnable pushAskRunnable = new Runnable() {
        @Override
        public void run() {
            askDataTimer();
        }
    };

    /**
     * 停止数据请求
     */
    @Override
    public void stopAsk() {
        if(mRequestPaintDataMode == TIMED_REQUEST){
            stopCircleAskData();
        }else if(mRequestPaintDataMode == SERVER_PUSH){
            mHandler.removeCallbacks(pushAskRunnable);
            // The service page is reset only if it still holds the 4 written by askPaintData or
            // askDataTimer; any other value is left alone.
            if(mQuotationConnectionService.getCurPage() == 4){
                mQuotationConnectionService.setCurPage(-100);
            }
        }
    }

    /**
     * 从服务中获得商品属性
     */
    private void getPropertyFromService(){
        // Lookup by CommodityInfo; the result is null when the service has no property for this
        // commodity.
        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
    }

    /**
     * 请求一次数据，如果没有行情或商品属性则请求行情，否则请求流水
     */
    @Override
    public void askDataOnce(){
        if(mCommodityData == null)
            return;
        // A tradeDate of 0 means no trade section reply has been recorded yet.
        if(mCommodityData.tradeDate == 0){
            //请求开市休市时间
            askTradeSection(mCommodityData.commodityInfo.marketID);
        }
        // With quote and property present only bills are requested; otherwise the quote is
        // requested first (time "0") and its reply in onReceive leads on to the property and then
        // the bills.
        if (mCommodityData.quote != null && mCommodityData.commodityProperty != null) {
            askPaintData();
        } else {
            mProgressDialog.show();
            QuoteRequestVO vo = new QuoteRequestVO();
            vo.commodityInfo = mCommodityData.commodityInfo;
            vo.time = "0";
            mQuotationConnectionService.askForData(vo);
        }
    }

    /**
     * 请求流水数据
     */
    private void askPaintData(){
        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        billDataRequestVO.isJoinCalculate = false;

        // Requests continue after the newest held bill: if the last held num is 120, startNum is
        // 121 and endNum -1; with no bills the initial -1/80 window is used.
        if(mCommodityData != null && mCommodityData.detailPageBillDataList != null && mCommodityData.detailPageBillDataList.size() > 0)
        {
            billDataRequestVO.startNum = mCommodityData.detailPageBillDataList.get(mCommodityData.detailPageBillDataList.size()-1).num+1;
            billDataRequestVO.endNum = -1;
        }
        else
        {
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = FIRST_REQUEST_BILL_NUM;
        }
        mQuotationConnectionService.askForData(billDataRequestVO);

        // Marks the service page as 4 in push mode; stopAsk resets it.
        if(mRequestPaintDataMode == SERVER_PUSH){
            mQuotationConnectionService.setCurPage(4);
        }
    }

    /**
     * 定时器调用的请求一次数据
     */
    @Override
    public void askDataTimer() {
        BillDataRequestVO billDataRequestVO = new BillDataRequestVO();
        billDataRequestVO.commodityInfo = mCommodityData.commodityInfo;
        billDataRequestVO.isJoinCalculate = false;

        // Same as askPaintData except that push mode always asks for the initial -1/80 window
        // instead of continuing from the last held bill.
        if(mCommodityData != null && mCommodityData.detailPageBillDataList != null && mCommodityData.detailPageBillDataList.size() > 0
                && mRequestPaintDataMode != SERVER_PUSH){
            billDataRequestVO.startNum = mCommodityData.detailPageBillDataList.get(mCommodityData.detailPageBillDataList.size()-1).num+1;
            billDataRequestVO.endNum = -1;
        }else{
            billDataRequestVO.startNum = -1;
            billDataRequestVO.endNum = FIRST_REQUEST_BILL_NUM;
        }
        mQuotationConnectionService.askForData(billDataRequestVO);

        if(mRequestPaintDataMode == SERVER_PUSH){
            mQuotationConnectionService.setCurPage(4);
        }
    }

    /**
     * 请求指定序号范围内的流水，已有的范围不再请求
     * @param startNum
     * @param endNum
     */
    public void askBill(long startNum , long endNum){
        // A negative endNum or a range with endNum below startNum is ignored.
        if(endNum < 0 || endNum < startNum){
            return ;
        }

        mProgressDialog.show();

        if(mCommodityData != null && mCommodityData.detailPageBillDataList != null && mCommodityData.detailPageBillDataList.size() > 0){
            BillDataResponseVO.BillData lastBillData = mCommodityData.detailPageBillDataList.get(mCommodityData.detailPageBillDataList.size()-1);
            BillDataResponseVO.BillData firstBillData = mCommodityData.detailPageBillDataList.get(0);
            // With held nums 100..200, a request for 150..201 is already covered and returns here.
            // For 50..120, endNum becomes 100, and for 150..250, startNum becomes 200, so only the
            // part outside the held range is asked for.
            if(startNum >= firstBillData.num && endNum <= lastBillData.num+1){

                return ;
            }
            if(endNum < lastBillData.num){
                endNum = firstBillData.num;
            }
            if(startNum > firstBillData.num){
                startNum = lastBillData.num;
            }
        }
        // The lower bound is lowered by one unless it is 1, e.g. startNum 50 is sent as 49.
        if(startNum != 1)
            startNum -- ;
        BillDataRequestVO vo = new BillDataRequestVO();
        vo.commodityInfo = mCommodityData.commodityInfo;
        vo.startNum = startNum;
        vo.endNum = endNum;
        mQuotationConnectionService.askForData(vo);
    }

    @Override
    public void onReceive(ResponseVO repVO) {
        if(repVO == null){
            return ;
        }
        // Clear messages are handled even when the fragment is not shown; receiveClear filters by
        // market itself.
        if(repVO.getProtocolName() == 14){
            receiveClear((ClearResponseVO) repVO);
        }
        // Protocol 1 triggers a trade-section request here and, further down, askDataOnce, both
        // only for the shown fragment.
        if(repVO.getProtocolName() == 1 &&
                mIsCurShowFragment){
            //请求市场开市时间
            askTradeSection(mCommodityData.commodityInfo.marketID);
        }
        // Trade-section replies are checked even when hidden, so a change of trading date clears
        // stale data before the fragment is shown again.
        if(repVO.getProtocolName() == 8){
            TradeSectionResponseVO tradeSectionRepVO = (TradeSectionResponseVO) repVO;
            if(!mCommodityData.commodityInfo.marketID.equals(tradeSectionRepVO.marketID)
                    || tradeSectionRepVO.tradeSetionList == null || tradeSectionRepVO.tradeSetionList.size() <= 0){
                return ;
            }
            int newTradeDate = tradeSectionRepVO.tradeSetionList.get(0).tradeDate;
            // The first reply only records the date; a different date after that is treated like a
            // clear message for this market.
            if(mCommodityData.tradeDate != 0 && mCommodityData.tradeDate != newTradeDate){
                //组织清理数据
                ClearResponseVO vo = new ClearResponseVO();
                vo.marketID = mCommodityData.commodityInfo.marketID;
                receiveClear(vo);
            }
            mCommodityData.tradeDate = newTradeDate;
        }
        // Every case below applies only to the fragment on screen.
        if(!mIsCurShowFragment){
            return ;
        }
        switch (repVO.getProtocolName()) {
            case 1:
                askDataOnce();
                break;
            case 4:
                QuoteResponseVO vo = (QuoteResponseVO)repVO;
                if(vo.quote == null){
                    return ;
                }
                // Quotes for other commodities share the listener and are dropped here.
                if(vo.quote.marketID.equals(mCommodityData.commodityInfo.marketID) &&
                        vo.quote.commodityID.equals(mCommodityData.commodityInfo.commodityID)){
                    receiveQuote(vo);
                }
                break;
            case 8:
                TradeSectionResponseVO tradeSectionRepVO = (TradeSectionResponseVO) repVO;
                if(!mCommodityData.commodityInfo.marketID.equals(tradeSectionRepVO.marketID)){
                    return ;
                }
                if(tradeSectionRepVO.tradeSetionList != null && tradeSectionRepVO.tradeSetionList.size() > 0){
                    mCommodityData.tradeDate = tradeSectionRepVO.tradeSetionList.get(0).tradeDate;
                }
                break;
            case 7:
                BillDataResponseVO billDataRepVO = (BillDataResponseVO) repVO;
                // Bill replies for other commodities are dropped.
                if(!billDataRepVO.marketID.equals(mCommodityData.commodityInfo.marketID) ||
                        !billDataRepVO.commodityID.equals(mCommodityData.commodityInfo.commodityID)){
                    return ;
                }
                // A reply that answers refresh() ends the refresh animation.
                if(mIsFreshRequest){
                    //去除刷新的圆圈动画
                    mIsFreshRequest = false;
                    mProgressDialog.dismiss();
                }
                // Merges the new bills, redraws and closes the progress dialog.
                receiveBillData(billDataRepVO);
                mPaintView.invalidateView(mCommodityData);
                mProgressDialog.dismiss();
                break;
            case 3: {
                // Property replies are used only after receiveQuote has asked for one, and only
                // the reply for this commodity answers that request.
                if (mIsReqCommodityProperty) {
                    CommodityPropertyResponseVO mCommodityPropertyRspVO = (CommodityPropertyResponseVO) repVO;
                    if (mCommodityPropertyRspVO.commodityPropertyList != null && mCommodityPropertyRspVO.commodityPropertyList.size() != 0
                            && mCommodityPropertyRspVO.commodityPropertyList.get(0).commodityID.equals(mCommodityData.commodityInfo.commodityID)
                            && mCommodityPropertyRspVO.commodityPropertyList.get(0).marketID.equals(mCommodityData.commodityInfo.marketID)) {
                        mIsReqCommodityProperty = false;
                        mCommodityData.commodityProperty = mCommodityPropertyRspVO.commodityPropertyList.get(0);
                        askPaintData();
                        mPaintView.invalidateView(mCommodityData);
                        mProgressDialog.dismiss();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 收到清理数据
     */
    @Override
    protected void receiveClear(ClearResponseVO repVO){
        // TextUtils.equals also compares null market ids without throwing.
        if (!TextUtils.equals(repVO.marketID, mCommodityData.commodityInfo.marketID)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // E.g. a clear at time t and another at t+30 s: the second is ignored, including ones
        // built from a trade date change.
        if (curTime - mLastReceiveClearTime < 60 * 1000) {
            // 上一次接收清理数据 少于1分钟，不在清理一次
            return;
        }
        mLastReceiveClearTime = curTime;
        //清除数据
        mCommodityData.quote = null;
        mCommodityData.detailPageBillDataList = null;
        mPaintView.invalidateView(mCommodityData);
        askDataOnce();
    }

    /**
     * 如果需要则向service请求商品属性，重新请求流水数据
     * @param repVO
     */
    private void receiveQuote(QuoteResponseVO repVO){
        if(repVO == null || repVO.quote == null){
            return ;
        }
        // The property is re-read from the service table on every quote, so one loaded there since
        // the last check is picked up.
        mCommodityData.quote = repVO.quote;
        mCommodityData.commodityProperty = mQuotationConnectionService.getCommodityPropertyTable().get(mCommodityData.commodityInfo);
        if(mCommodityData.commodityProperty == null){
            Log.d("表中商品属性为空，请求", "ghxa");
            // The reply arrives as protocol 3 in onReceive, which then requests bills and redraws.
            mIsReqCommodityProperty = true ;
            CommodityPropertyRequestVO vo = new CommodityPropertyRequestVO();
            vo.marketID = mCommodityData.commodityInfo.marketID;
            vo.commodityID = mCommodityData.commodityInfo.commodityID;
            mQuotationConnectionService.askForData(vo);
        }else{
            Log.d("表中商品属性不为空，不请求商品属性", "ghxa");
            askPaintData();
            mPaintView.invalidateView(mCommodityData);
            mProgressDialog.dismiss();
        }
    }

    /**
     * 将新请求到的流水数据与原数据合并，若无原数据，则新建
     * @param repVO
     */
    private void receiveBillData(BillDataResponseVO repVO){
        // Empty replies leave the held list as it is; the list is created on the first non-empty
        // reply.
        if(repVO == null || repVO.billDataList == null || repVO.billDataList.size() == 0){
            return ;
        }
        if(mCommodityData.detailPageBillDataList == null){
            mCommodityData.detailPageBillDataList = new Vector<>();
        }

        addBillData(mCommodityData.detailPageBillDataList,repVO.billDataList);
    }


    /**
     * 合并流水数据
     * @param oldBillDataList
     * @param newBillDataList
     */
    private void addBillData(Vector<BillDataResponseVO.BillData> oldBillDataList
            ,List<BillDataResponseVO.BillData> newBillDataList) {
        if(newBillDataList == null || newBillDataList.size() <= 0){
            return ;
        }

        if(oldBillDataList == null) {
            oldBillDataList = new Vector<>();
        }
        // Both lists are taken to be in ascending num order; the insertion point starts after
        // every held bill with a smaller num than the first new one.
        BillDataResponseVO.BillData newFirstBillData = newBillDataList.get(0);
        int index = 0;

        //找到新请求到的第一个流水数据，在老数据中的位置
        for(int i = 0;i < oldBillDataList.size() ;i++){
            if(oldBillDataList.get(i).num < newFirstBillData.num){
                index ++;
            }else{
                break;
            }
        }

        // A new bill whose num is at or above the held bill at the cursor only moves the cursor;
        // otherwise it is inserted there. E.g. held [10,11,12] and new [12,13]: the cursor starts
        // at 2, 12 matches and is not added, 13 is appended, giving [10,11,12,13].
        for(int i = 0; i < newBillDataList.size(); i++){
            if(oldBillDataList.size() > index && newBillDataList.get(i).num >= oldBillDataList.get(index).num){
                index ++;
            }else {
                //找到合适的位置要添加
                oldBillDataList.add(index,newBillDataList.get(i));
                index ++;
            }
        }
    }

    /**
     * 刷新，如果有缓存数据，重新请求流水数据，
     * 请求之前显示进度动画，请求完成后去除进度动画
     * 如果没有缓存数据，请求缓存数据
     */
    @Override
    public void refresh(){
        // Without a quote it falls back to the full askDataOnce path; with one it shows the dialog
        // and flags the request so the bill reply in onReceive dismisses it.
        if(mCommodityData.quote == null){
            askDataOnce();
        } else{
            mProgressDialog.show();
            mIsFreshRequest = true;
            askDataTimer();
        }
    }

    /**
     * 重新显示此页面时，如果需要则重新请求数据
     */
    private void reAskWhenSlide() {
        // When shown again it asks only for what is missing: the quote path if quote or property
        // is absent, or bills alone if none are held.
        if(mCommodityData.quote == null || mCommodityData.commodityProperty == null){
            askDataOnce();
        }else{
            if(mCommodityData.detailPageBillDataList == null){
                mProgressDialog.show();
                askPaintData();
            }
        }
    }

    /**
     * 获得最新的买一价
     */
    @Override
    public double getBuyFirstPrice() {
        // 0 is returned when there is no quote or no book, or the first buy price is not positive,
        // so callers receive 0 for no usable price.
        if (mCommodityData.quote == null ||
                mCommodityData.quote.bsList == null ||
                mCommodityData.quote.bsList.size() <= 0 ||
                mCommodityData.quote.bsList.get(0).buyPrice <= 0) {
            return 0;
        }

        return mCommodityData.quote.bsList.get(0).buyPrice;
    }

    /**
     * 获得最新的卖一价
     */
    @Override
    public double getSellFirstPrice() {
        // Same rule as getBuyFirstPrice, using the first entry's sell price.
        if (mCommodityData.quote == null ||
                mCommodityData.quote.bsList == null ||
                mCommodityData.quote.bsList.size() <= 0 ||
                mCommodityData.quote.bsList.get(0).sellPrice <= 0) {
            return 0;
        }

        return mCommodityData.quote.bsList.get(0).sellPrice;
    }

    /**
     * 获得最新成交价
     */
    @Override
    public double getNewestPrice() {
        // A missing quote or a current price of 0 or below gives 0.
        if (mCommodityData.quote == null
                || mCommodityData.quote.curPrice <= 0) {
            return 0;
        }

        return mCommodityData.quote.curPrice;
    }

    /**
     * 获得最新的QuoteVO
     */
    @Override
    public QuoteResponseVO.Quote getCurQuote() {
        // Null before the first onResume, and also whenever the quote has not arrived or was
        // cleared.
        if(mCommodityData == null){
            return null;
        }
        return mCommodityData.quote;
    }


}
