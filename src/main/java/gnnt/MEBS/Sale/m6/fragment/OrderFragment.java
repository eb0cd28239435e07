/*
 * Loads the sell-commodity list, saves it, and rebuilds the spinner in sorted order. It then
 * preselects the commodity remembered in MemoryData and shows that commodity's pending orders in a
 * child PendingOrderFragment. mTag decides which MemoryData commodity field is read and written,
 * and which pending-list tag is used. mShownCommodityID suppresses repeat work when the response
 * handler and the spinner both report the same commodity.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单交易-买入/卖出标签：上方选择商品，下方是该商品的挂单列表（PendingOrderFragment）。
 * 买入标签列出买入挂单（摘牌即卖出），卖出标签列出卖出挂单（摘牌即买入）。
 */
public class OrderFragment extends BaseFragment {
    public static final String TAG_BUY = "OrderFragment_Buy";
    public static final String TAG_SELL = "OrderFragment_Sell";

    private String mTag;
    private Spinner mSpnCommodity;
    private LinearLayout mLlEmpty;
    /**
     * The two lists are parallel: the same index refers to the same commodity. The adapter wraps
     * mCommodityNameList directly, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the spinner.
     */
    private final List<String> mCommodityIDList = new ArrayList<>();
    private final List<String> mCommodityNameList = new ArrayList<>();
    private ArrayAdapter<String> mCommodityAdapter;
    private PendingOrderFragment mPendingOrderFragment;
    /**
     * This is the commodity last sent to the pending list. It is null until the first
     * showCommodity call.
     */
    private String mShownCommodityID;

    public static OrderFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getArguments().getString("tag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_order, container, false);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mCommodityAdapter = new ArrayAdapter<>(getActivity(), R.layout.sm6_item_actv, mCommodityNameList);
        mCommodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(mCommodityAdapter);
        mSpnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes mCommodityIDList because both lists are filled in
                // the same order.
                showCommodity(mCommodityIDList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Data loads only when initData is called, not when the view is created.
        querySellCommodity();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A reply that lands after the screen is gone (closed, or recreated on rotation) is dropped
            if (!isAdded() || !(repVO instanceof SellCommodityQueryRepVO)) {
                return;
            }
            SellCommodityQueryRepVO rep = (SellCommodityQueryRepVO) repVO;
            // A missing result, or a save that returns false, leaves the spinner and the pending
            // list unchanged.
            if (rep.getResult() == null || !saveSellCommodity(rep)) {
                return;
            }
            List<SellCommodityQueryRepVO.SellCommodityInfo> list = new ArrayList<>(MemoryData.getInstance().getSellCommodityMap().values());
            // The sort uses SellCommodityInfo's own ordering, so the spinner order does not depend
            // on the order of the map.
            Collections.sort(list);
            mCommodityIDList.clear();
            mCommodityNameList.clear();
            for (SellCommodityQueryRepVO.SellCommodityInfo info : list) {
                mCommodityIDList.add(info.getCommodityID());
                mCommodityNameList.add(info.getCommodityName() + "(" + info.getCommodityID() + ")");
            }
            mCommodityAdapter.notifyDataSetChanged();
            mLlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            if (list.isEmpty()) {
                return;
            }
            // 默认选中从其它模块跳转时指定的商品
            int position = mCommodityIDList.indexOf(getSelectedCommodityID());
            if (position < 0) {
                position = 0;
            }
            // setSelection is called only when the position differs. showCommodity then runs
            // directly, so a later onItemSelected for the same ID returns early at the
            // mShownCommodityID check.
            if (mSpnCommodity.getSelectedItemPosition() != position) {
                mSpnCommodity.setSelection(position);
            }
            showCommodity(mCommodityIDList.get(position));
        }
    };

    private String getSelectedCommodityID() {
        // The buy tab uses the shared commodity ID. The sell tab prefers its own ID and falls back
        // to the shared one when its own is null.
        if (TAG_BUY.equals(mTag)) {
            return MemoryData.getInstance().getCommodityID();
        }
        String commodityID = MemoryData.getInstance().getCommodityIDForSell();
        return commodityID != null ? commodityID : MemoryData.getInstance().getCommodityID();
    }

    /**
     * 显示指定商品的挂单，第一次时创建挂单列表
     */
    private void showCommodity(String commodityID) {
        // commodityID must not be null because equals is called on it. The IDs come from the saved
        // commodity list.
        if (commodityID.equals(mShownCommodityID)) {
            return;
        }
        mShownCommodityID = commodityID;
        if (TAG_BUY.equals(mTag)) {
            // The choice is written back so that getSelectedCommodityID picks the same commodity
            // on the next response.
            MemoryData.getInstance().setCommodityID(commodityID);
        } else {
            MemoryData.getInstance().setCommodityIDForSell(commodityID);
        }
        String pendingTag = TAG_BUY.equals(mTag) ? PendingOrderFragment.TAG_BUY : PendingOrderFragment.TAG_SELL;
        if (mPendingOrderFragment == null) {
            // A lookup by tag recovers a child that the fragment manager restored after
            // recreation.
            mPendingOrderFragment = (PendingOrderFragment) mChildFragmentManager.findFragmentByTag(pendingTag);
        }
        // An existing list is reused only once it has a view. Otherwise it is replaced in
        // fl_pending by a new instance that carries the commodity ID in its arguments.
        if (mPendingOrderFragment != null && mPendingOrderFragment.getView() != null) {
            mPendingOrderFragment.showCommodity(commodityID);
        } else {
            // 挂单列表还没有界面时换成新商品的列表
            mPendingOrderFragment = PendingOrderFragment.newInstance(pendingTag, commodityID);
            mChildFragmentManager.beginTransaction().replace(R.id.fl_pending, mPendingOrderFragment, pendingTag).commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 隐藏时挂单列表停止轮询，显示时恢复
        for (android.support.v4.app.Fragment fragment : mChildFragmentManager.getFragments()) {
            fragment.onHiddenChanged(hidden);
        }
    }
}
