/*
 * Shows the bank-interface entry screen for one trade mode, with up to six text views that open
 * fund screens or, for in/out money in style 1, a web page. The IS_SHOW argument decides whether
 * the fund-password entry and its top view are visible. A non-zero style passed to m6BankStyle
 * before onCreateView hides the sign, transfer, flow and user-info entries. A tap puts up a
 * progress dialog and picks the current trade's mode with id "6". On a worker thread it then
 * checks authentication and queries that mode's memory data; when both succeed, initFundClick maps
 * the view id to a fragment and pushes it onto the shared trade fragment manager.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.M6BankWebFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 模块说明：专户的银行接口
 */
public class BankInterfaceM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    private TradeMangerExtVO mTradeMangerExtVO;
    /**
     * Set through m6BankStyle, and 0 gives the full layout. Any other value hides four entries,
     * and in initFundClick only 1 gives the in/out entry a target; other non-zero values leave it
     * without one.
     */
    private int setStyle;
    /**
     * 出入金点击
     */
    private TextView mTvOutIn;
    /**
     * 签约
     */
    private TextView mTvRegest;
    /**
     * 转账
     */
    private TextView mvTransfer;
    /**
     * 资金流水
     */
    private TextView mTvFundFlow;
    /**
     * 用户信息
     */
    private TextView mTvFundUserInfo;
    private ProgressDialog progressDialog;
    /**
     * Argument key read in onCreateView: true shows the fund-password entry and false hides it.
     * With no arguments, the layout's own visibility stays.
     */
    public static final String IS_SHOW = "IS_SHOW";
    /**
     * Always shown and hidden together with mTvM6fundSet.
     */
    private View mM6fundSetTop;
    private TextView mTvM6fundSet;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.tm_m6_bank_interface, container,
                false);
        bindView(inflate);
        // A missing arguments bundle leaves both views as they were inflated.
        Bundle b = getArguments();
        if (b != null) {
            if (b.getBoolean(IS_SHOW)) {
                showView();
            } else {
                hideView();
            }
        }
        // The style has to be set before the view is created; a later m6BankStyle call changes
        // nothing on screen until the next onCreateView.
        if (setStyle != 0) {
            setStyle();
        }
        return inflate;
    }

    /***
     * @category 绑定跳转布局
     */
    private void bindView(View view) {
        mTvM6fundSet = (TextView) view.findViewById(R.id.tm_tv_m6fund_set);
        mTvOutIn = (TextView) view.findViewById(R.id.tm_tv_out_in);
        mTvRegest = (TextView) view.findViewById(R.id.tm_tv_regest);
        mvTransfer = (TextView) view.findViewById(R.id.tm_tv_transfer);
        mTvFundFlow = (TextView) view.findViewById(R.id.tm_tv_fund_flow);
        mTvFundUserInfo = (TextView) view.findViewById(R.id.tm_tv_fund_query);
        mM6fundSetTop = view.findViewById(R.id.tm_tv_m6fund_set_top);
        mTvOutIn.setOnClickListener(this);
        mTvRegest.setOnClickListener(this);
        mvTransfer.setOnClickListener(this);
        mTvFundFlow.setOnClickListener(this);
        mTvFundUserInfo.setOnClickListener(this);
        mTvM6fundSet.setOnClickListener(this);


    }

    /**
     * @category 点击事件
     */
    @Override
    public void onClick(final View v) {
        // Every entry uses the same dialog. It is closed on the worker thread after the auth check
        // and query, or right away when no mode matches.
        progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Fetched again on each tap and kept for initFundClick, which builds the interfaces and
        // the web URL from it.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        // Takes the first mode whose id is "6". ModeVO is cleared first, so it stays null when the
        // current trade has no such mode.
        ModeVO = null;
        for (TradeModeVO tradeModeVO : mTradeMangerExtVO.getModeList()) {
            if (tradeModeVO.getTradeModeId().equals("6")) {
                ModeVO = tradeModeVO;
                break;
            }
        }
        if (ModeVO != null) {
            new Thread() {
                @Override
                public void run() {
                    //如果没有ca认证，则弹出审核提示框，否则进入银行账户界面
                    if (AuthUtil.isCompletedOrShowAuthDialog(getActivity())) {
                        //查询一下内存数据
                        TradeModeVO tradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                        // Navigation happens only when authentication is completed and the memory
                        // data came back non-null; otherwise only the dialog closes.
                        if (tradeModeVO != null) {
                            initFundClick(v);
                        }
                    }
                        // Reached on every path through run, after any navigation has been
                        // started.
                        progressDialog.dismiss();

                }

            }.start();
        } else {
            progressDialog.dismiss();
        }

    }
    /**
     * @category 正常的交易点击事件
     */
    public void initFundClick(View v) {
        // Any exception while building or showing the screen is logged and swallowed, so the tap
        // ends without navigation.
        try {
            // A new manager is created on each call.
            I_M6FundsManagement mFundsManagement = new TradeModeManagerM6().fundsManagement();
            TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
            Fragment mFragment = null;
            int id = v.getId();
            if (id == R.id.tm_tv_out_in) {
                // Style 0 opens the native in/out screen and style 1 a web page; any other value
                // matches no case and leaves mFragment null.
                switch (setStyle) {
                    case 0:
                        mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.InOutMoney);
                        break;
                    case 1:
                        // The URL is the mode's H5 address followed by a query string carrying the
                        // session id, the trade user id and the login module id from the current
                        // trade.
                        mFragment = M6BankWebFragment.newInstance(ModeVO.getH5Url()
                                + "?sessionID=" + mTradeMangerExtVO.getSessonId() +
                                "&userID=" + mTradeMangerExtVO.getTradeVO().getTrade() +
                                "&FromLogonType=mobile&FromSystemID=" + mTradeMangerExtVO.getLoginCheckModuleId() +
                                "&LogonType=mobile&skin=red&mobileType=android", "出入金", false, true);
                        break;
                }
            } else if (id == R.id.tm_tv_regest) {
                mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.Regest);
            } else if (id == R.id.tm_tv_transfer) {
                mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.FundTransfer);
            } else if (id == R.id.tm_tv_fund_flow) {
                mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.FundFlow);
            } else if (id == R.id.tm_tv_fund_query) {
                mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.UserToatlAsset);
            } else if (id == R.id.tm_tv_m6fund_set) {
                // Reachable only while IS_SHOW has left this entry visible.
                mFragment = mFundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.ChangeFundPwd);
            }

            if (mFragment != null) {
                TradeUtils.addFragmentShowOperty(mFragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(BankInterfaceM6Fragment.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }


    @Override
    public void setTradeMain(TradeMainFragment tradeMainFragment) {
        // Needed before any tap, since onClick and its worker thread both read it.
        this.mTradeMainFragment = tradeMainFragment;
    }

    /**
     * The entry and its top view are hidden as a pair.
     */
    private void hideView() {
        mTvM6fundSet.setVisibility(View.GONE);
        mM6fundSetTop.setVisibility(View.GONE);
    }

    private void showView() {
        mTvM6fundSet.setVisibility(View.VISIBLE);
        mM6fundSetTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void m6BankStyle(int setStyle) {
        // Only stores the value; it takes effect at the next onCreateView and in initFundClick.
        this.setStyle = setStyle;
    }

    /***
     * @category 设置布局样式
     */
    private void setStyle() {
        // The guard repeats the caller's check, so a call with style 0 changes nothing; this
        // method never makes views visible again.
        if (setStyle != 0) {

            // Only the in/out and fund-set entries stay, and other code controls them.
            mTvRegest.setVisibility(View.GONE);
            mvTransfer.setVisibility(View.GONE);
            mTvFundFlow.setVisibility(View.GONE);
            mTvFundUserInfo.setVisibility(View.GONE);
        }
    }
}
