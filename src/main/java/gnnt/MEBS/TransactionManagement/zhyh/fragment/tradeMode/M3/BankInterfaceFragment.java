/*
 * Shows five bank-interface fund actions (deposit, withdrawal, balance query, fund-flow query and
 * fund password change), all handled by one click listener. A click shows a progress dialog, finds
 * the trade mode with id "6" in the main fragment's current trade, and asks the main fragment on a
 * worker thread to initialise that mode. If that returns a mode, initFundClick maps the clicked
 * view to a funds function key and shows the resulting fragment through the shared trade fragment
 * manager. setTradeMain must run before any click, because onClick reads mTradeMainFragment
 * straight away.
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

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 *银行接口资金管理
 */
public class BankInterfaceFragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * Current trade, read again on every click; initFundClick passes it to
     * TradeUtils.initTradeModeInterface.
     */
    private TradeMangerExtVO mTradeMangerExtVO;
    /**
     * A new dialog replaces this one on each click.
     */
    private ProgressDialog progressDialog;
    private TextView mTvInFund, mTvOutFund, mTvQueryBal, mTvQueryFlow, mTvChangePwd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_bank_interface, container, false);
        initView(view);
        return view;
    }

    /**
     * The ids bound here are the same ones initFundClick branches on, so adding an action needs a
     * view here and a branch there.
     */
    private void initView(View view) {
        mTvInFund = (TextView) view.findViewById(R.id.tm_tv_in_fund);
        mTvOutFund = (TextView) view.findViewById(R.id.tm_tv_out_fund);
        mTvQueryBal = (TextView) view.findViewById(R.id.tm_tv_query_balance);
        mTvQueryFlow = (TextView) view.findViewById(R.id.tm_tv_query_flow);
        mTvChangePwd = (TextView) view.findViewById(R.id.tm_tv_change_fund_pwd);
        mTvInFund.setOnClickListener(this);
        mTvOutFund.setOnClickListener(this);
        mTvQueryBal.setOnClickListener(this);
        mTvQueryFlow.setOnClickListener(this);
        mTvChangePwd.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Back can cancel the dialog but a touch outside cannot; cancelling only closes the
        // dialog, and a worker thread that has already started keeps running.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        //判断交易列表中是是否有银行接口
        List<TradeModeVO> modeList = mTradeMangerExtVO.getModeList();
        // ModeVO is the inherited field, cleared so that a match from an earlier click cannot
        // carry over; the loop keeps the first mode whose id equals "6".
        ModeVO = null;
        for (TradeModeVO tradeModeVO : modeList) {
            if (tradeModeVO.getTradeModeId().equals("6")) {
                ModeVO = tradeModeVO;
                break;
            }
        }

        // The worker thread only starts when a mode was found in the current trade; otherwise the
        // dialog is dismissed.
        if (ModeVO != null) {
            new Thread() {
                @Override
                public void run() {
                    //判断交易模式是否初始化，没有则初始化
                    TradeModeVO initDataModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                    // The dialog closes as soon as initialisation returns, whether it gave a mode
                    // or not; a null result ends the click with nothing shown.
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

    /**
     * 点击事件
     */
    public void initFundClick(View v) {
        // A new M3 manager is built for each click, and its funds interface creates the target
        // fragment.
        I_FundsManagement i_m6FundsManagement = new TradeModeManagerM3().fundsManagement();
        Fragment fragment = null;
        // Sets up the trade mode interface for the current trade before any fragment is built.
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        // An id outside the five branches leaves fragment null, so nothing is added.
        int id = v.getId();
        if (id== R.id.tm_tv_in_fund) {
            //入金
            fragment = i_m6FundsManagement.gotoMainViewByFunctionKey(E_FundsFunctionKey.InMoney);
        } else if (id== R.id.tm_tv_out_fund) {
            //出金
            fragment = i_m6FundsManagement.gotoMainViewByFunctionKey(E_FundsFunctionKey.OutMoney);
        } else if (id== R.id.tm_tv_query_balance) {
            //查询余额
            fragment = i_m6FundsManagement.gotoMainViewByFunctionKey(E_FundsFunctionKey.QueryBalance);
        } else if (id== R.id.tm_tv_query_flow) {
            //查询资金流水
            fragment = i_m6FundsManagement.gotoMainViewByFunctionKey(E_FundsFunctionKey.QueryFundFlow);
        } else if (id== R.id.tm_tv_change_fund_pwd) {
            //资金密码修改
            fragment = i_m6FundsManagement.gotoMainViewByFunctionKey(E_FundsFunctionKey.ChangePassword);
        }
        if (fragment != null) {
            // The fragment is added through the trade fragment manager held by the MemoryData
            // singleton.
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    /**
     * Stores the main fragment that onClick uses to get the current trade and to initialise the
     * mode.
     */
    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }
}
