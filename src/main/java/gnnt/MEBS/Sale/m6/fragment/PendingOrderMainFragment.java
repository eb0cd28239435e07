/*
 * Hosts a single PendingOrderFragment for one commodity, passing on the tag and commodity ID from
 * its own arguments. The title is built from the sell-commodity map in MemoryData, and the back
 * button pops mFragmentManager's back stack.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

/**
 * 从商品列表进入的某个商品的摘牌界面：标题栏加该商品的挂单列表（PendingOrderFragment），返回时退出回退栈
 */
public class PendingOrderMainFragment extends BaseFragment {
    private String mPendingTag;
    private String mCommodityID;

    /**
     * @param tag         PendingOrderFragment的TAG_BUY或TAG_SELL
     * @param commodityID 商品代码
     */
    public static PendingOrderMainFragment newInstance(String tag, String commodityID) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("commodityID", commodityID);
        PendingOrderMainFragment fragment = new PendingOrderMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPendingTag = getArguments().getString("tag");
        mCommodityID = getArguments().getString("commodityID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pending_order_main, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        SellCommodityQueryRepVO.SellCommodityInfo info = MemoryData.getInstance().getSellCommodityMap().get(mCommodityID);
        // The title is the opposite of the list side. Example: for TAG_SELL the title uses
        // sm6_buy, because the screen lists sell orders and taking one of them buys.
        String title = PendingOrderFragment.TAG_SELL.equals(mPendingTag) ? getString(R.string.sm6_buy) : getString(R.string.sm6_sell);
        // If the map has no entry for the commodity, the raw commodity ID is shown instead of its
        // name.
        tvTitle.setText(title + " " + (info != null ? info.getCommodityName() : mCommodityID));
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stack is popped only when it has entries, so the button does nothing if
                // nothing was added to the back stack.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag check stops a second pending list being added when the child manager restores
        // one after recreation.
        if (mChildFragmentManager.findFragmentByTag(mPendingTag) == null) {
            mChildFragmentManager.beginTransaction()
                    .add(R.id.fl_pending, PendingOrderFragment.newInstance(mPendingTag, mCommodityID), mPendingTag).commit();
        }
    }
}
