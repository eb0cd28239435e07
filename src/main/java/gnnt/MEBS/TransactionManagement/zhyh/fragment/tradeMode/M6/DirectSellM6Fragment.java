/*
 * Opens the direct-sell module for the current account when the entry is tapped. onClick finds
 * mode "12" in the account's mode list, shows a progress dialog, and on a worker thread asks
 * TradeMainFragment to load that mode; only a non-null result leads to initFundClick. There the
 * mode's init data supplies the trader, a base URL and a framework interface, from which trade and
 * delivery servlet URLs are built for the module's manager, and the returned page is pushed onto
 * the trade stack. setTradeMain must have been called before a tap.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * M6 直销（模式12）入口。直销模块的功能键（E_M6DirectSellFunctionKey）没有取值，入口打开模块的主页面。
 */
public class DirectSellM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * Created anew with each view.
     */
    private I_M6DirectSellTrade mDirectSellManager;
    private TradeMangerExtVO mTradeMangerExtVO;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 until pendingOrderDirectSell stores a value.
     */
    private int mPendingOrderStyle = -1;//登录时查到的委托单类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m6_direct_sell, container, false);
        view.findViewById(R.id.tm_tv_direct_sell_trade).setOnClickListener(this);
        mDirectSellManager = new TradeModeManagerM6().directSellManager();
        return view;
    }

    @Override
    public void pendingOrderDirectSell(int pendingOrderDirectSell) {
        mPendingOrderStyle = pendingOrderDirectSell;
    }

    @Override
    public void onClick(final View v) {
        // The current account is read at tap time, so a change of account between taps is picked
        // up.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        ModeVO = null;
        // The first mode with id "12" wins; if none exists the tap does nothing.
        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {
            if (vo.getTradeModeId().equals("12")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO == null) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        // Back cancels the progress dialog; touches outside do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // Runs the mode query off the UI thread.
                TradeModeVO memCurTradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                progressDialog.dismiss();
                if (memCurTradeModeVO != null) {
                    initFundClick();
                }
            }
        }.start();
    }

    private void initFundClick() {
        // The init data for mode "12" supplies everything the module call needs.
        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mTradeMangerExtVO, "12");
        TimebargainURLVO urlVO = new TimebargainURLVO();
        // Both URLs share the base from IpUtil.getIP and differ only in the servlet path.
        urlVO.setTradeURL(IpUtil.getIP(initDataVO.getUrl()) + "/directsell-frontend-trade/mobileHttpServlet");
        urlVO.setDeliveryURL(IpUtil.getIP(initDataVO.getUrl()) + "/directsell-frontend-delivery/mobileHttpServlet");
        // The null last argument passes no function key, so the module opens its main page.
        Fragment fragment = mDirectSellManager.gotoMainTradeViewByTradeFunctionKey(initDataVO.getTraderVo(), urlVO,
                initDataVO.getFrameworkInterface(), null);
        if (fragment != null) {
            // Index 1 places the module page above the root at 0.
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }
}
