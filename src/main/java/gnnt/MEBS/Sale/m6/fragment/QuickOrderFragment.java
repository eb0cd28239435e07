/*
 * Opens directly on one commodity and trading direction. onCreate points MemoryData at the
 * activity and trade address, and at the framework interface when one is given. onViewCreated then
 * queries the sell commodities. The response is saved, the title gets the commodity's name, and a
 * PendingOrderFragment for the opposite side is added. If the commodity is not in the list, the
 * empty view is shown instead.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

/**
 * 交易模块的快捷下单：直接显示指定商品的挂单列表（买入时列卖出挂单，卖出时列买入挂单）供摘牌
 */
public class QuickOrderFragment extends BaseFragment {
    private I_FrameworkInterface mFrameworkInterface;
    private String mTradeURL;
    private String mCommodityID;
    /**
     * Only the value 2 is treated as sell; any other value selects the buy path.
     */
    private int mBuyOrSell;
    private TextView mTvTitle;
    private LinearLayout mLlEmpty;

    /**
     * @param tradeVO            商品代码和买卖方向（1买 2卖）
     * @param tradeURL           交易地址
     * @param frameworkInterface 框架接口，为空时沿用初始化时的
     */
    public static QuickOrderFragment newInstance(IssueTradeVO tradeVO, String tradeURL, I_FrameworkInterface frameworkInterface) {
        Bundle args = new Bundle();
        args.putString("tradeURL", tradeURL);
        args.putString("commodityID", tradeVO.getCommodityId());
        args.putInt("buyOrSell", tradeVO.getBuyOrSell());
        QuickOrderFragment fragment = new QuickOrderFragment();
        fragment.setArguments(args);
        // The interface is stored in a field, not in the bundle. After recreation it is null, so
        // onCreate leaves MemoryData's existing interface in place.
        fragment.mFrameworkInterface = frameworkInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTradeURL = getArguments().getString("tradeURL");
        mCommodityID = getArguments().getString("commodityID");
        mBuyOrSell = getArguments().getInt("buyOrSell");
        MemoryData.getInstance().setActivity(getActivity());
        // This runs in onCreate, before onViewCreated starts the query.
        MemoryData.getInstance().initHttpCommunicate(mTradeURL);
        if (mFrameworkInterface != null) {
            MemoryData.getInstance().setFrameworkInterface(mFrameworkInterface);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_quick_order, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // The title shows the raw ID until the query response supplies the commodity's name.
        mTvTitle.setText(mCommodityID);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 摘牌时要用到商品的最小变动数量，先查询出售商品
        querySellCommodity();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A response of another type, with no result, or whose save returns false leaves the
            // screen as it is.
            if (!(repVO instanceof SellCommodityQueryRepVO) || ((SellCommodityQueryRepVO) repVO).getResult() == null
                    || !saveSellCommodity((SellCommodityQueryRepVO) repVO)) {
                return;
            }
            SellCommodityQueryRepVO.SellCommodityInfo info = MemoryData.getInstance().getSellCommodityMap().get(mCommodityID);
            if (info == null) {
                // The commodity is not in the saved list, so only the empty view is shown and no
                // pending list is added.
                mLlEmpty.setVisibility(View.VISIBLE);
                return;
            }
            mTvTitle.setText(info.getCommodityName() + "(" + mCommodityID + ")");
            // Example: mBuyOrSell 1 gives TAG_SELL, so a buyer sees sell orders; mBuyOrSell 2
            // gives TAG_BUY.
            String pendingTag = mBuyOrSell == 2 ? PendingOrderFragment.TAG_BUY : PendingOrderFragment.TAG_SELL;
            // The tag check keeps a second response, or a restored child, from adding a duplicate
            // list.
            if (mChildFragmentManager.findFragmentByTag(pendingTag) == null) {
                mChildFragmentManager.beginTransaction()
                        .add(R.id.fl_pending, PendingOrderFragment.newInstance(pendingTag, mCommodityID), pendingTag).commit();
            }
        }
    };
}
