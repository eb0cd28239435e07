/*
 * Shows the market ranking lists in an expandable list, one group per entry of GROUP_TITLES, and
 * opens a commodity's detail screen when a row is tapped. While the fragment is started and not
 * hidden, mAskDataRunnable sends one ranking request per group. Depending on the saved interval it
 * then repeats on a timer, hands over to server push, or stops after one round. Responses come
 * through quotationListener into receiveMarketRank, which rebuilds that group's rows in
 * mRankArray. Commodity properties missing from the service's cache are requested once each to get
 * price precision.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MarketRankAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MarketRankRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketRankResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 涨跌榜：各榜单（榜单号即分组位置，见 GROUP_TITLES）为一组，每组请求排名前 RANK_NUM 的商品（协议27）。
 * 刷新方式同其他行情页面：间隔大于0定时请求，小于等于0由服务器推送（页面5），Integer.MAX_VALUE只在连接时请求。
 */
public class MarketRankFragment extends BaseFragment {
    /** 每个榜单的条数 */
    public static final int RANK_NUM = 10;
    /** 榜单标题，下标即请求的榜单号 */
    public static final int[] GROUP_TITLES = {R.string.hq_UpRateList, R.string.hq_DownRateList, R.string.hq_SwingList,
            R.string.hq_MinUpRateList, R.string.hq_MinDownRateList, R.string.hq_VolRateList,
            R.string.hq_ConsignRateDesc, R.string.hq_ConsignRateAsce, R.string.hq_MoneyList};

    private QuotationConnectionService mConnectionService;
    private ExpandableListView mListView;
    private MarketRankAdapter mAdapter;
    /**
     * Rows are keyed by ranking number, which equals the group position. The adapter is given this
     * same instance and notified after each change.
     */
    private SparseArray<List<MarketRankAdapter.MarketRankItem>> mRankArray = new SparseArray<>();
    /**
     * Commodities whose property has already been requested, so each is asked for at most once
     * while this fragment lives; Set.add returns false for repeats.
     */
    private Set<CommodityInfo> mAskedProperty = new HashSet<>();
    private Handler mHandler = new Handler();
    /**
     * Copied from preferences at each startRequest, so a changed setting takes effect the next
     * time requests start.
     */
    private int mAskDataForTimeSpace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConnectionService = QuotationConnectionService.getInstance();
        View view = inflater.inflate(R.layout.hq_fragment_market_rank, container, false);
        mListView = (ExpandableListView) view.findViewById(R.id.elv_market_rank);
        mAdapter = new MarketRankAdapter(mContext, GROUP_TITLES);
        mAdapter.setData(mRankArray);
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(onChildClickListener);
        // 默认展开第一个榜单
        mListView.expandGroup(0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered here and removed in onDestroyView, so it lives exactly as
        // long as the view.
        mConnectionService.registerQuotationReceiveListener(quotationListener);
    }

    @Override
    public void onDestroyView() {
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment waits for onHiddenChanged(false) before requesting.
        if (!isHidden()) {
            startRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRequest();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRequest();
        } else {
            startRequest();
        }
    }

    private void startRequest() {
        mAskDataForTimeSpace = new SharedPreferenceUtils(mContext).getAskDataForTimeSpace();
        if (mAskDataForTimeSpace > 0) {
            // When polling, the service's current page is set to STOP_SEND before the first round
            // is posted.
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
        // Any pending run is removed before posting, so repeated starts never leave two timer
        // chains running.
        mHandler.removeCallbacks(mAskDataRunnable);
        mHandler.post(mAskDataRunnable);
    }

    private void stopRequest() {
        mHandler.removeCallbacks(mAskDataRunnable);
        // The page is cleared only if it still belongs to this screen, so another screen's page
        // setting is left alone.
        if (mConnectionService.getCurPage() == QuotationConnectionService.PAGE_MARKET_SORT) {
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
    }

    private Runnable mAskDataRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing itself first keeps at most one pending instance, even when run is posted
            // directly by startRequest.
            mHandler.removeCallbacks(mAskDataRunnable);
            for (int i = 0; i < GROUP_TITLES.length; i++) {
                MarketRankRequestVO requestVO = new MarketRankRequestVO();
                // modeId is the group index from 0 to 8, giving one request per group and nine per
                // round.
                requestVO.modeId = i;
                requestVO.num = RANK_NUM;
                mConnectionService.askForData(requestVO);
            }
            // Integer.MAX_VALUE matches neither branch, so no further request is made until a
            // reconnect calls startRequest again.
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                // After the first round the service is told this page is shown, and later rankings
                // arrive by push as protocol 27.
                mConnectionService.setCurPage(QuotationConnectionService.PAGE_MARKET_SORT);
            }
        }
    };

    private void receiveMarketRank(MarketRankResponseVO responseVO) {
        // A ranking number with no matching group is ignored.
        if (responseVO.modeId < 0 || responseVO.modeId >= GROUP_TITLES.length) {
            return;
        }
        // A fresh list replaces the whole group, so rows from an older response never mix with new
        // ones.
        List<MarketRankAdapter.MarketRankItem> items = new ArrayList<>();
        for (MarketRankResponseVO.MarketRank rank : responseVO.marketSortList) {
            MarketRankAdapter.MarketRankItem item = new MarketRankAdapter.MarketRankItem();
            item.groupNameRes = GROUP_TITLES[responseVO.modeId];
            item.marketSort = rank;
            MarketDataVO market = mConnectionService.getMarketDataTable().get(rank.marketID);
            item.marketName = market != null ? market.marketName : null;
            CommodityInfo commodityInfo = new CommodityInfo(rank.marketID, rank.commodityID);
            CommodityPropertyResponseVO.CommodityProperty property = mConnectionService.getCommodityPropertyTable().get(commodityInfo);
            // Two decimals are used until the property is cached. Precision is set only here, so
            // it takes effect with the next response for that group.
            item.precision = property != null ? property.getPrecision() : 2;
            if (property == null && mAskedProperty.add(commodityInfo)) {
                // 价格的小数位数由商品属性决定，没有时请求一次
                CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
                requestVO.marketID = rank.marketID;
                requestVO.commodityID = rank.commodityID;
                mConnectionService.askForData(requestVO);
            }
            items.add(item);
        }
        mRankArray.put(responseVO.modeId, items);
        mAdapter.notifyDataSetChanged();
    }

    private QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO responseVO) {
            // Responses that arrive while paused or hidden are dropped; requests start again in
            // onStart or onHiddenChanged.
            if (!isResumed() || isHidden()) {
                return;
            }
            switch (responseVO.getProtocolName()) {
                case 1:
                    // 重新连接后重新请求
                    startRequest();
                    break;
                case 27:
                    receiveMarketRank((MarketRankResponseVO) responseVO);
                    break;
                default:
                    break;
            }
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // groupPosition equals the ranking number because rows are keyed by modeId. A group
            // with no response yet, or a position past its rows, returns false.
            List<MarketRankAdapter.MarketRankItem> items = mRankArray.get(groupPosition);
            if (items == null || childPosition >= items.size()) {
                return false;
            }
            MarketRankResponseVO.MarketRank rank = items.get(childPosition).marketSort;
            // Opens the detail screen on the minute line for the tapped market and commodity.
            Bundle bundle = CommodityDetailActivity.getIntentBundle(-100, rank.marketID, rank.commodityID,
                    E_KLineOrMin.MINLINE, null, false);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Returning true marks the click as handled.
            return true;
        }
    };
}
