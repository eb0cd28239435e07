/*
 * Lists sale commodities in one of two modes, all or self-selected, chosen by the tag argument.
 * `initData` queues one query through `MemoryData`. The response listener merges the reply into
 * the shared sell-commodity map, stores the returned counter and redraws the list. On the first
 * response it starts a `SellCommodityQueryThread`, whose callbacks only redraw from that map. The
 * thread is paused while the fragment is hidden or paused, restored when it is shown or resumed,
 * and stopped on destroy. Rows toggle self-selection and open the pending-order screen through the
 * parent fragment's manager, as the parent's search button also can.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.thread.SellCommodityQueryThread;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SellCommodityFragment extends BaseFragment {

    /**
     * The two accepted tag values; `refreshList` compares `mTag` with them, and any other value
     * leaves the list empty.
     */
    public static final String TAG_ALL = "SellCommodityFragment_All";
    public static final String TAG_SELECTED = "SellCommodityFragment_Selected";


    /**
     * Bundle key written by `newInstance`; `onCreate` reads the same value through the literal
     * "tag".
     */
    private static final String PARAM_MODULE_TYPE = "tag";


    /**
     * 界面类型(全部或自选)
     */
    private String mTag;
    /**
     * 获取商品的辅助线程
     */
    private SellCommodityQueryThread mSellCommodityQueryThread;

    private ListView mLvCommodity;
    private LinearLayout mLlEmpty;

    /**
     * Created in `onCreateView`; `refreshList` uses it and `mLlEmpty` directly, so it must not run
     * before the view exists.
     */
    private CommodityListAdapter mAdapter;

    private ImageButton mImgBtnSearch;


    /**
     * Keeps the tag in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static SellCommodityFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString(PARAM_MODULE_TYPE, tag);
        SellCommodityFragment fragment = new SellCommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_sell_commodity, container, false);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // The search button belongs to the parent fragment's view, so this needs a parent whose
        // view already exists; its click listener is replaced each time this view is created.
        mImgBtnSearch = (ImageButton) getParentFragment().getView().findViewById(R.id.btn_search);
        mImgBtnSearch.setVisibility(View.VISIBLE);
        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search always opens in the all-commodities mode, whatever `mTag` is. Every
                // result redraws this list, and only a non-empty ID goes on to open the order
                // screen.
                CommoditySearchFragment fragment = CommoditySearchFragment.show(getParentFragment().getFragmentManager(), false, TAG_ALL);
                fragment.setWhetherCanSelfSelect(true);
                fragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        refreshList();
                        if (TextUtils.isEmpty(commodityID)) {
                            return;
                        }
                        // Uses the same order tag as a row's `btn_buy` click.
                        showPendingOrderMainFragment("PendingOrderFragment_Sell", commodityID);
                    }
                });
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_sell_commodity);
        mLvCommodity.setAdapter(mAdapter);

        // Replies to the `CommunicateTask` queued in `getSellCommodityData` are delivered to this
        // listener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getSellCommodityData();
    }

    /**
     * 获取出售商品信息
     */
    private void getSellCommodityData() {
        SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
        // Sends the counter kept in `MemoryData`; a successful reply stores its own counter back,
        // so each request carries the counter from the latest good reply.
        reqVO.setCounter(MemoryData.getInstance().getCounter());
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 接收商品信息返回接口
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SellCommodityQueryRepVO) {
                SellCommodityQueryRepVO responseVO = (SellCommodityQueryRepVO) repVO;
                // A null result or a negative retcode skips the merge, but the list is still
                // redrawn and the thread still started below.
                if (responseVO.getResult() != null && responseVO.getResult().getRetcode() >= 0) {
                    MemoryData.getInstance().setCounter(responseVO.getResult().getCounter());

                    SellCommodityQueryRepVO.SellCommodityQueryResultList resultList = responseVO.getResultList();
                    if (resultList != null && resultList.getSellCommodityInfoList() != null && resultList.getSellCommodityInfoList().size() > 0) {
                        List<SellCommodityQueryRepVO.SellCommodityInfo> list = resultList.getSellCommodityInfoList();
                        for (int i = 0; i < list.size(); i++) {
                            SellCommodityQueryRepVO.SellCommodityInfo info = list.get(i);
                            // Entries are keyed by commodity ID, so a new entry replaces the old
                            // one for that ID. IDs missing from a reply stay in the map.
                            MemoryData.getInstance().getSellCommodityMap().put(info.getCommodityID(), info);
                        }
                    }
                }
                refreshList();
                // Only one polling thread is made per fragment instance, on the first reply of
                // this type. Its callback ignores the `repVO` it gets and redraws from the shared
                // map.
                if (mSellCommodityQueryThread == null) {
                    mSellCommodityQueryThread = new SellCommodityQueryThread();
                    mSellCommodityQueryThread.start();
                    mSellCommodityQueryThread.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
                        @Override
                        public void onReceiveRepVO(RepVO repVO) {
                            if (!isRemoving() && !isDetached()) { //在后台切换是fragment时被回收,此处防止空异常
                                refreshList();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * 更新交易品种list的数据
     */
    private void refreshList() {
        //根据条件 初始化不同的数据
        HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> map = MemoryData.getInstance().getSellCommodityMap();
        // A new list is built on each call and handed to the adapter in place of the old one.
        List<SellCommodityQueryRepVO.SellCommodityInfo> list = new ArrayList<>();
        if (map != null) {
            //全部
            if (TAG_ALL.equals(mTag)) {

                // Keys come from the sell map and are looked up in a shallow copy of the commodity
                // map. A sell entry with no commodity entry, or with a status other than 0, is
                // left out. For example, if the sell map holds A and B, and the commodity map has
                // A with status 0 and B with status 1, only A is shown.
                @SuppressWarnings("unchecked")
                HashMap<String, CommodityQueryRepVO.M_CommodityInfo> tempMap = (HashMap<String, CommodityQueryRepVO.M_CommodityInfo>) MemoryData.getInstance().getCommodityMap().clone();
                //根据商品信息的状态过滤掉不需要的商品
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    CommodityQueryRepVO.M_CommodityInfo commodityInfo = tempMap.get(key);
                    if (commodityInfo != null && commodityInfo.getStatus() == 0) { //只显示正常的商品
                        list.add(map.get(key));
                    }
                }
                // Sorting uses the natural ordering of `SellCommodityInfo`, so that type must
                // implement `Comparable`.
                Collections.sort(list);
                //自选
            } else if (TAG_SELECTED.equals(mTag)) {
                // Self-selected mode keeps the order of the saved list, unsorted, and skips IDs
                // with no sell info.
                List<String> selfSelectionList = MemoryData.getInstance().getSelfSelectionList();
                for (int i = 0; i < selfSelectionList.size(); i++) {
                    SellCommodityQueryRepVO.SellCommodityInfo info = map.get(selfSelectionList.get(i));
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
        }
        // The empty view also shows when the map is null or `mTag` matches neither mode.
        if (list.size() == 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
        }
        mAdapter.setDataList(list);
    }

    /**
     * 点击买入或者出售时调用
     *
     * @param tag
     * @param commodityID
     */
    private void showPendingOrderMainFragment(String tag, String commodityID) {
        // Works in the parent's fragment manager. If an order screen with this tag already exists,
        // nothing is done, so repeated taps don't stack screens.
        FragmentManager fm = getParentFragment().getFragmentManager();
        PendingOrderMainFragment fragment = (PendingOrderMainFragment) fm.findFragmentByTag("PendingOrderMainFragment");
        if (fragment != null) {
            return;
        }
        fragment = PendingOrderMainFragment.newInstance(tag, commodityID);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.sub_container, fragment, "PendingOrderMainFragment");
        // The whole parent is hidden, not just this list. The back-stack entry lets Back remove
        // the order screen and show the parent again.
        ft.hide(getParentFragment());
        ft.addToBackStack("PendingOrderMainFragment");
        ft.commit();
        // Records the new screen as the current fragment in shared state.
        MemoryData.getInstance().setCurFragment(fragment);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Polling stops while hidden. On show it resumes and the list is redrawn, since the map
        // may have changed meanwhile.
        if (hidden) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.pause();
            }
        } else {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
            refreshList();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only when visible, so a hidden fragment that resumes with its activity stays
        // paused until `onHiddenChanged(false)`.
        if (isVisible()) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on every pause, whether visible or not; resume or show undoes it.
        if (mSellCommodityQueryThread != null) {
            mSellCommodityQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSellCommodityQueryThread != null) {
            // The field is not cleared here.
            mSellCommodityQueryThread.pleaseStop();
        }
    }


    /**
     * Binds each `SellCommodityInfo` to one row; views are reused, so every bind resets icons,
     * visibility and listeners.
     */
    private class CommodityListAdapter extends CommonAdapter<SellCommodityQueryRepVO.SellCommodityInfo> {

        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final SellCommodityQueryRepVO.SellCommodityInfo info, int position) {
            // A name too long for its view shows in full as a toast.
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, SellCommodityFragment.this.mContext);
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_buy_lowest, getPrice(info.getBuyLowestPrice()));
            holder.setText(R.id.tv_buy_highest, getPrice(info.getBuyHighestPrice()));
            holder.setText(R.id.tv_buy_highest_qty, getQuantity(info.getBuyHighestQuoteQTY()));
            holder.setText(R.id.tv_buy_pending_qty, getQuantity(info.getBuyQuantity()));
            holder.setText(R.id.tv_sell_lowest, getPrice(info.getSellLowestPrice()));
            holder.setText(R.id.tv_sell_highest, getPrice(info.getSellHighestPrice()));
            holder.setText(R.id.tv_sell_lowest_qty, getQuantity(info.getSellLowestQuoteQTY()));
            holder.setText(R.id.tv_sell_pending_qty, getQuantity(info.getSellQuantity()));

            // Without buy support, the buy block, the divider and `btn_sell` are hidden together,
            // while `btn_buy` stays.
            if (MemoryData.getInstance().isSupportBuy()) {
                holder.getView(R.id.ll_buy).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_sell).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_buy).setVisibility(View.GONE);
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.getView(R.id.btn_sell).setVisibility(View.GONE);
            }

            // The icon is set from current membership on each bind, because a recycled row may
            // carry another item's icon.
            final ImageButton imgBtnAddOrRemove = (ImageButton) holder.getView(R.id.imgBtn_add_or_remove);
            if (MemoryData.getInstance().getSelfSelectionList().contains(info.getCommodityID())) {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
            } else {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
            }

            imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> selfSelectionList = MemoryData.getInstance().getSelfSelectionList();
                    // Toggles membership in the shared self-selection list and updates the icon at
                    // once. `remove` here takes the String overload, so it removes the first
                    // matching ID, not an index.
                    if (selfSelectionList.contains(info.getCommodityID())) {
                        Toast.makeText(SellCommodityFragment.this.mContext, getString(R.string.sm6_delete_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_add);
                        selfSelectionList.remove(info.getCommodityID());
                    } else {
                        Toast.makeText(SellCommodityFragment.this.mContext, getString(R.string.sm6_add_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.sm6_remove);
                        selfSelectionList.add(info.getCommodityID());
                    }
                    // In self-selected mode a removed item must leave the list at once, so it is
                    // redrawn. The change is saved after either toggle.
                    if (TAG_SELECTED.equals(mTag)) {
                        refreshList();
                    }
                    MemoryData.getInstance().saveSelfSelection();

                }
            });
            holder.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `btn_buy` opens the order screen with the Sell tag.
                    showPendingOrderMainFragment("PendingOrderFragment_Sell", info.getCommodityID());
                }
            });

            holder.getView(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `btn_sell` opens the order screen with the Buy tag.
                    showPendingOrderMainFragment("PendingOrderFragment_Buy", info.getCommodityID());
                }
            });
        }

        /**
         * 价格精确到小数点后两位,如果是0显示"--"
         *
         * @param price
         * @return
         */
        private String getPrice(double price) {
            // A zero price shows "--", so a real zero looks the same as no quote. Other prices get
            // two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
            if (price == 0) {
                return "--";
            }
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(price);
        }

        /**
         * 数量不显示小数,如果是0显示"--"
         *
         * @param quantity
         * @return
         */
        private String getQuantity(double quantity) {
            // Zero shows "--". Other values pass 0 as the decimal count to the formatter, which
            // the doc comment describes as showing no decimals.
            if (quantity == 0) {
                return "--";
            }
            return StrConvertTool.fmtDoublen(quantity, 0);
        }
    }
}
