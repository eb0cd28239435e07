/*
 * Shows the entry screen for one trade mode, with eight text views that each open a screen from
 * the time-bargain manager. Every tap first puts up a progress dialog. It then stores in the
 * inherited ModeVO the current trade's mode whose id is "4", and on a worker thread asks the main
 * trade fragment for that mode's memory data. Only when that query returns non-null does
 * initFundClick map the tapped view's id to a function key and push the resulting fragment onto
 * the shared trade fragment manager. setTradeMain has to run before any tap, because onClick reads
 * mTradeMainFragment.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 模块说明：大宗交易主界面
 */
public class TimeBargainFragment extends TradeModeBaseFragment implements View.OnClickListener{
    /**
     * Built in onCreateView, so it exists before any click can reach initFundClick.
     */
    private I_TimebargainTrade mTimebargainManager;
    private TradeMangerExtVO mTradeMangerExtVO;
    /**
     * All eight views share this fragment as their click listener, and initFundClick tells them
     * apart by view id.
     */
    private TextView mTvMr,mTvMc,mTvCd,mTvTjd,mTvTimerQuery,mTvJssb,mTvCxsb,mTvSbcx;
    /**
     * Reassigned on each tap; the worker thread dismisses whatever dialog this field holds when it
     * finishes.
     */
    private ProgressDialog progressDialog;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		View inflate = inflater.inflate(R.layout.t_time_bargain, container,
				false);
        initView(inflate);
        mTimebargainManager = new TradeModeManagerM3().timebargainManager();
		return inflate;
	}

    /***
     * @category 初始化布局
     */
    private void initView(View inflate) {
        mTvMr           = (TextView) inflate.findViewById(R.id.tm_tv_timer_mr);
        mTvMc           = (TextView) inflate.findViewById(R.id.tm_tv_timer_mc);
        mTvCd           = (TextView) inflate.findViewById(R.id.tm_tv_timer_cd);
        mTvTjd          = (TextView) inflate.findViewById(R.id.tm_tv_timer_tjd);
        mTvTimerQuery   = (TextView) inflate.findViewById(R.id.tm_tv_timer_query);
        mTvJssb         = (TextView) inflate.findViewById(R.id.tm_tv_timer_js_sb);
        mTvCxsb         = (TextView) inflate.findViewById(R.id.tm_tv_timer_js_cxsb);
        mTvSbcx         = (TextView) inflate.findViewById(R.id.tm_tv_timer_js_sbcx);
        mTvMr.setOnClickListener(this);
        mTvMc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvTjd.setOnClickListener(this);
        mTvTimerQuery.setOnClickListener(this);
        mTvJssb.setOnClickListener(this);
        mTvCxsb.setOnClickListener(this);
        mTvSbcx.setOnClickListener(this);

    }

	@Override
	public void onClick(final View v) {
        // The dialog goes up before the mode lookup and is taken down on the worker thread once
        // the memory-data query has returned, or right away when no mode is found.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Read again on each tap, so a trade switched in the main fragment is picked up;
        // initFundClick reuses this value.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        for (TradeModeVO tradeModeVO : mTradeMangerExtVO.getModeList()) {
            // Mode ids are compared as strings, and "4" picks the mode this screen serves.
            if(tradeModeVO.getTradeModeId().equals("4")){
                ModeVO = tradeModeVO;
                break;
            }
        }
        if (ModeVO != null) {
            new Thread(){
                @Override
                public void run() {
                    //查询一下内存数据
                    TradeModeVO tradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    // The dialog is closed before any navigation, whether or not the query found
                    // data.
                    progressDialog.dismiss();
                    // A null result means the mode has no memory data, and the tap ends here.
                    if(tradeModeVO!= null) {
                        initFundClick(v);
                    }
                }

            }.start();
        } else {
            progressDialog.dismiss();
        }

    }

    /**
     * @category 点击事件的布局跳转
     */
    protected void initFundClick(View v) {
        // Registers the current trade's interfaces before a manager method builds a fragment from
        // them.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment fragment = null ;
        // An id not listed below leaves fragment null, so nothing is shown.
        int id = v.getId();
        if (id == R.id.tm_tv_timer_mr) { //买入
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Buy);
        } else if (id == R.id.tm_tv_timer_mc) {  //卖出
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Sell);
        } else if (id == R.id.tm_tv_timer_cd) { //撤单
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm_tv_timer_tjd) { //条件单
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_ConditionOrder);
        } else if (id == R.id.tm_tv_timer_query) { //查询
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Query);
        } else if (id == R.id.tm_tv_timer_js_sb) {//集合申报
            // The three bottom views use the Delay_ keys; the other five use Trade_ keys.
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_HQ);
        } else if (id == R.id.tm_tv_timer_js_cxsb) {//撤销申报
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_WithDraw);
        } else if (id == R.id.tm_tv_timer_js_sbcx) {//申报查询
            fragment = mTimebargainManager.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_Query);
        }
        if (fragment!=null) {
            //加载买入卖出界面，跳转到集合竞价界面，通过类型
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMainFragment) {
        // Must run before the first tap, since both onClick and its worker thread use this
        // reference.
        this.mTradeMainFragment = tradeMainFragment;

    }
}
