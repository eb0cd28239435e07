/*
 * Shows ten direct-sell actions covering trading, pick-bill and delay functions, all handled by
 * one click listener. A click finds the trade mode with id "12" in the current trade and
 * initialises it on a worker thread through the main fragment, the same way the bank interface
 * screen does. When that succeeds, initFundClick gets the trader VO and framework interface for
 * mode "12" and passes them, with the matched mode's URL and a function key, to the direct-sell
 * manager built in onCreateView. pendingOrderDirectSell stores a style that setStyle reads only
 * during onCreateView to show or hide the buy and sell entries.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_DirectSellFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 直销
 */
public class DirectSellM3Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    private TradeMangerExtVO mTradeMangerExtVO;
    /**
     * Built once each time the view is created and used by every later click.
     */
    private I_DirectSellTrade i_DirectSellTrade;
    private ProgressDialog progressDialog;
    private TextView mTvMr, mTvTjd, mTvMc, mTvCd, mTvTimerQuery,tm6_tv_sale_directSell_direct_sell,
            mTvJssb, mTvCxsb, mTvSbcx,tm6_tv_directSell_digest_trustee;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m3_direct_sell, container, false);
        initView(view);
        i_DirectSellTrade = new TradeModeManagerM3().directSellManager();
        setStyle();
        return view;
    }

    /**
     * Binds the ten action views; the ids used here are the ones initFundClick maps to function
     * keys.
     */
    private void initView(View view) {
        tm6_tv_directSell_digest_trustee = (TextView) view.findViewById(R.id.tm6_tv_directSell_digest_trustee);
        tm6_tv_sale_directSell_direct_sell = (TextView) view.findViewById(R.id.tm6_tv_sale_directSell_direct_sell);
        mTvMr = (TextView) view.findViewById(R.id.tm_tv_directSell_mr);
        mTvTjd = (TextView) view.findViewById(R.id.tm_tv_directSell_tjd);
        mTvMc = (TextView) view.findViewById(R.id.tm_tv_directSell_mc);
        mTvCd = (TextView) view.findViewById(R.id.tm_tv_directSell_cd);
        mTvTimerQuery = (TextView) view.findViewById(R.id.tm_tv_directSell_query);
        mTvJssb = (TextView) view.findViewById(R.id.tm_tv_directSell_js_sb);
        mTvCxsb = (TextView) view.findViewById(R.id.tm_tv_directSell_js_cxsb);
        mTvSbcx = (TextView) view.findViewById(R.id.tm_tv_directSell_js_sbcx);
        mTvMr.setOnClickListener(this);
        mTvMc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvTjd.setOnClickListener(this);
        mTvTimerQuery.setOnClickListener(this);
        mTvJssb.setOnClickListener(this);
        mTvCxsb.setOnClickListener(this);
        mTvSbcx.setOnClickListener(this);
        tm6_tv_sale_directSell_direct_sell.setOnClickListener(this);
        tm6_tv_directSell_digest_trustee.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Back can cancel the dialog but a touch outside cannot; cancelling does not stop a worker
        // thread that has started.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Read fresh on each click, so the lookup below sees whichever trade the main fragment
        // currently has.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        //判断交易列表中是否有直销模式
        ModeVO = null;
        // The loop keeps the first mode whose id equals "12"; initFundClick later reads that
        // mode's URL from ModeVO.
        List<TradeModeVO> modeList = mTradeMangerExtVO.getModeList();
        for (TradeModeVO tradeModeVO : modeList) {
            if (tradeModeVO.getTradeModeId().equals("12")) {
                ModeVO = tradeModeVO;
                break;
            }
        }
        // The worker thread starts only when ModeVO is set. Only a match from this click
        // counts.
        if (ModeVO != null) {
            new Thread() {
                @Override
                public void run() {
                    //判断交易模式是否初始化，没有则初始化
                    TradeModeVO initDataModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    // Closes the dialog once initialisation returns; a null result ends the click
                    // with nothing shown.
                    progressDialog.dismiss();
                    if (initDataModeVO != null) {
                        initFundClick(v);
                    }
                }
            }.start();
        } else {
            progressDialog.dismiss();
        }
    }

    protected void initFundClick(View v) {
        // Builds the trader VO and framework interface for mode "12" from the trade saved in
        // onClick; every branch below passes both of them along with ModeVO's URL.
        TradeModeInitDataVO init = TradeUtils.tradeModeInterfaceInitData(mTradeMangerExtVO, "12");
        init.getFrameworkInterface().getTradeManagementInterfaceDao();
        Fragment fragment = null;
        // Trade ids map to Trade_* keys, the two pick-bill views map to PickBill_* keys and the
        // three js views map to Delay_* keys; any other id leaves fragment null.
        int id = v.getId();
        if (id== R.id.tm_tv_directSell_mr) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Trade_Buy);
        } else if (id== R.id.tm_tv_directSell_mc) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Trade_Sell);
        } else if (id== R.id.tm_tv_directSell_tjd) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Trade_ConditionOrder);
        } else if (id== R.id.tm_tv_directSell_cd) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Trade_WithDrawOrder);
        }else if(id== R.id.tm_tv_directSell_query){
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Trade_Query);
        }else if (id== R.id.tm6_tv_directSell_digest_trustee) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.PickBill_AllCommodity);
        } else if (id== R.id.tm6_tv_sale_directSell_direct_sell) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.PickBill_SelectedCommodity);
        }  else if (id== R.id.tm_tv_directSell_js_sb) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Delay_HQ);
        } else if (id== R.id.tm_tv_directSell_js_cxsb) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Delay_WithDraw);
        } else if (id== R.id.tm_tv_directSell_js_sbcx) {
            fragment = i_DirectSellTrade.gotoMainTradeViewByTradeFunctionKey(init.getTraderVo(), ModeVO.getUrl(), init.getFrameworkInterface(), E_DirectSellFunctionKey.Delay_Query);
        }
        // Only a built fragment is added, through the trade fragment manager held by the
        // MemoryData singleton.
        if (fragment != null) {
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(),1);
        }
    }


    /**
     * Stores the main fragment that onClick needs for the current trade and for initialising the
     * mode.
     */
    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }

    /**
     * Starts at the int default 0, which setStyle treats as both buy and sell visible unless
     * pendingOrderDirectSell sets another value first.
     */
    private int pendingOrderStyle;
    @Override
    public void pendingOrderDirectSell(int pendingOrderStyle) {
        this.pendingOrderStyle = pendingOrderStyle;
    }

    /**
     * -1 leaves the layout's own visibility alone, and values other than 0, 1 and 2 also change
     * nothing. For example, style 2 hides the buy entry (mTvMr) and shows the sell entry (mTvMc).
     * No other view is changed.
     */
    private void setStyle(){
        if (pendingOrderStyle == -1) return;
        if (pendingOrderStyle == 0){//可买卖
            mTvMr.setVisibility(View.VISIBLE);
            mTvMc.setVisibility(View.VISIBLE);
        }else if (pendingOrderStyle == 1){//只买
            mTvMr.setVisibility(View.VISIBLE);
            mTvMc.setVisibility(View.GONE);
        }else if (pendingOrderStyle == 2){//只卖
            mTvMr.setVisibility(View.GONE);
            mTvMc.setVisibility(View.VISIBLE);
        }
    }
}
