/*
 * Two entry buttons that open the same promote page by class name, differing only in a "tag"
 * argument. Each tap builds a new page and pushes it at index 1 of the trade FragmentManager kept
 * in MemoryData; no account or mode lookup is needed.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 推广入口（MemoryData.isShowPromote() 时显示）：我的二维码、我的推广，都打开推广页 PromoteMainFragment 的对应标签
 */
public class PromoteM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    /** 推广页，按类名创建（参数 "tag"：CODE 二维码，PROMOTE 推广） */
    private static final String PROMOTE_MAIN = "gnnt.MEBS.TransactionManagement.zhyh.fragment.PromoteMainFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m6_promote, container, false);
        view.findViewById(R.id.tm_tv_promote_code).setOnClickListener(this);
        view.findViewById(R.id.tm_tv_promote_generalize).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // Any view other than the code button, here only the promote button, sends "PROMOTE".
        args.putString("tag", v.getId() == R.id.tm_tv_promote_code ? "CODE" : "PROMOTE");
        // Created by name through Fragment.instantiate, which sets args as the page's arguments.
        Fragment fragment = Fragment.instantiate(getContext(), PROMOTE_MAIN, args);
        TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }
}
