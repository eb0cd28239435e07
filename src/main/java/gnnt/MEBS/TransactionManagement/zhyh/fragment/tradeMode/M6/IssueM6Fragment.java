/*
 * Opens the issue module's buy or sell page for the current account. onClick picks mode "1" or
 * "8", shows a progress dialog and loads the mode on a worker thread through TradeMainFragment. On
 * success initFundClick prepares the mode interfaces for the account and maps the tapped view to a
 * function key, and the resulting page is pushed onto the trade stack above the root.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * M6 发行（投资品，模式1/8）入口：买入、卖出
 */
public class IssueM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    private I_M6IssueTrade mIssueManager;
    private TradeMangerExtVO mTradeMangerExtVO;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_m6_issue, container, false);
        view.findViewById(R.id.tm_tv_issue_buy).setOnClickListener(this);
        view.findViewById(R.id.tm_tv_issue_sell).setOnClickListener(this);
        mIssueManager = new TradeModeManagerM6().issueManager();
        return view;
    }

    @Override
    public void onClick(final View v) {
        // The account is read at tap time; setTradeMain must have run first.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        ModeVO = null;
        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {
            // The first mode with id "1" or "8" in list order wins, so a list with "8" before "1"
            // uses "8".
            if (vo.getTradeModeId().equals("1") || vo.getTradeModeId().equals("8")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO == null) {
            return;
        }
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        // Back cancels the dialog; outside touches do not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                TradeModeVO memCurTradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                progressDialog.dismiss();
                if (memCurTradeModeVO != null) {
                    // The tapped view is passed on so initFundClick can tell buy from sell.
                    initFundClick(v);
                }
            }
        }.start();
    }

    private void initFundClick(View v) {
        // Prepares the module interfaces for this account before the function-key call.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment fragment = null;
        if (v.getId() == R.id.tm_tv_issue_buy) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_M6IssueFunctionKey.Trade_Buy);
        } else if (v.getId() == R.id.tm_tv_issue_sell) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_M6IssueFunctionKey.Trade_Sell);
        }
        // A view with neither id, or a null page from the module, pushes nothing.
        if (fragment != null) {
            // Index 1, above the root page.
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }
}
