/*
 * Shows the issue-trading menu and opens the screen for whichever entry the user taps. Every tap
 * shows a progress dialog and takes the current trade from the main trade fragment. It stores that
 * trade's first mode with trade mode id "1" or "8" in the inherited ModeVO, then asks the main
 * fragment, on a new thread, to query that mode. Only a non-null query result lets initFundClick
 * turn the tapped view's id into a function key, get a fragment from the issue manager and add it
 * to the shared trade fragment manager. setTradeMain must run before the first tap, because
 * onClick dereferences the main fragment at once.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 发行交易
 */
public class IssueFragment extends TradeModeBaseFragment implements View.OnClickListener {

    private TextView mTvMr, mTvMc, mTvCd, mTvCa,  mTvFycx;
    private TextView mTvSg, mTvZfps, mTvSgQuery;

    private TextView  mTvTzQuery;

    /**
     * The web-link block and the bill management block sit in the same area; displayWebUrlFragment
     * shows one and hides the other.
     */
    private LinearLayout mTvIssueThWeb, mLlIssueThManager;
    private TextView mTvThzc, mTvThgh, mTvThdcx, mTvThWebUrlView;
    /**
     * Created in onCreateView, so initFundClick only works after the view has been built.
     */
    private I_IssueTrade mIssueManager;
    /**
     * Captured again on each tap and read later by initFundClick, so the fragment opened always
     * matches the trade chosen at tap time.
     */
    private TradeMangerExtVO mTradeMangerExtVO;
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_issue, container, false);
        initView(view);
        // The web-link block starts hidden; only displayWebUrlFragment makes it visible.
        mTvIssueThWeb.setVisibility(View.GONE);
        //发行交易接口
        mIssueManager = new TradeModeManagerM3().issueManager();
        return view;
    }

    /**
     * Binds every entry and registers this fragment as the one listener for all 13 clickable
     * views, so onClick and initFundClick must tell them apart by view id.
     */
    private void initView(View view) {
        mTvMr = (TextView) view.findViewById(R.id.tm_tv_issue_mr);
        mTvMc = (TextView) view.findViewById(R.id.tm_tv_issue_mc);
        mTvCd = (TextView) view.findViewById(R.id.tm_tv_issue_cd);
        mTvCa = (TextView) view.findViewById(R.id.tm_tv_issue_ca);
        mTvTzQuery = (TextView) view.findViewById(R.id.tm_tv_issue_query);
        mTvSg = (TextView) view.findViewById(R.id.tm_tv_issue_fx_sg);
        mTvZfps = (TextView) view.findViewById(R.id.tm_tv_issue_fx_ps);
        mTvSgQuery = (TextView) view.findViewById(R.id.tm_tv_issue_fx_query);
        mLlIssueThManager = (LinearLayout) view.findViewById(R.id.tm_tv_issue_th_manager);
        mTvIssueThWeb = (LinearLayout) view.findViewById(R.id.td_tv_issue_th_web_manager);
        mTvThWebUrlView = (TextView) view.findViewById(R.id.tm_tv_th_webUrl_view);
        mTvThzc = (TextView) view.findViewById(R.id.tm_tv_issue_th_zc);
        mTvThgh = (TextView) view.findViewById(R.id.tm_tv_issue_th_gh);
        mTvThdcx = (TextView) view.findViewById(R.id.tm_tv_issue_th_hdcx);
        mTvFycx = (TextView) view.findViewById(R.id.tm_tv_issue_th_fycx);
        mTvThWebUrlView.setOnClickListener(this);
        mTvMr.setOnClickListener(this);
        mTvMc.setOnClickListener(this);
        mTvCd.setOnClickListener(this);
        mTvCa.setOnClickListener(this);
        mTvTzQuery.setOnClickListener(this);
        mTvSg.setOnClickListener(this);
        mTvZfps.setOnClickListener(this);
        mTvSgQuery.setOnClickListener(this);
        mTvThzc.setOnClickListener(this);
        mTvThgh.setOnClickListener(this);
        mTvThdcx.setOnClickListener(this);
        mTvFycx.setOnClickListener(this);
    }

    @Override
    public void displayWebUrlFragment() {
        // Hides the bill management entries and shows the web-link entry in their place; nothing
        // here reverses this.
        mLlIssueThManager.setVisibility(View.GONE);
        mTvIssueThWeb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        // The dialog covers the whole lookup. Cancelling it with back only closes the dialog; the
        // worker thread still runs and may still open a screen.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        // Cleared first so a mode found on an earlier tap cannot stay in place when the current
        // trade has no matching mode.
        ModeVO = null;
        // The first match wins: with trade mode ids "3", "8", "1" in that order, the mode with "8"
        // is chosen.
        for (TradeModeVO mVo : mTradeMangerExtVO.getModeList()){
            if (mVo.getTradeModeId().equals("1") || mVo.getTradeModeId().equals("8")){
                ModeVO = mVo;
                break;
            }
        }
        // With no matching mode the dialog is closed and nothing opens.
        if (ModeVO != null){
            new Thread(){
                @Override
                public void run() {
                    // Runs off the UI thread. A null result means the mode could not be confirmed,
                    // and the tap is then dropped.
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
        // Trade-mode interfaces are set up from the trade captured in onClick before the issue
        // manager is asked for a fragment.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        int viewId = v.getId();
        Fragment fragment = null;
        // Ids map to three manager calls: main trade views, issue subscription views and bill
        // management views, each taking its own function key.
        if (viewId == R.id.tm_tv_issue_mr) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_Buy);
        } else if (viewId == R.id.tm_tv_issue_mc) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_Sell);
        } else if (viewId == R.id.tm_tv_issue_cd) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_WithDrawOrder);
        } else if (viewId == R.id.tm_tv_issue_ca) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_HoldPosition);
        } else if (viewId == R.id.tm_tv_issue_query) {
            fragment = mIssueManager.gotoMainTradeViewByTradeFunctionKey(E_IssueFunctionKey.Trade_Query);
        } else if (viewId == R.id.tm_tv_issue_fx_sg) {
            fragment = mIssueManager.gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey.IssueSubscribe_Subscribe);
        } else if (viewId == R.id.tm_tv_issue_fx_ps) {
            fragment = mIssueManager.gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey.IssueSubscribe_SPO);
        } else if (viewId == R.id.tm_tv_issue_fx_query) {
            fragment = mIssueManager.gotoIssueSubscribeViewByIssueFunctionKey(E_IssueFunctionKey.IssueSubscribe_Query);
        } else if (viewId == R.id.tm_tv_issue_th_zc) {
            fragment = mIssueManager.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_Register);
        } else if (viewId == R.id.tm_tv_issue_th_gh) {
            fragment = mIssueManager.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_Transfer);
        } else if (viewId == R.id.tm_tv_issue_th_hdcx) {
            fragment = mIssueManager.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_BillQuery);
        } else if (viewId == R.id.tm_tv_issue_th_fycx) {
            fragment = mIssueManager.gotoBillManagementViewByBillFunctionKey(E_IssueFunctionKey.BillManagement_FeeQuery);
        } else if (viewId == R.id.tm_tv_th_webUrl_view) {
            // Uses ModeVO's mode id; onClick only reaches this method after setting ModeVO to a
            // non-null mode.
            fragment = mIssueManager.getBillManagementWebURL(ModeVO.getModeId());
        }
        // An id that matches no branch leaves the fragment null, so nothing is added.
        if (fragment != null) {
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment main) {
        mTradeMainFragment = main;
    }
}
