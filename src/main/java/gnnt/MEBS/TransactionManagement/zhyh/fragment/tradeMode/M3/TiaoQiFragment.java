/*
 * Shows the M3 TiaoQi trade menu of seven buttons and opens the trade screen each one maps to.
 * onCreateView inflates the layout, binds and wires the buttons in initView, and gets the
 * I_TiaoQiTrade interface from a new TradeModeManagerM3. A click shows a progress dialog, finds
 * the current company's trade mode with id "9" and queries it through the main trade fragment on a
 * new thread. On a non-null result, initFundClick turns the view id into an E_TiaoQiFunctionKey
 * and pushes the returned fragment onto the shared trade fragment manager.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class TiaoQiFragment extends TradeModeBaseFragment implements View.OnClickListener {

    /**
     * Replaced on each click and dismissed by the query thread.
     */
    private ProgressDialog progressDialog;
    /**
     * Refreshed from the main trade fragment on every click.
     */
    private TradeMangerExtVO mTradeMangerExtVO;//当前联网公司

    /**
     * Set in onCreateView and used only by initFundClick.
     */
    private I_TiaoQiTrade mTiaoQiManager;//m3交易模式
    /**
     * Seven buttons, each wired in initView and mapped to one function key in initFundClick.
     */
    private TextView mTvMr, mTvMc, mTvCd, mTvTimerQuery, mTvJssb, mTvCxsb, mTvSbcx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.t_tiao_qi,container,false);
        //初始化界面
        initView(view);
        //m3交易模式接口
        mTiaoQiManager = new TradeModeManagerM3().tiaoQiManager();
        return view;
    }

    /**
     * 完成控件的初始化
     */
    private void initView(View view) {
        mTvMr = (TextView) view.findViewById(R.id.tm_tv_timer_mr);
        mTvMc = (TextView) view.findViewById(R.id.tm_tv_timer_mc);
        mTvCd = (TextView) view.findViewById(R.id.tm_tv_timer_cd);
        mTvTimerQuery = (TextView) view.findViewById(R.id.tm_tv_timer_query);
        mTvJssb = (TextView) view.findViewById(R.id.tm_tv_timer_js_sb);
        mTvCxsb = (TextView) view.findViewById(R.id.tm_tv_timer_js_cxsb);
        mTvSbcx = (TextView) view.findViewById(R.id.tm_tv_timer_js_sbcx);

        mTvMr.setOnClickListener(this);
        mTvMc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvTimerQuery.setOnClickListener(this);
        mTvJssb.setOnClickListener(this);
        mTvCxsb.setOnClickListener(this);
        mTvSbcx.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Back can cancel the dialog but an outside touch cannot; cancelling does not stop the
        // query thread.
        progressDialog=ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        mTradeMangerExtVO=mTradeMainFragment.getCurrentTrade();
        // Cleared so that a mode from an earlier click is not reused when "9" is absent.
        ModeVO = null;
        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()
                ) {
            // The first mode with id "9" wins.
            if (vo.getTradeModeId().equals("9")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO!=null) {
            // Queries the mode off the main thread and closes the dialog whatever the result.
            Thread t=new Thread() {
                @Override
                public void run() {
                    TradeModeVO tradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    progressDialog.dismiss();
                    if (tradeModeVO != null) {
                        initFundClick(v);
                    }
                }
            };
            t.start();
        } else {
            // No matching mode: close the dialog and open nothing.
            progressDialog.dismiss();
        }
    }

    /**
     * Initializes the trade mode interface for the current company, then maps the clicked id to a
     * key; an unknown id leaves showFragment null and nothing is shown.
     */
    protected void initFundClick(View v) {
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment showFragment = null;
        int id = v.getId();
        if (id == R.id.tm_tv_timer_mr) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Trade_Buy);
        } else if (id == R.id.tm_tv_timer_mc) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Trade_Sell);
        } else if (id == R.id.tm_tv_timer_cd) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm_tv_timer_query) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Trade_Query);
        } else if (id == R.id.tm_tv_timer_js_sb) {
            // The three js buttons map to the Delay keys, and the other four map to the Trade
            // keys.
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Delay_HQ);
        } else if (id == R.id.tm_tv_timer_js_cxsb) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Delay_WithDraw);
        } else if (id == R.id.tm_tv_timer_js_sbcx) {
            showFragment = mTiaoQiManager.gotoMainTradeViewByTradeFunctionKey(E_TiaoQiFunctionKey.Delay_Query);
        }
        if (showFragment != null) {
            // The new screen is added to the trade fragment manager held by MemoryData.
            TradeUtils.addFragmentShowOperty(showFragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment mTradeMainFragment) {
        // onClick reads the current company from this inherited field and queries the mode through
        // it, so this must be set before any click.
        this.mTradeMainFragment=mTradeMainFragment;
    }
}
