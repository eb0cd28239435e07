/*
 * Shows the quote-trading menu and opens the screen for the tapped entry. A tap shows a progress
 * dialog and looks in the current trade for the first mode with trade mode id "3", storing it in
 * the inherited ModeVO. It then queries that mode through the main trade fragment on a new thread.
 * Only a non-null result lets initFundClick map the view id to a quote function key and add the
 * manager's fragment to the shared trade fragment manager. setTradeMain must be called before any
 * tap.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_QuoteFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 报价交易
 */
public class QuoteFragment extends TradeModeBaseFragment implements View.OnClickListener {

    private TextView mTvSjjc, mTvZjjc, mTvZdpc, mTvCd, mTvQuery;
    /**
     * Built in onCreateView; initFundClick relies on it being present.
     */
    private I_QuoteTrade mQuoteTradeManager;
    private TradeMangerExtVO mTradeMangerExtVO;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_quote, container, false);
        initView(view);
        // A new manager is made each time the view is created.
        mQuoteTradeManager = new TradeModeManagerM3().quoteManager();
        return view;
    }

    /**
     * All five entries share this fragment as their click listener, so handling is chosen by view
     * id.
     */
    private void initView(View view) {
        mTvSjjc = (TextView) view.findViewById(R.id.tm_tv_quote_sjjc);
        mTvZjjc = (TextView) view.findViewById(R.id.tm_tv_quote_zjjc);
        mTvZdpc = (TextView) view.findViewById(R.id.tm_tv_quote_pc);
        mTvCd = (TextView) view.findViewById(R.id.tm_tv_quote_cd);
        mTvQuery = (TextView) view.findViewById(R.id.tm_tv_quote_query);
        mTvSjjc.setOnClickListener(this);
        mTvZjjc.setOnClickListener(this);
        mTvZdpc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Cancelling the dialog only closes it; the worker thread started below keeps running.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        // Reset on each tap so a mode from an earlier trade cannot be reused.
        ModeVO = null;
        for (TradeModeVO mVo : mTradeMangerExtVO.getModeList()){
            // Only id "3" qualifies, and the loop stops at the first match.
            if (mVo.getTradeModeId().equals("3")){
                ModeVO = mVo;
                break;
            }
        }
        // If the trade has no such mode, the dialog is closed and the tap does nothing.
        if (ModeVO != null){
            new Thread(){
                @Override
                public void run() {
                    // A null result from the query ends the tap without opening a screen.
                    TradeModeVO queriedMode = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    progressDialog.dismiss();
                    if (queriedMode != null){
                        initFundClick(v);
                    }
                }
            }.start();
        } else {
            progressDialog.dismiss();
        }
    }

    protected void initFundClick(View v) {
        // Interfaces are set up from the trade captured at tap time before the fragment is
        // requested.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        int viewId = v.getId();
        Fragment fragment = null;
        // Each of the five ids maps to one main-trade function key.
        if (viewId == R.id.tm_tv_quote_sjjc) {
            fragment = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey.Trade_MarketPriceOpen);
        } else if (viewId == R.id.tm_tv_quote_zjjc) {
            fragment = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey.Trade_SpecialPriceOpen);
        } else if (viewId == R.id.tm_tv_quote_pc) {
            fragment = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey.Trade_SpecialClose);
        } else if (viewId == R.id.tm_tv_quote_cd) {
            fragment = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey.Trade_WithDrawOrder);
        } else if (viewId == R.id.tm_tv_quote_query) {
            fragment = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(E_QuoteFunctionKey.Trade_Query);
        }
        // An unmatched id leaves the fragment null, and nothing is added.
        if (fragment != null) {
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment main) {
        mTradeMainFragment = main;
    }
}
