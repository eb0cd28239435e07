/*
 * Builds the timed-bidding menu of nine entries, each of which opens one function screen. onClick
 * shows a progress dialog and finds trade mode id "4" in the current trade. On a worker thread it
 * queries the memory data for that mode, and only a non-null result lets initFundClick map the
 * tapped view id to a function key. The returned fragment goes to the shared trade fragment
 * manager, and setTradeMain must have been called before any click.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6TimeBargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * Description: v6定时竞价
 */
public class TimeBargainM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * The nine entries. Each uses this fragment as click listener, and none is hidden, because
     * this screen applies no style.
     */
    private TextView mTvMr, mTvMc, mTvCd, mTvTimerHoldSum,
            mTvTimerQuery, mTvJssb, mTvCxsb, mTvSbcx, mTvTimerJshq;
    /**
     * Timed-bargain manager from TradeModeManagerM6, created in onCreateView and used only by
     * initFundClick.
     */
    private I_M6TimebargainTrade mTimebargainManager;
    private TradeMangerExtVO mTradeMangerExtVO;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_m6_time_bargain, container, false);
        initView(view);
        // Created after the views are bound, and before any click can reach initFundClick.
        mTimebargainManager = new TradeModeManagerM6().timebargainManager();
        return view;
    }

    private void initView(View view) {
        mTvMr = (TextView) view.findViewById(R.id.tm_tv_timer_mr);
        mTvMc = (TextView) view.findViewById(R.id.tm_tv_timer_mc);
        mTvCd = (TextView) view.findViewById(R.id.tm_tv_timer_cd);
        mTvTimerHoldSum = (TextView) view.findViewById(R.id.tm_tv_timer_hold_sum);
        mTvTimerQuery = (TextView) view.findViewById(R.id.tm_tv_timer_query);
        mTvJssb = (TextView) view.findViewById(R.id.tm_tv_timer_js_sb);
        mTvCxsb = (TextView) view.findViewById(R.id.tm_tv_timer_js_cxsb);
        mTvSbcx = (TextView) view.findViewById(R.id.tm_tv_timer_js_sbcx);
        mTvTimerJshq = (TextView) view.findViewById(R.id.tm_tv_timer_js_jshq);
        mTvMr.setOnClickListener(this);
        mTvMc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvTimerHoldSum.setOnClickListener(this);
        mTvTimerQuery.setOnClickListener(this);
        mTvJssb.setOnClickListener(this);
        mTvCxsb.setOnClickListener(this);
        mTvSbcx.setOnClickListener(this);
        mTvTimerJshq.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The dialog is shown before the lookup, so both branches below dismiss it.
        progressDialog = ProgressDialog.show(TimeBargainM6Fragment.this.getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);//控制 对话框 是否 可以被 取消 true 可以取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The current trade and its mode list are used without null checks, so the main fragment
        // must provide both.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        List<TradeModeVO> list = mTradeMangerExtVO.getModeList();
        // The first mode with id "4" wins. ModeVO is cleared first, so it stays null when nothing
        // matches.
        ModeVO = null;
        for (TradeModeVO vo : list) {
            if (vo.getTradeModeId().equals("4")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO != null) {
            // No authorization check runs here, and the dialog is dismissed before initFundClick
            // rather than after it.
            new Thread() {
                public void run() {

                    TradeModeVO memCurTradeModeVO = mTradeMainFragment
                            .queryMemoryDataTradeMode(ModeVO);
                    progressDialog.dismiss();
                    // A null memory result means the tap opens nothing.
                    if (memCurTradeModeVO != null) {
                        initFundClick(v);
                    }

                }

            }.start();

        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps the view id to a function key, and every entry goes through
     * gotoMainTradeViewByTradeFunctionKey. For example, tm_tv_timer_js_sbcx gives Delay_Query,
     * js_sb gives Delay_HQ and js_jshq gives Delay_Quotation.
     */
    protected void initFundClick(View v) {
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment fragment = null;
        int id = v.getId();
        if (id == R.id.tm_tv_timer_mr) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Buy);
        } else if (id == R.id.tm_tv_timer_mc) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Sell);
        } else if (id == R.id.tm_tv_timer_cd) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm_tv_timer_hold_sum) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_HoldSum);
        } else if (id == R.id.tm_tv_timer_query) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Trade_Query);
        } else if (id == R.id.tm_tv_timer_js_sb) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_HQ);
        } else if (id == R.id.tm_tv_timer_js_cxsb) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_WithDraw);
        } else if (id == R.id.tm_tv_timer_js_sbcx) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_Query);
        } else if (id == R.id.tm_tv_timer_js_jshq) {
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_M6TimeBargainFunctionKey.Delay_Quotation);
        }
        // An id outside the nine leaves fragment null, so nothing is added.
        if (fragment != null)
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMainFragment) {
        // This must be set before the first click, because onClick reads it without a null check.
        mTradeMainFragment = tradeMainFragment;
    }
}
