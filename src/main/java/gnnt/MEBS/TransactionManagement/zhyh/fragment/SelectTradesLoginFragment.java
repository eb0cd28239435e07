/*
 * Builds a login picker from two locally stored account lists, bound and unbound, each shown
 * through its own adapter. The adapters receive this fragment as a callback target, and the
 * bound-list work arrives through nobindTradesUpdate, bindTradesUpdate, localBindLogin and
 * umwrapAll as accounts move or log in; the unbound adapter also holds the bound adapter. The
 * lists are final fields refilled in place, so the adapters keep the same instances across a
 * reload. A successful login ends in loginSkip, which records the session and swaps the trade
 * stack for the main trade page.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectBindTradeAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectNoBindTradeAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择交易账户登录：上面是已绑定的交易账户（点击后用通行密码解出交易密码登录），下面是登录过但未绑定的
 * （点击后到指定账户登录页，或输入通行密码后绑定）。没有绑定账户时显示开启一人多账户绑定的入口。
 */
public class SelectTradesLoginFragment extends CommonLoginFragment implements View.OnClickListener {

    /**
     * Filled from the "trade_bind_local" preferences; re-sorted by TradeMangerVO's natural order
     * after each insert.
     */
    private final List<TradeMangerVO> mTradeBindLocalList = new ArrayList<TradeMangerVO>();
    /**
     * Accounts that have a login record but no binding.
     */
    private final List<TradeMangerVO> mTradeNoBindLocalList = new ArrayList<TradeMangerVO>();
    private SelectBindTradeAdapter mBindAdapter;
    private SelectNoBindTradeAdapter mNoBindAdapter;
    private TextView mTvOpenMoreTradeBind;
    /** 没有绑定账户时是否显示开启多账户绑定的入口 */
    private boolean mIsOpenMoreTradeBind = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_select_trades_login, container, false);
        ((TextView) view.findViewById(R.id.t_title_center)).setText(getString(R.string.t_select_trades_login));
        ListView lvBind = (ListView) view.findViewById(R.id.tm_lv_bind_trades);
        ListView lvNoBind = (ListView) view.findViewById(R.id.tm_lv_nobind_trades);
        mTvOpenMoreTradeBind = (TextView) view.findViewById(R.id.tm_tv_open_more_trade_bind);
        mTvOpenMoreTradeBind.setOnClickListener(this);

        // Lists are loaded before the adapters are built, so the first draw already has data.
        loadTrades();
        mBindAdapter = new SelectBindTradeAdapter(getActivity(), mTradeBindLocalList, this, true);
        mBindAdapter.setFragmentManager(fragmentManager);
        mNoBindAdapter = new SelectNoBindTradeAdapter(getActivity(), mTradeNoBindLocalList, this, true);
        mNoBindAdapter.setFragmentManager(fragmentManager);
        // Gives the unbound adapter a reference to the bound list's adapter.
        mNoBindAdapter.setSelectBindTradeAdapter(mBindAdapter);
        lvBind.setAdapter(mBindAdapter);
        lvNoBind.setAdapter(mNoBindAdapter);
        // Runs last because the entry's visibility depends on the bound list just loaded.
        updateOpenMoreTradeBind();
        return view;
    }

    /**
     * Clears before addAll so a reload replaces rather than appends; reloading twice with 2 stored
     * bound accounts still leaves 2.
     */
    private void loadTrades() {
        mTradeBindLocalList.clear();
        mTradeBindLocalList.addAll(TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local"));
        mTradeNoBindLocalList.clear();
        mTradeNoBindLocalList.addAll(TradeUtils.tradesQueryNOBindSharedPreferences(getActivity()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tm_tv_open_more_trade_bind) {
            startActivity(new Intent(getActivity(), MoreAcctBindActivity.class));
        }
    }

    /**
     * Returns the field itself, the same instance handed to the unbound adapter's constructor.
     */
    public List<TradeMangerVO> getTradeNoBindLocalList() {
        return mTradeNoBindLocalList;
    }

    /**
     * 解绑的交易账户如果还有登录记录，放回未绑定列表
     */
    public void nobindTradesUpdate(TradeMangerVO trade) {
        // Only an account that still has a "trade_login_local" record goes back to the unbound
        // list; otherwise nothing is added.
        if (TradeUtils.tradesQuerySharedPreferences(getActivity(), trade.getTradeUniqueTag(), "trade_login_local") == null) {
            return;
        }
        // Duplicate guard by unique tag, so unbinding the same account twice adds it once.
        for (TradeMangerVO vo : mTradeNoBindLocalList) {
            if (vo.getTradeUniqueTag().equals(trade.getTradeUniqueTag())) {
                return;
            }
        }
        mTradeNoBindLocalList.add(trade);
        // Re-sorts so the new entry takes its natural-order place instead of staying at the end.
        Collections.sort(mTradeNoBindLocalList);
        mNoBindAdapter.notifyDataSetChanged();
    }

    /**
     * 新绑定的交易账户放入绑定列表
     */
    public void bindTradesUpdate(TradeMangerVO trade) {
        // Prefers the stored bound record and falls back to the passed trade when no record is
        // found.
        TradeMangerVO bindTrade = TradeUtils.tradesQuerySharedPreferences(getActivity(), trade.getTradeUniqueTag(), "trade_bind_local");
        mTradeBindLocalList.add(bindTrade != null ? bindTrade : trade);
        Collections.sort(mTradeBindLocalList);
        mBindAdapter.notifyDataSetChanged();
    }

    /**
     * Only stored here; it takes effect at the next updateOpenMoreTradeBind call.
     */
    public void setOpenMoreTradeBind(boolean isOpenMoreTradeBind) {
        mIsOpenMoreTradeBind = isOpenMoreTradeBind;
    }

    /**
     * Needs onCreateView to have run, since it uses the entry view. Flag true with 0 bound
     * accounts gives VISIBLE; flag true with 2 bound, or flag false, gives GONE.
     */
    public void updateOpenMoreTradeBind() {
        mTvOpenMoreTradeBind.setVisibility(mIsOpenMoreTradeBind && mTradeBindLocalList.isEmpty()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * 解除全部绑定（通行密码输错过多或忘记通行密码）
     */
    public void umwrapAll() {
        // Delegates to the bound adapter.
        mBindAdapter.umwrapAll();
    }

    /**
     * 用通行密码解出的交易密码登录已绑定的交易账户
     */
    public void localBindLogin(TradeMangerVO trade, String tradePwd) {
        // The decoded password is set on the object before the inherited login flow starts, so
        // tradeLoginStart receives an account that carries it.
        trade.setTradePwd(tradePwd);
        tradeLoginStart(trade);
    }

    /**
     * 绑定成功（AppointTradeBindFragment）后重新读取两个列表
     */
    public void bindSuccessRefershView() {
        // Reloads from preferences, then notifies both adapters and rechecks the entry, because
        // binding changes the stored lists.
        loadTrades();
        mBindAdapter.notifyDataSetChanged();
        mNoBindAdapter.notifyDataSetChanged();
        updateOpenMoreTradeBind();
    }

    @Override
    protected void loginSkip() {
        // Registers the logged-in session under its tag before the main page, given the same tag,
        // is added.
        MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
        // Unwinds the trade stack to index 0 before adding the main page at that index.
        FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 0);
        TradeMainFragment tradeMainFragment = new TradeMainFragment();
        Bundle args = new Bundle();
        args.putString("tradeTag", mTraderVO.getTradeUniqueTag());
        tradeMainFragment.setArguments(args);
        TradeUtils.addFragmentShowOperty(tradeMainFragment, fragmentManager, 0);
    }
}
