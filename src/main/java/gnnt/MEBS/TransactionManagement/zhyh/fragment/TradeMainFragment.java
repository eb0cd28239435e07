/*
 * Runs the trading home screen for the selected trader account. It shows the account number, the
 * real-name, risk-assessment, card and asset status bars, and three headline figures: current
 * equity, total profit or loss, and its ratio. It also hosts one child fragment for each trade
 * mode that the account's M3 or M6 managers provide. Trader state lives in MemoryData's login map;
 * updateCurrentTrade copies the chosen entry into mCurrentTrade and marks it current, and the
 * other methods read that field. Session checks, asset queries, hiding the asset hint and logout
 * run on worker threads, and their results reach the views through handler.post or runOnUiThread.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.CheckTraderLogonThread;
import gnnt.MEBS.TransactionManagement.zhyh.Task.MessagSysQueryThread;
import gnnt.MEBS.TransactionManagement.zhyh.VO.ModeAssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.HiddenAssetHintReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MyAssetReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.HiddenAssetHintRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.FundsInfoActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.BankInterfaceFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.DirectSellM3Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.IssueFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.QuoteFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.SaleM3Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TiaoQiFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TimeBargainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.BankInterfaceM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.DirectSellM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.IssueM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.PromoteM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.QuoteM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.ReactM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.SaleM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.TimeBargainM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeMenuFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @混合模式--主页
 */
public class TradeMainFragment extends CommonLoginFragment implements AuthUtil.OnStatusRefreshListener {
    /**
     * Log tag for every GnntLog call in this class: the fully qualified class name.
     */
    private final String tag = TradeMainFragment.class.getName();

    private TextView mTvUserName;
    private TextView mTvTransAcct;//交易者账号
    private TextView mTvDqqyText, mTvZykText, mTvYkblText;//当前权益，总盈亏，盈亏比例

    /**
     * Containers for the per-mode child fragments. displayModeFragment first hides every
     * container, then shows one again only when the trader lists the matching mode id and
     * initFragment created a fragment for it.
     */
    private FrameLayout mFPromote;
    private FrameLayout mFSale;
    private FrameLayout mFlIssue;
    private FrameLayout mFlReact;
    private FrameLayout mFlQuote;
    private FrameLayout mFlDirectSell;
    private FrameLayout mFlTimeBargain;
    private FrameLayout mFlTiaoQi;
    private FrameLayout mFlBank;

    /**
     * Child fragments, one per trade mode. initFragment sets all nine to null and recreates only
     * those whose mode manager is not an ITraderManagerEmpty. A null here therefore means the mode
     * is unavailable in the current M3 or M6 system.
     */
    private TradeModeBaseFragment mPromoteFragment;
    private TradeModeBaseFragment mSaleFragment;
    private TradeModeBaseFragment mIssueFragment;
    private TradeModeBaseFragment mReactFragment;
    private TradeModeBaseFragment mQuoteFragment;
    private TradeModeBaseFragment mDirectSellFragment;
    private TradeModeBaseFragment mTimeBargainFragment;
    private TradeModeBaseFragment mTiaoQiFragment;
    private TradeModeBaseFragment mBankFragment;
    /**
     * The trader this screen shows. It is assigned only by updateCurrentTrade, from MemoryData's
     * login map. Most methods dereference it without a null check, so initData, initDataLoadMode
     * or updateDisplay must select a trader before assetValuation or either asset query runs.
     */
    private TradeMangerExtVO mCurrentTrade;

    /**
     * Toggled by the eye icon. While it is false, refreshFundsInfo masks all three figures with
     * asterisks, but MyThreadAsset keeps writing fresh values, so the real figures appear at once
     * when it is toggled back.
     */
    private boolean mShowFunds = true;    //资金是否可见

    /**
     * Written by MyThreadAsset.runTry and read by refreshFundsInfo, both on the UI thread.
     */
    private double mCurrentEquity;  //当前权益
    private double mTotalFloat;     //总盈亏
    private double mFloatRatio;     //盈亏比例

    /**
     * Per-mode asset list from the last successful M3 response. Each successful
     * callAssetProtocolM3 run replaces it; the M6 path never writes it.
     */
    private List<MyAssetRepVO.MyAssetMode> myAssetModes;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment. Worker
     * threads post view updates through it: the "--" fallback, session-failure dialogs and the
     * issue web page.
     */
    private Handler handler = new Handler();
    /**
     * Both polling threads are started in onViewCreated and stopped with pleaseStop in onDestroy.
     * The references are then set to null, so a repeated onDestroy skips the stop.
     */
    private MessagSysQueryThread messagSysQueryThread;
    private CheckTraderLogonThread checkTraderLogonThread;

    private ImageView mImgEye;
    private View viewRoot;

    /**
     * Status bars driven by refreshAuthStatus: the real-name/assessment bar, the bind-card bar and
     * the asset-certification bar. Each has an action button that opens AuthWebActivity.
     */
    private LinearLayout mLayoutStatus;
    private TextView mTvStatusText;
    private LinearLayout mLayoutBindCard;
    private TextView mTvBindCard;
    private LinearLayout mLayoutAsset;
    private TextView mTvAsset;
    private ImageView mImgCloseAsset;
    private Button mBtnGoAuth;
    private Button mBtnBindCard;
    private Button mBtnAsset;

    //protectedPassword协议密码
    private String mProtectedPwd;

    /**
     * Arguments are read once here. onCreateView then uses the inherited bundle field to choose
     * between initData and initDataLoadMode; when there are no arguments it falls back to the
     * trader tag marked current in MemoryData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            bundle = getArguments();
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The negative top margin equals the status bar height, which pulls layout_container up
        // underneath the status bar. When the platform dimension cannot be found,
        // getStatusBarHeight returns 0 and the margin has no effect.
        View view = inflater.inflate(R.layout.t_trade_main, container, false);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) view.findViewById(R.id.layout_container).getLayoutParams();
        linearParams.setMargins(0, -getStatusBarHeight(), 0, 0);
        try {
            viewRoot = view;

            initView(viewRoot);

            // A pending skip-failure message is shown once and then cleared from MemoryData, so
            // neither a later onCreateView nor loadTradeMode shows the same text again.
            if (MemoryData.getInstance().getSkipFailTip() != null) {
                DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), MemoryData.getInstance().getSkipFailTip(), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();

                MemoryData.getInstance().setSkipFailTip(null);
            }

            // "isLoadMode" true routes to initDataLoadMode, which also runs loadTradeMode on its
            // worker thread. A missing flag reads as false and takes initData, which skips the
            // pending trade-system switch.
            if (bundle != null) {
                if (!bundle.getBoolean("isLoadMode")) {
                    initData(bundle.getString("tradeTag"));
                } else {
                    initDataLoadMode(bundle.getString("tradeTag"));
                }
            } else {
                //初始化默认登录账户
                initDataLoadMode(MemoryData.getInstance().getCurrentTradeTag());
            }

            //登录时判断认证状态,登录成功后弹认证提示框
            TradeMangerExtVO mTrade = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
            // The bank-transfer prompt checks the trader marked current in MemoryData. The init
            // call above has just updated that mark whenever the tag was found in the login map.
            if (mTrade != null) {
                //是否开通了银期转账
                boolean authToCard = mTrade.isAuthToCard();
                //判断银期转账流程是否完成
                if (!authToCard) {
                    // The dialog is shown only while the host activity is at least STARTED.
                    // Otherwise the prompt is skipped for this view and is not queued for later.
                    if (getActivity() != null && getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        AuthStatusDialog.show(getFragmentManager());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
        // Exceptions during setup are logged and swallowed, so the inflated view is returned even
        // if some fields or child fragments were not set up.
        return view;
    }

    /**
     * 获取状态栏的高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Looks up the platform "status_bar_height" dimension by name. getIdentifier returns 0
        // when the resource does not exist, so only a positive id is resolved; otherwise the
        // result stays 0.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These threads run for the fragment's whole life, not only while it is visible; onDestroy
        // stops them.
        messagSysQueryThread = new MessagSysQueryThread();
        messagSysQueryThread.start();
        //启动交易员登录线程
        checkTraderLogonThread = new CheckTraderLogonThread();
        checkTraderLogonThread.start();

        // Registration here is paired with removal in onDestroyView, so onRefreshStatus only
        // reaches a fragment whose views still exist.
        AuthUtil.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AuthUtil.removeListener(this);
    }

    /**
     * 更新各个品种资金
     */
    private void updateAsset() {
        //获取各品种资金
        try {
            // Chooses the asset source by the trader's system: M6 asks the report service for
            // ready-made totals, M3 sums per-mode fund queries. Any exception from either path,
            // such as a network error or an unparsable number, is logged and the three figures
            // show "--". Both paths make blocking HTTP calls, so callers run this on a worker
            // thread.
            if (mCurrentTrade.getTradeVO().isSupportM6()) {
                callAssetProtocolM6();
            } else {
                callAssetProtocolM3();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            assetExceptionDisplay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            //切换前台时进行切换品种是否可行判断
            TradeUtils.InvalidTradeMainTraderState(hidden);
            // Becoming visible again starts the full refresh on a new thread: reload the trader,
            // check sessions silently, query assets, then refresh the auth status.
            if (!hidden) {
                assetValuation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assets are recomputed on every start. Together with onHiddenChanged this covers
        // returning from another activity and being shown again within the same activity.
        assetValuation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // 关闭并清除全局对话框
            if (DialogControl.getGlobalDialog() != null) {
                // The shared global dialog is dismissed and its slot cleared. displayInvalidDialog
                // only shows a dialog while that slot is empty, so a stale reference would block
                // later dialogs.
                DialogControl.getGlobalDialog().dismiss();
                DialogControl.setGlobalDialog(null);
            }

            // pleaseStop asks each thread to end; nulling the field drops this fragment's handle
            // to it.
            if (messagSysQueryThread != null) {
                messagSysQueryThread.pleaseStop();
                messagSysQueryThread = null;
            }
            if (checkTraderLogonThread != null) {
                checkTraderLogonThread.pleaseStop();
                checkTraderLogonThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    //m6资金计算
    private void callAssetProtocolM6() {
        // The report-service endpoint is built lazily from the login URL's host plus the report
        // servlet path, then cached on the trader so later refreshes reuse it.
        TradeModeVO reportModeVO = mCurrentTrade.getReportModeVO();
        if (reportModeVO == null) {
            reportModeVO = new TradeModeVO();
            reportModeVO.setHttpCommunicateMode(IpUtil.getIP(mCurrentTrade.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet", false);
            mCurrentTrade.setReportModeVO(reportModeVO);
        }
        // With a null callback, a failed session check shows no dialog. The method returns and the
        // three figures keep whatever they showed before.
        if (new CheckUser(null).checkUser(reportModeVO, mCurrentTrade) == null) {
            return;
        }
        AssetDataQueryReqVO reqVO = new AssetDataQueryReqVO();
        reqVO.setUserId(mCurrentTrade.getTradeVO().getTrade());
        reqVO.setSessionId(mCurrentTrade.getSessonId());
        // Blocking call; the session id and user id come from the current trader.
        AssetDataQueryRepVO assetDataQueryRepVO = (AssetDataQueryRepVO) reportModeVO.getHttpCommunicateMode().getResponseVO(reqVO);

        // A non-negative return code means success. Empty or missing strings leave their figure at
        // 0, and a non-numeric string throws, which updateAsset turns into "--".
        if (assetDataQueryRepVO.getResult().getRetcode() >= 0) {
            double tdqy = 0;//当前权益
            double tzyk = 0;//总盈亏
            double tykbl = 0;//盈亏比例

            String currentRight = assetDataQueryRepVO.getResult().getEquity();
            String totalProfits = assetDataQueryRepVO.getResult().getTotalProfitLoss();
            String totalImprest = assetDataQueryRepVO.getResult().getTotalLoan();

            if (!TextUtils.isEmpty(currentRight)) {
                tdqy = Double.parseDouble(currentRight);
            }
            if (!TextUtils.isEmpty(totalProfits)) {
                tzyk = Double.parseDouble(totalProfits);
            }
            // The ratio is total profit or loss over total loan, and stays 0 unless the loan is
            // positive. Example: totalProfitLoss "-90" and totalLoan "3000" give -0.03, which
            // MyThreadAsset stores as -3.0.
            if (!TextUtils.isEmpty(totalImprest)) {
                double imprest = Double.parseDouble(totalImprest);
                if (imprest > 0) {
                    tykbl = tzyk / imprest;
                }
            }
            // The fragment fields are written only on the UI thread, inside MyThreadAsset.runTry.
            getActivity().runOnUiThread(new MyThreadAsset(tdqy, tzyk, tykbl));
        } else {
            // On failure the trader, URL and server message are logged, and all three figures show
            // "--".
            GnntLog.e(tag, "m6资金计算失败");
            GnntLog.e(tag, "交易员" + mCurrentTrade.getTradeVO().getTrade());
            GnntLog.e(tag, "url" + IpUtil.getIP(mCurrentTrade.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet");
            GnntLog.e(tag, "message" + assetDataQueryRepVO.getResult().getRetMessage());
            assetExceptionDisplay();
        }
    }

    private void callAssetProtocolM3() {
        // The M3 mode list is cached on the trader only after a successful response. A failed
        // fetch is therefore retried on the next refresh, while a good list is reused for as long
        // as the trader object lives.
        MyAssetRepVO rep = mCurrentTrade.getMyAssetRepVO();
        if (rep == null) {
            // This request goes to the zhyh service URL and uses the zhyh session id held in
            // MemoryData, not the trader's own session id.
            final HTTPCommunicate hTTPCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
            final MyAssetReqVO req = new MyAssetReqVO();
            req.setSFSBM(MemoryData.getInstance().getSfsbm());
            req.setSCBH(mCurrentTrade.getTradeVO().getMarketId());
            req.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
            rep = (MyAssetRepVO) hTTPCommunicate.getResponseVO(req);
            if (rep.getResult().getRetCode() >= 0) {
                mCurrentTrade.setMyAssetRepVO(rep);
            }
        }
        // If the mode list itself failed, the method ends without touching the figures, unlike a
        // per-mode failure below, which shows "--".
        if (rep.getResult().getRetCode() >= 0) {
            myAssetModes = rep.getResultList().getAssetModelInfoList();

            double currentRight = 0;//当前权益
            double tykbl = 0;//盈亏比例
            List<ModeAssetVO> listAsset = new ArrayList<>();

            // 任一模式取值失败则不再继续，资金显示为异常
            boolean isAdd = true;
            // Each listed mode is handled only when the trader has permission for its JYMSBH.
            // Unrecognised ids and modes without permission add nothing. Every handled mode
            // becomes a ModeAssetVO that carries its fund-pool id (ZJCBH), a display name and a
            // sort index.
            for (MyAssetRepVO.MyAssetMode myAssetMode : myAssetModes) {
                if (myAssetMode.getJYMSBH().equals("10")) {//直供
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "10");
                        FundVO fundVO = new TradeModeManagerM3().saleManager().getFund(initDataVO.getTraderVo(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            modeAssetVO.setTradeModeNm("直供");
                            modeAssetVO.setPxh(0);
                            listAsset.add(modeAssetVO);
                            GnntLog.e(tag, "直供取值" + modeAssetVO.toString());
                        } else {
                            GnntLog.e(tag, "直供资金接口取值失败");
                            isAdd = false;
                            // The first failing mode stops the loop. With isAdd false, all three
                            // figures show "--" even if earlier modes succeeded.
                            break;
                        }
                    }
                } else if (myAssetMode.getJYMSBH().equals("1") || myAssetMode.getJYMSBH().equals("8")) {//挂牌
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        // Ids "1" and "8" share this branch, and both fetch funds through the init
                        // data and URL of mode "1".
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "1");
                        FundVO fundVO = new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6()).getFund(initDataVO.getTraderVo(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            modeAssetVO.setTradeModeNm("投资品");
                            modeAssetVO.setPxh(1);
                            listAsset.add(modeAssetVO);
                            GnntLog.e(tag, "投资品取值" + modeAssetVO.toString());
                        } else {
                            GnntLog.e(tag, "投资品资金接口取值失败");
                            isAdd = false;
                            break;
                        }
                    }
                } else if (myAssetMode.getJYMSBH().equals("3")) {//报价
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "3");
                        // Unlike the other modes, the quote fund query takes the trader id and
                        // session id as separate arguments rather than a TraderVO.
                        FundVO fundVO = new QuoteHarmonize(mCurrentTrade.getTradeVO().isSupportM6()).getFund(initDataVO.getTraderVo().getTraderId(), initDataVO.getTraderVo().getSessionID(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            modeAssetVO.setTradeModeNm("报价");
                            modeAssetVO.setPxh(3);
                            listAsset.add(modeAssetVO);
                            GnntLog.e(tag, "报价" + modeAssetVO.toString());
                        } else {
                            GnntLog.e(tag, "报价资金接口取值失败");
                            isAdd = false;
                            break;
                        }
                    }
                } else if (myAssetMode.getJYMSBH().equals("12")) {//购销
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "12");
                        FundVO fundVO = new TradeModeManagerM3().directSellManager().getFund(initDataVO.getTraderVo(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            // Only the direct-sell entry also records the mode's BH value.
                            modeAssetVO.setBh(myAssetMode.getBH());
                            modeAssetVO.setTradeModeNm("购销");
                            modeAssetVO.setPxh(4);
                            listAsset.add(modeAssetVO);
                        } else {
                            GnntLog.e(tag, "购销资金接口没有正常返回数据");
                            isAdd = false;
                            break;
                        }
                    }
                } else if (myAssetMode.getJYMSBH().equals("4")) {//订单
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "4");
                        FundVO fundVO = new TimerBargainHarmonize(mCurrentTrade.getTradeVO().isSupportM6()).getFund(initDataVO.getTraderVo(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            modeAssetVO.setTradeModeNm("订单");
                            modeAssetVO.setPxh(5);
                            listAsset.add(modeAssetVO);
                            GnntLog.e(tag, "订单" + modeAssetVO.toString());
                        } else {
                            GnntLog.e(tag, "订单资金接口取值失败");
                            isAdd = false;
                            break;
                        }
                    }
                } else if (myAssetMode.getJYMSBH().equals("9")) {//调期
                    if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "9");
                        FundVO fundVO = new TiaoQiHarmonize(mCurrentTrade.getTradeVO().isSupportM6()).getFund(initDataVO.getTraderVo(), initDataVO.getUrl());
                        if (fundVO != null && fundVO.getIsSuccess()) {
                            ModeAssetVO modeAssetVO = new ModeAssetVO();
                            modeAssetVO.setRealfunds(fundVO.getRealfunds());
                            modeAssetVO.setFloatPL(fundVO.getFloatPL());
                            modeAssetVO.setCapital(fundVO.getCapital());
                            modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                            modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                            modeAssetVO.setTradeModeNm("调期");
                            modeAssetVO.setPxh(6);
                            listAsset.add(modeAssetVO);
                            GnntLog.e(tag, "调期" + modeAssetVO.toString());
                        } else {
                            GnntLog.e(tag, "调期资金接口取值失败");
                            isAdd = false;
                            break;
                        }
                    }
                }
            }
            // The list is sorted by ModeAssetVO's natural ordering. The two sums below do not
            // depend on order, but the pool merge further down does, because the first entry of
            // each pool is treated differently from the rest.
            if (isAdd) {
                Collections.sort(listAsset);
                double allFloatPl = 0;
                double allHoldfunds = 0;
                for (ModeAssetVO modeAssetVO : listAsset) {
                    allFloatPl = allFloatPl + modeAssetVO.getFloatPL();
                }
                for (ModeAssetVO modeAssetVO : listAsset) {
                    allHoldfunds = allHoldfunds + modeAssetVO.getHoldfunds();
                }
                // The ratio is total floating P/L over total holding funds, and stays 0 when the
                // holdings sum to 0. Example: floating P/L of 120 and -40 with holdings of 1500
                // and 500 gives 80 / 2000 = 0.04, which is shown as a 4% ratio.
                if (allHoldfunds != 0) {
                    tykbl = allFloatPl / allHoldfunds;
                }

                // Equity merges modes that share a fund pool. The first entry with a given ZJCBH
                // adds its full capital; each later entry with the same ZJCBH adds capital minus
                // realfunds. Example: pool "A" with capital 1000 then capital 700 and realfunds
                // 400 gives 1000 + 300 = 1300.
                List<String> listZjcbh = new ArrayList();//所有币种资金合并
                for (ModeAssetVO modeAssetVO : listAsset) {
                    if (listZjcbh.contains(modeAssetVO.getZjcbh())) {
                        currentRight = currentRight + modeAssetVO.getCapital() - modeAssetVO.getRealfunds();
                    } else {
                        listZjcbh.add(modeAssetVO.getZjcbh());
                        currentRight = currentRight + modeAssetVO.getCapital();
                    }
                }

                // The total floating P/L, not a per-mode figure, becomes the displayed total
                // profit or loss.
                getActivity().runOnUiThread(new MyThreadAsset(currentRight, allFloatPl, tykbl));
            } else {
                assetExceptionDisplay();
            }
        }
    }

    /**
     * 资金计算异常时显示
     */
    private void assetExceptionDisplay() {
        // Posted through handler because every caller runs on a worker thread, and text views must
        // be changed on the handler's looper.
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                setAssetTextNoData();
            }
        });
    }

    /**
     * 赋值"--"
     */
    private void setAssetTextNoData() {
        // Only the text changes; the text colours keep whatever refreshFundsInfo last set.
        mTvDqqyText.setText("--");
        mTvZykText.setText("--");
        mTvYkblText.setText("--");
    }

    /**
     * 刷新资产数据
     */
    public void refreshFundsInfo() {
        // Must run on the UI thread. It reads the three fields last written by MyThreadAsset, so
        // it shows the most recent result even when called from the eye toggle without a new
        // query. A plus sign is prefixed only to values above zero.
        if (mShowFunds) {
            mTvDqqyText.setText(StrConvertTool.fmtDoublen(mCurrentEquity, 2));
            mTvZykText.setText((mTotalFloat > 0 ? "+" : "") + StrConvertTool.fmtDoublen(mTotalFloat, 2));
            // The ratio is already a percentage here. It passes through Arith.format with two
            // places before the sign test, so the plus sign follows the formatted value rather
            // than the raw one.
            Double tykbl = Arith.format(mFloatRatio, 2);
            mTvYkblText.setText((tykbl > 0 ? "+" : "") + StrConvertTool.fmtDoublen(tykbl, 2) + "%");
            // Both P/L texts take one of two fixed colours, chosen by the sign of the total alone.
            // A total of exactly 0 uses the t_price_black resource colour.
            if (mTotalFloat > 0) {
                mTvZykText.setTextColor(0xFFD66360);
                mTvYkblText.setTextColor(0xFFD66360);
            } else if (mTotalFloat < 0) {
                mTvZykText.setTextColor(0xFF039D12);
                mTvYkblText.setTextColor(0xFF039D12);
            } else {
                mTvZykText.setTextColor(getResources().getColor(R.color.t_price_black));
                mTvYkblText.setTextColor(getResources().getColor(R.color.t_price_black));
            }
        } else {
            // While the figures are masked, the P/L colours are reset to the neutral resource
            // colour so a sign cannot be read from them.
            mTvDqqyText.setText("****");
            mTvZykText.setText("****");
            mTvYkblText.setText("****");
            mTvZykText.setTextColor(getResources().getColor(R.color.t_price_black));
            mTvYkblText.setTextColor(getResources().getColor(R.color.t_price_black));
        }
    }

    /**
     * 无弹框查询sesionid是否有效
     *
     * @return
     */
    private TradeModeVO postIQTTradeModeURLSession2(TradeModeVO tradeModeVO) {
        // A null mode returns null without any network call; otherwise the silent check runs.
        if (tradeModeVO == null) {
            return null;
        }
        return checkUserNoTip(tradeModeVO);
    }

    /**
     * 有弹框查询
     *
     * @return
     */
    private TradeModeVO checkUser(final TradeModeVO tradeModeVO) {
        // This variant shows dialogs. On a failed check the callback posts checkFailTip and
        // returns null; queryMemoryDataTradeMode and loadTradeMode treat a null result as failure.
        CheckUser checkUser = new CheckUser(new ICheckUser() {
            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO checkRep, TradeMangerExtVO currentTrade, TradeModeVO tradeModeVO) {
                checkFailTip(tradeModeVO, checkRep);
                return null;
            }

            @Override
            public void getTradeUrlFail(final String message) {
                // A trade-URL lookup failure is shown in a confirm dialog. It is posted because
                // the checks run on worker threads.
                handler.post(new ThreadTry() {
                    @Override
                    public void runTry() {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), message, getActivity().getString(R.string.t_confirmDialogPositiveBtnName), "", null, null, -1).show();
                    }
                });
            }
        });
        return checkUser.checkUser(tradeModeVO, mCurrentTrade);
    }

    /**
     * 无弹框查询
     *
     * @param tradeModeVO
     * @return
     */
    private TradeModeVO checkUserNoTip(final TradeModeVO tradeModeVO) {
        // This silent variant is used by checkUserInitInterface. On failure it only clears the
        // mode's hasPermission flag, and only when the return code means no permission for that
        // mode in this M3/M6 system. URL failures are ignored.
        CheckUser checkUser = new CheckUser(new ICheckUser() {
            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO checkRep, TradeMangerExtVO currentTrade, TradeModeVO tradeModeVO) {
                if (!TradeUtils.tradeModePermission(tradeModeVO.getTradeModeId(), checkRep.getResult().getRetcode(), currentTrade.getTradeVO().isSupportM6())) {
                    // Only a true flag is flipped, so a mode already marked as lacking permission
                    // is left unchanged.
                    if (tradeModeVO.isHasPermission()) {
                        tradeModeVO.setHasPermission(false);
                    }
                }
                return null;
            }

            @Override
            public void getTradeUrlFail(String message) {
            }
        });
        return checkUser.checkUser(tradeModeVO, mCurrentTrade);
    }


    /**
     * @param checkRep
     */
    private void checkFailTip(final TradeModeVO tradeModeVO, final CheckUserRepVO checkRep) {
        // An invalid-session code stores the server message on the trader and opens the re-login
        // dialog, with one NegativeBtnCustomListener for all three callbacks. Any other failure
        // only shows the server's message in a confirm dialog.
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                if (TradeLoginUtil.isTraderUserInvalid(checkRep.getResult().getRetcode(), tradeModeVO.getTradeModeId(), mCurrentTrade.getTradeVO().isSupportM6())) { // sessionid验证失败
                    mCurrentTrade.getTradeVO().setRetCodeMessage(checkRep.getResult().getRetcode(), tradeModeVO.getTradeModeId(), checkRep.getResult().getRetMessage());

                    NegativeBtnCustomListener listener = new NegativeBtnCustomListener(mCurrentTrade, TradeMainFragment.this);
                    DialogControl.showDialogTradeMainReLogin(getActivity(), mCurrentTrade.getTradeVO().getTrade(), mCurrentTrade.getTradeVO().getInvalidMessage(), listener, listener, listener);

                } else {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), checkRep.getResult().getRetMessage(), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), "", null, null, -1).show();
                }
            }
        });
    }

    /**
     * Public entry point for the dialog-showing check; loadTradeMode relies on its null result to
     * abandon a pending switch.
     */
    public TradeModeVO queryMemoryDataTradeMode(TradeModeVO tradeModeVO) {
        return checkUser(tradeModeVO);
    }


    /**
     * 初始化视图控件
     */
    private void initView(View v) {

        // Binds every view once per inflation and wires click handlers. The child menu fragment is
        // installed last.
        mTvUserName = v.findViewById(R.id.tm_tv_user_name);
        mTvTransAcct = v.findViewById(R.id.tm_tv_bind_trade);
        mTvDqqyText = v.findViewById(R.id.t_dqqy_text);
        mTvZykText = v.findViewById(R.id.t_zyk_text);
        mTvYkblText = v.findViewById(R.id.tm_tv_ykbl);
        mImgEye = v.findViewById(R.id.img_eye);

        mFPromote = v.findViewById(R.id.tm_tv_promote_fragment);
        mFSale = v.findViewById(R.id.tm_tv_sale_fragment);
        mFlIssue = v.findViewById(R.id.tm_tv_issue_fragment);
        mFlReact = v.findViewById(R.id.tm_tv_react_fragment);
        mFlQuote = v.findViewById(R.id.tm_tv_quote_fragment);
        mFlDirectSell = v.findViewById(R.id.tm_tv_direct_sell_fragment);
        mFlTimeBargain = v.findViewById(R.id.tm_tv_time_bargain_fragment);
        mFlTiaoQi = v.findViewById(R.id.tm_tv_tiao_qi_fragment);
        mFlBank = v.findViewById(R.id.tm_tv_bankinterface_fragment);

        mLayoutStatus = v.findViewById(R.id.layout_auth);
        mTvStatusText = v.findViewById(R.id.tv_auth_status);
        mLayoutBindCard = v.findViewById(R.id.layout_bind_card);
        mTvBindCard = v.findViewById(R.id.tv_bind_card);
        mLayoutAsset = v.findViewById(R.id.layout_asset);
        mTvAsset = v.findViewById(R.id.tv_asset);
        mImgCloseAsset = v.findViewById(R.id.img_close_asset);

        // Hiding the asset hint asks for confirmation first. Only the positive button triggers
        // hiddenAssetHint, which contacts the server.
        mImgCloseAsset.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {

                DialogTool.createConfirmDialog(getContext(), "提示", "是否隐藏资产证明提示？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hiddenAssetHint();
                    }
                }, null, -1).show();
            }
        });

        v.findViewById(R.id.img_copy).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // Copying needs both a selected trader and a context. The clip holds the trade
                // account id and uses the label shown in the toast.
                if (mCurrentTrade != null && getContext() != null) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("用户编号", mCurrentTrade.getTradeVO().getTrade()));
                    ToastUtil.show(getContext(), "用户编号已复制");
                }
            }
        });
        // Opens the funds detail screen with no extras; that activity gets no trader from here.
        v.findViewById(R.id.layout_funds).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                Intent intent = new Intent(getContext(), FundsInfoActivity.class);
                startActivity(intent);
            }
        });

        // All three status buttons open AuthWebActivity with an empty title. Only the asset button
        // also passes view flag "2".
        mBtnGoAuth = v.findViewById(R.id.btn_go_auth);
        mBtnGoAuth.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                Intent intent = new Intent(getContext(), AuthWebActivity.class);
                intent.putExtra("extra_title", "");
                startActivity(intent);
            }
        });
        mBtnBindCard = v.findViewById(R.id.btn_bind_card);
        mBtnBindCard.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                Intent intent = new Intent(getContext(), AuthWebActivity.class);
                intent.putExtra("extra_title", "");
                startActivity(intent);
            }
        });
        mBtnAsset = v.findViewById(R.id.btn_asset);
        mBtnAsset.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                Intent intent = new Intent(getContext(), AuthWebActivity.class);
                intent.putExtra("extra_title", "");
                intent.putExtra("extra_view_flag", "2");
                startActivity(intent);
            }
        });

        v.findViewById(R.id.layout_setting).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                MemoryData.getInstance().getI_FrameworkInterface().goSettingActivity(getContext());
            }
        });

        v.findViewById(R.id.layout_service).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                MemoryData.getInstance().getI_FrameworkInterface().goServicePage(getContext());
            }
        });

        //隐藏/显示资金
        mImgEye.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // Toggling redraws the figures from the stored fields without starting a new
                // query, and swaps the eye icon to match.
                mShowFunds = !mShowFunds;
                mImgEye.setImageResource(mShowFunds ? R.drawable.ic_eye_open : R.drawable.ic_eye_close);
                refreshFundsInfo();
            }
        });

        // The menu fragment gets a back reference to this screen. commitAllowingStateLoss lets the
        // replace go ahead even after the state has been saved.
        TradeMenuFragment menuFragment = new TradeMenuFragment();
        menuFragment.setTradeMain(this);
        childFragmentManager.beginTransaction().replace(R.id.menu_container, menuFragment, TradeMenuFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 更新资金
     */
    public void assetValuation() {
        // A new thread reloads the current trader by its own tag, runs the silent session checks,
        // queries assets, then queries the auth status if needed. The final refresh is posted back
        // and skipped when the fragment is no longer added. mCurrentTrade must already be set.
        new ThreadTry() {
            @Override
            public void runTry() {
                updateCurrentTrade(mCurrentTrade.getTradeVO().getTradeUniqueTag());
                checkUserInitInterface();
                updateAsset();
                AuthUtil.queryAuthStatusIfNeed();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            refreshAuthStatus();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Selects the trader first, then clears every mode fragment reference so none from the
     * previous trader survives. Each mode's fragment is created only when its manager is not an
     * ITraderManagerEmpty. Every replace is tagged with the fragment class's simple name, and one
     * commit applies them all.
     */
    private void initFragment(String traderTag) {
        updateCurrentTrade(traderTag);
        mPromoteFragment = null;
        mSaleFragment = null;
        mIssueFragment = null;
        mQuoteFragment = null;
        mTimeBargainFragment = null;
        mTiaoQiFragment = null;
        mBankFragment = null;
        mReactFragment = null;
        mDirectSellFragment = null;
        FragmentManager fragmentManager = childFragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentTrade.getTradeVO().isSupportM6()) {
            // Promote and react fragments exist only on M6, and promote also needs isShowPromote.
            // The tiao qi fragment exists only on M3.
            if (MemoryData.getInstance().isShowPromote()) {
                mPromoteFragment = new PromoteM6Fragment();
                mPromoteFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_promote_fragment, mPromoteFragment,
                        PromoteM6Fragment.class.getSimpleName());//推广
            }

            TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
            if (!(tradeModeManagerM6.saleManager() instanceof ITraderManagerEmpty)) {
                mSaleFragment = new SaleM6Fragment();
                mSaleFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_sale_fragment, mSaleFragment,
                        SaleM6Fragment.class.getSimpleName());//售货
            }
            if (!(tradeModeManagerM6.issueManager() instanceof ITraderManagerEmpty)) {
                mIssueFragment = new IssueM6Fragment();
                mIssueFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_issue_fragment, mIssueFragment,
                        IssueM6Fragment.class.getSimpleName());//卖出
            }
            if (!(tradeModeManagerM6.reactTrade() instanceof ITraderManagerEmpty)) {
                mReactFragment = new ReactM6Fragment();
                mReactFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_react_fragment, mReactFragment,
                        ReactM6Fragment.class.getSimpleName());//出库融现
            }
            if (!(tradeModeManagerM6.quoteManager() instanceof ITraderManagerEmpty)) {
                mQuoteFragment = new QuoteM6Fragment();
                mQuoteFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_quote_fragment, mQuoteFragment,
                        QuoteM6Fragment.class.getSimpleName());//报价
            }
            if (!(tradeModeManagerM6.directSellManager() instanceof ITraderManagerEmpty)) {
                mDirectSellFragment = new DirectSellM6Fragment();
                mDirectSellFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_direct_sell_fragment, mDirectSellFragment,
                        DirectSellM6Fragment.class.getSimpleName());//直销
            }
            if (!(tradeModeManagerM6.timebargainManager() instanceof ITraderManagerEmpty)) {
                mTimeBargainFragment = new TimeBargainM6Fragment();
                mTimeBargainFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_time_bargain_fragment, mTimeBargainFragment,
                        TimeBargainM6Fragment.class.getSimpleName());//订单
            }
            if (!(tradeModeManagerM6.fundsManagement() instanceof ITraderManagerEmpty)) {

                String type = mCurrentTrade.getTraderType();

                Bundle bundle = new Bundle();
                // The M6 bank fragment gets IS_SHOW true only for trader type "1"; any other
                // value, including null, gives false.
                if ("1".equals(type)) {
                    bundle.putBoolean("IS_SHOW", true);
                } else {
                    bundle.putBoolean("IS_SHOW", false);
                }
                mBankFragment = new BankInterfaceM6Fragment();
                mBankFragment.setTradeMain(this);
                mBankFragment.setArguments(bundle);
                transaction.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment,
                        BankInterfaceM6Fragment.class.getSimpleName());//出入金
            }

            transaction.commitAllowingStateLoss();
        } else {
            TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
            if (!(tradeModeManagerM3.saleManager() instanceof ITraderManagerEmpty)) {
                mSaleFragment = new SaleM3Fragment();
                mSaleFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_sale_fragment, mSaleFragment,
                        SaleM3Fragment.class.getSimpleName());//售货
            }
            if (!(tradeModeManagerM3.issueManager() instanceof ITraderManagerEmpty)) {
                mIssueFragment = new IssueFragment();
                mIssueFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_issue_fragment, mIssueFragment,
                        IssueFragment.class.getSimpleName());//卖出
            }

            if (!(tradeModeManagerM3.quoteManager() instanceof ITraderManagerEmpty)) {
                mQuoteFragment = new QuoteFragment();
                mQuoteFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_quote_fragment, mQuoteFragment,
                        QuoteFragment.class.getSimpleName());//报价
            }
            if (!(tradeModeManagerM3.directSellManager() instanceof ITraderManagerEmpty)) {
                mDirectSellFragment = new DirectSellM3Fragment();
                mDirectSellFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_direct_sell_fragment, mDirectSellFragment,
                        DirectSellM3Fragment.class.getSimpleName());//直销
            }

            if (!(tradeModeManagerM3.timebargainManager() instanceof ITraderManagerEmpty)) {
                mTimeBargainFragment = new TimeBargainFragment();
                mTimeBargainFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_time_bargain_fragment, mTimeBargainFragment,
                        TimeBargainFragment.class.getSimpleName());//定时交易
            }
            if (!(tradeModeManagerM3.tiaoQiManager() instanceof ITraderManagerEmpty)) {
                mTiaoQiFragment = new TiaoQiFragment();
                mTiaoQiFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_tiao_qi_fragment, mTiaoQiFragment,
                        TiaoQiFragment.class.getSimpleName());//调期
            }
            if (!(tradeModeManagerM3.fundsManagement() instanceof ITraderManagerEmpty)) {
                mBankFragment = new BankInterfaceFragment();
                mBankFragment.setTradeMain(this);
                transaction.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment,
                        BankInterfaceFragment.class.getSimpleName());//出入金
            }
            transaction.commitAllowingStateLoss();
        }

        // After the commit, the sale and direct-sell fragments receive the trader's pending-order
        // settings. On M6 the bank fragment also receives its bank style.
        if (mSaleFragment != null) {
            SaleStyleVO saleStyleVO = mCurrentTrade.getSaleStyleVO();
            mSaleFragment.isSupportBuyPendingOrder(saleStyleVO);
        }
        if (mDirectSellFragment != null) {
            int directSell = mCurrentTrade.getDirectSellStyle();
            mDirectSellFragment.pendingOrderDirectSell(directSell);
        }
        if (getCurrentTrade().getTradeVO().isSupportM6()) {
            if (mBankFragment != null) {
                mBankFragment.m6BankStyle(mCurrentTrade.getM6BankStyle());
            }
        }
    }

    /**
     * 模式显示与隐藏
     */
    private void displayModeFragment() {
        // Starts with every container hidden, then shows a container only when the trader's mode
        // list contains its id and initFragment created its fragment. Example: an M3 trader whose
        // list holds "4" and "11" shows only the time-bargain container, because no react fragment
        // exists on M3.
        mFPromote.setVisibility(View.GONE);
        mFSale.setVisibility(View.GONE);
        mFlIssue.setVisibility(View.GONE);
        mFlReact.setVisibility(View.GONE);
        mFlQuote.setVisibility(View.GONE);
        mFlDirectSell.setVisibility(View.GONE);
        mFlTimeBargain.setVisibility(View.GONE);
        mFlTiaoQi.setVisibility(View.GONE);
        mFlBank.setVisibility(View.GONE);

        // The promote container ignores the mode list and depends only on isShowPromote and
        // whether the fragment was created.
        if (MemoryData.getInstance().isShowPromote()) {
            if (mPromoteFragment != null) {
                mFPromote.setVisibility(View.VISIBLE);
            } else {
                mFPromote.setVisibility(View.GONE);
            }
        }

        // Id mapping: "10" sale, "1" and "8" issue, "11" react, "3" quote, "12" direct sell, "4"
        // time bargain, "6" bank, "9" tiao qi. Other ids change nothing, and an empty or null list
        // leaves every mode container hidden.
        List<TradeModeVO> listMode = mCurrentTrade.getModeList();
        if (listMode != null && listMode.size() > 0) {
            for (TradeModeVO tradeModeVO : listMode) {
                /**
                 *直供
                 */
                if (tradeModeVO.getTradeModeId().equals("10")) {
                    if (mSaleFragment != null) {
                        mFSale.setVisibility(View.VISIBLE);
                    } else {
                        mFSale.setVisibility(View.GONE);
                    }
                }
                /**
                 * 投资品
                 */
                else if (tradeModeVO.getTradeModeId().equals("1") || tradeModeVO.getTradeModeId().equals("8")) {
                    if (mIssueFragment != null) {
                        mFlIssue.setVisibility(View.VISIBLE);
                    } else {
                        mFlIssue.setVisibility(View.GONE);
                    }
                } else if (tradeModeVO.getTradeModeId().equals("11")) {
                    if (mReactFragment != null) {
                        mFlReact.setVisibility(View.VISIBLE);
                    } else {
                        mFlReact.setVisibility(View.GONE);
                    }
                }
                /**
                 * 报价
                 */
                else if (tradeModeVO.getTradeModeId().equals("3")) {
                    if (mQuoteFragment != null) {
                        mFlQuote.setVisibility(View.VISIBLE);
                    } else {
                        mFlQuote.setVisibility(View.GONE);
                    }
                } else if (tradeModeVO.getTradeModeId().equals("12")) {
                    if (mDirectSellFragment != null) {
                        mFlDirectSell.setVisibility(View.VISIBLE);
                    } else {
                        mFlDirectSell.setVisibility(View.GONE);
                    }
                }
                /**
                 * 订单
                 */
                else if (tradeModeVO.getTradeModeId().equals("4")) {
                    if (mTimeBargainFragment != null) {
                        mFlTimeBargain.setVisibility(View.VISIBLE);
                    } else {
                        mFlTimeBargain.setVisibility(View.GONE);
                    }
                }
                /**
                 * 出入金
                 */
                else if (tradeModeVO.getTradeModeId().equals("6")) {
                    if (mBankFragment != null) {
                        mFlBank.setVisibility(View.VISIBLE);
                    } else {
                        mFlBank.setVisibility(View.GONE);
                    }
                }
                /**
                 * 调期
                 */
                else if (tradeModeVO.getTradeModeId().equals("9")) {
                    if (mTiaoQiFragment != null) {
                        mFlTiaoQi.setVisibility(View.VISIBLE);
                    } else {
                        mFlTiaoQi.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 更换交易员时加载
     */
    public void initDataLoadMode(final String traderTag) {
        // The UI-thread part runs first: fragments, account text and auth status. A worker thread
        // then runs the silent session checks, loadTradeMode and the asset query in that order, so
        // loadTradeMode sees permission flags already updated.
        initFragment(traderTag);
        updateDisplay(traderTag);
        new Thread() {
            public void run() {
                checkUserInitInterface();
                loadTradeMode(mCurrentTrade);
                updateAsset();
            }
        }.start();
    }

    /**
     * Same as initDataLoadMode but without loadTradeMode, so any pending trade-system switch is
     * left untouched.
     */
    public void initData(final String traderTag) {
        initFragment(traderTag);
        updateDisplay(traderTag);
        new Thread() {
            public void run() {
                checkUserInitInterface();
                updateAsset();
            }
        }.start();
    }

    /**
     * 校验用户,IQT接口初始化
     */
    private void checkUserInitInterface() {
        // Blocking. Every mode's session is checked silently first so the hasPermission flags are
        // current before anything reads them.
        List<TradeModeVO> listMode = mCurrentTrade.getModeList();

        //验证sessionID有效性，获取交易模式member-market-信息
        for (TradeModeVO listMode1 : listMode) {
            postIQTTradeModeURLSession2(listMode1);
        }

        //投资品
        try {
            // The issue-mode web check runs only while the issue container is on screen. The URL
            // comes from the last mode with id "1" in the list, and stays null if there is none.
            if (mFlIssue.isShown()) {
                String url = null;
                if (listMode != null && listMode.size() > 0) {
                    for (TradeModeVO listMode2 : listMode) {
                        if (mFlIssue.isShown()) {
                            if (listMode2.getTradeModeId().equals("1")) {
                                url = listMode2.getUrl();
                            }
                        }
                    }
                }
                TraderVO traderVO = new TraderVO();
                traderVO.setMarketId(mCurrentTrade.getTradeVO().getMarketId());
                traderVO.setMarketName(mCurrentTrade.getTradeVO().getMarketNm());
                // The trader's session id is parsed as a long. A non-numeric id throws, and the
                // catch below logs it and skips the check.
                traderVO.setSessionID(Long.parseLong(mCurrentTrade.getSessonId()));
                traderVO.setTraderId(mCurrentTrade.getTradeVO().getTrade());
                traderVO.setTraderIDForDisplay(mCurrentTrade.getLoginProtocolReturnTraderId());
                traderVO.setTraderNameForDisplay(mCurrentTrade.getLoginProtocolReturnTraderNm());
                // The answer is cached on the trader, with null meaning not yet asked. The server
                // is therefore queried once per trader object, and later refreshes reuse the
                // cached answer.
                Boolean bool = mCurrentTrade.getIssueIsDisplayBillManagemen();
                if (bool == null) {
                    bool = new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6()).isBillManagementWebURL(traderVO, url);
                    mCurrentTrade.setIssueIsDisplayBillManagemen(bool);
                }
                if (bool) {
                    handler.post(new ThreadTry() {
                        @Override
                        public void runTry() {
                            // Runs on the handler's looper because it changes the issue fragment's
                            // views.
                            mIssueFragment.displayWebUrlFragment();
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * 更换账户时调用此方法。
     * 模式是否显示和资产
     *
     * @param traderTag
     */
    public void updateDisplayModeAndAsset(final String traderTag) {
        // On an account change, refreshes the header on the calling thread, which must be the UI
        // thread, and fetches assets on a new thread. It neither rebuilds the mode fragments nor
        // rechecks sessions.
        updateDisplay(traderTag);
        new Thread() {
            public void run() {
                updateAsset();
            }
        }.start();
    }

    /**
     * 更新界面展示
     *
     * @param traderTag
     */
    public void updateDisplay(String traderTag) {
        //更新全局交易员数据
        updateCurrentTrade(traderTag);
        // The trader switch just above comes first so the header shows the new trader. An unknown
        // tag keeps the previous trader.
        mTvTransAcct.setText(mCurrentTrade.getTradeVO().getTrade());
        //显示认证信息
        refreshAuthStatus();
    }

    /**
     * Does nothing without a trader. Auth status 2 together with estimate status 2 means both
     * checks passed: the auth bar hides and the card and asset bars are decided. Otherwise only
     * the auth bar shows, with its text chosen by auth status first and estimate status second.
     */
    public void refreshAuthStatus() {
        if (mCurrentTrade != null) {
            //姓名
            if (TextUtils.isEmpty(mCurrentTrade.getRealName())) {
                mTvUserName.setText("未认证用户");
            } else {
                mTvUserName.setText(mCurrentTrade.getRealName());
            }
            if (mCurrentTrade.getAuthStatus() == 2 && mCurrentTrade.getEstimateStatus() == 2) {
                mLayoutStatus.setVisibility(View.GONE);
                // Card status 2 hides the bind-card bar and reveals the asset close icon. Any
                // other card status shows the bind bar and hides the icon.
                if (mCurrentTrade.getCardStatus() == 2) {
                    mLayoutBindCard.setVisibility(View.GONE);
                    mImgCloseAsset.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBindCard.setVisibility(View.VISIBLE);
                    mImgCloseAsset.setVisibility(View.GONE);
                }
                if (mCurrentTrade.isHideAsset()) {
                    mLayoutAsset.setVisibility(View.GONE);
                } else {
                    mLayoutAsset.setVisibility(View.VISIBLE);
                }
                // Asset status 0, -1 and 1 set the text and button label. Any other value hides
                // the asset bar, which is how the -2 set by hiddenAssetHint removes it. A trader
                // flagged hideAsset keeps the bar hidden, because none of these branches makes it
                // visible again.
                if (mCurrentTrade.getAssetsStatus() == 0) {
                    mTvAsset.setText("参与摘挂牌/协议请完成资产认证");
                    mBtnAsset.setText("去认证");
                } else if (mCurrentTrade.getAssetsStatus() == -1) {
                    mTvAsset.setText("资产认证失败，请重新认证");
                    mTvAsset.setTextColor(getResources().getColor(R.color.t_red));
                    mBtnAsset.setText("去认证");
                } else if (mCurrentTrade.getAssetsStatus() == 1) {
                    mTvAsset.setText("资产认证审核中");
                    mTvAsset.setTextColor(getResources().getColor(R.color.t_warning));
                    mBtnAsset.setText("查看");
                } else {
                    mLayoutAsset.setVisibility(View.GONE);
                }
            } else {
                mLayoutStatus.setVisibility(View.VISIBLE);
                mLayoutBindCard.setVisibility(View.GONE);
                mLayoutAsset.setVisibility(View.GONE);
                // The status text colour is reset before the branches so a failure colour from an
                // earlier call does not carry over.
                mTvStatusText.setTextColor(getResources().getColor(R.color.t_black));
                if (mCurrentTrade.getAuthStatus() == 0) {
                    mTvStatusText.setText("交易前请完成实名认证");
                    mBtnGoAuth.setText("去认证");
                } else if (mCurrentTrade.getAuthStatus() == -1) {
                    mTvStatusText.setText("实名认证失败，请重新认证");
                    mTvStatusText.setTextColor(getResources().getColor(R.color.t_red));
                    mBtnGoAuth.setText("去认证");
                } else if (mCurrentTrade.getAuthStatus() == 1) {
                    mTvStatusText.setText("实名认证审核中");
                    mTvStatusText.setTextColor(getResources().getColor(R.color.t_warning));
                    mBtnGoAuth.setText("查看");
                } else if (mCurrentTrade.getEstimateStatus() == 0) {
                    mTvStatusText.setText("交易前请完成风险评估");
                    mBtnGoAuth.setText("去评估");
                } else if (mCurrentTrade.getEstimateStatus() == 1) {
                    mTvStatusText.setText("风险评估不合格");
                    mTvStatusText.setTextColor(getResources().getColor(R.color.t_red));
                    mBtnGoAuth.setText("查看");
                }
            }
        }
    }

    private void hiddenAssetHint() {
        new ThreadTry() {
            @Override
            public void runTry() {
                // The request goes to the uic servlet on the login host. On success the status is
                // set to -2 locally, so refreshAuthStatus hides the asset bar without another
                // query.
                String url = IpUtil.getIP(mCurrentTrade.getLoginModeUrl()) + "/uic-frontend/mobileHttpServlet";
                HTTPCommunicate client = new HTTPCommunicate(url);
                HiddenAssetHintReqVO req = new HiddenAssetHintReqVO();
                req.setUserID(mCurrentTrade.getTradeVO().getTrade());
                req.setSessionID(mCurrentTrade.getSessonId());
                final HiddenAssetHintRepVO rep = (HiddenAssetHintRepVO) client.getResponseVO(req);
                // The UI step is dropped if the fragment lost its activity while the request was
                // running.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rep.getResult().getRetcode() >= 0) {
                                mCurrentTrade.setAssetsStatus(-2);
                                refreshAuthStatus();
                            } else {
                                DialogTool.createMessageDialog(getContext(), "提示", rep.getResult().getRetMessage(), "确定", null, -1).show();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    //认证状态改变
    @Override
    public void onRefreshStatus() {
        // Called through AuthUtil's listener list, which this fragment joins in onViewCreated.
        refreshAuthStatus();
    }

    /**
     * 更新全局交易员数据
     *
     * @param tradeId
     */
    synchronized private void updateCurrentTrade(String tradeId) {
        // Synchronized because initialisation on the UI thread and assetValuation's worker thread
        // both call it. A tag missing from the login map leaves both mCurrentTrade and the global
        // current tag unchanged; a found trader also becomes MemoryData's current trader.
        TradeMangerExtVO tradeManager = MemoryData.getInstance().getLoginTradesMap().get(tradeId);

        if (tradeManager != null) {
            mCurrentTrade = MemoryData.getInstance().getLoginTradesMap().get(tradeId);

            MemoryData.getInstance().setCurrentTradeTag(mCurrentTrade.getTradeVO().getTradeUniqueTag());
        }
    }

    public void loadTradeMode(TradeMangerExtVO currentTrader) {
        // The skip-failure message is shown through the handler because this method runs on a
        // worker thread.
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                if (MemoryData.getInstance().getSkipFailTip() != null) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), MemoryData.getInstance().getSkipFailTip(), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();

                    MemoryData.getInstance().setSkipFailTip(null);
                }
            }
        });
        String marketId = currentTrader.getTradeVO().getMarketId();
        String qfMarketID = MemoryData.getInstance().getQfMarketID();
        String qfTradeMode = MemoryData.getInstance().getQFTradeMode();
        // Finds the first mode matching the pending trade mode: "TZSG" matches ids "1" or "8",
        // "SALESG" matches "10", and any other value must equal the id. The match gets the
        // dialog-showing check; a failure clears member-market memory and abandons the switch.
        // Example: pending "3" with modes "1" and "3" skips "1", checks "3", then breaks.
        for (TradeModeVO tradeModeVO : currentTrader.getModeList()) {
            if ("TZSG".equals(qfTradeMode)) {
                if (!tradeModeVO.getTradeModeId().equals("1") && !tradeModeVO.getTradeModeId().equals("8")) {
                    continue;
                }
                tradeModeVO = queryMemoryDataTradeMode(tradeModeVO);
                if (tradeModeVO == null) {
                    TradeUtils.clearMemberMarketInMemory();
                    return;
                }
            } else if ("SALESG".equals(qfTradeMode)) {
                if (!tradeModeVO.getTradeModeId().equals("10")) {
                    continue;
                }
                tradeModeVO = queryMemoryDataTradeMode(tradeModeVO);
                if (tradeModeVO == null) {
                    TradeUtils.clearMemberMarketInMemory();
                    return;
                }
            } else {
                if (!tradeModeVO.getTradeModeId().equals(qfTradeMode)) {
                    continue;
                }
                tradeModeVO = queryMemoryDataTradeMode(tradeModeVO);
                if (tradeModeVO == null) {
                    TradeUtils.clearMemberMarketInMemory();
                    return;
                }
            }
            break;
        }

        // The switch happens only when the pending market id equals the trader's market. The HQ
        // trade data gets the session and trade id first. Otherwise the pending selection is
        // cleared. If no mode matched, the loop ends without a check and this step still runs.
        if (qfMarketID != null && qfMarketID.equals(marketId)) {
            TradeManagementInterface.getInstance().gethQTradeVO().setSession(currentTrader.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(currentTrader.getTradeVO().getTrade());
            TradeUtils.switchTradeSystem(currentTrader, fragmentManager, MemoryData.getInstance().getQFTradeMode());
        } else {
            TradeUtils.clearMemberMarketInMemory();
        }
    }

    /**
     * Stores the protected password and trader for loginSkip, then starts the login flow inherited
     * from CommonLoginFragment, where mTraderVO is declared.
     */
    public void getTradeMode(TradeMangerVO currentTrader, String protectedPassword) {
        mProtectedPwd = protectedPassword;
        mTraderVO = currentTrader;
        tradeLoginStart(currentTrader);
    }

    /**
     * 退出登录
     */
    public void tradeExit() {
        // On a worker thread, each logged-in trader is logged out and removed; if anything throws,
        // the whole login map is cleared. The calling thread meanwhile clears the current tag,
        // protect password and member-market memory and shows the login frame straight away,
        // without waiting for the logouts.
        new ThreadTry() {
            @Override
            public void runTry() {
                try {
                    Map<String, TradeMangerExtVO> loginTradesMap = MemoryData.getInstance().getLoginTradesMap();
                    Iterator<String> iterator = loginTradesMap.keySet().iterator();
                    // set all currently login trader exit
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        TradeLoginUtil.tradeExit(key);
                        loginTradesMap.remove(key);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MemoryData.getInstance().getLoginTradesMap().clear();
                }
            }
        }.start();
        MemoryData.getInstance().setCurrentTradeTag(null);
        MemoryData.getInstance().setProtectPwd(null);
        TradeUtils.clearMemberMarketInMemory();
        TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(), fragmentManager, 0);
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Dims or restores the host window by setting its alpha, and does nothing when detached.
        // onDismissListener restores it to 1f.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);

    }

    /**
     * listView设置高度
     * 限制行数
     *
     * @param listView
     */
    private int listViewSetHeight(ListView listView) {
        // Sizes the list to at most its first three rows, because the loop stops at index 3.
        // Example: five rows of 48px give 144. Each row is measured unconstrained. With no adapter
        // it returns 0 and leaves the layout as it was.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            if (i != 3) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);  //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
            } else {
                break;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }

    /**
     * 显示交易员失效弹出框
     *
     * @param memoryTraderVO
     */
    private void displayInvalidDialog(TradeMangerExtVO memoryTraderVO) {
        // Shows nothing while another global dialog is registered. An invalid session opens the
        // re-login dialog; a permission failure shows the account number before the message;
        // anything else shows only the stored invalid message.
        if (DialogControl.getGlobalDialog() == null) {
            if (TradeLoginUtil.isTraderUserInvalid(mCurrentTrade.getTradeVO().getRetCode(), memoryTraderVO.getTradeVO().getChekcTradeModeId(), mCurrentTrade.getTradeVO().isSupportM6())) {
                // SessionID is expired or is illegal
                NegativeBtnCustomListener listener = new NegativeBtnCustomListener(memoryTraderVO, this);
                DialogControl.showDialogTradeMainReLogin(getActivity(), memoryTraderVO.getTradeVO().getTrade(), memoryTraderVO.getTradeVO().getInvalidMessage(), listener, listener, listener);
            } else {
                // trader has no permission for this trade mode
                if (!TradeUtils.tradeModePermission(memoryTraderVO.getTradeVO().getChekcTradeModeId(), mCurrentTrade.getTradeVO().getRetCode(), mCurrentTrade.getTradeVO().isSupportM6())) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), "账号" + mCurrentTrade.getTradeVO().getTrade() + "\r\n" + mCurrentTrade.getTradeVO().getInvalidMessage(), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();
                } else { // other situation.

                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), mCurrentTrade.getTradeVO().getInvalidMessage(), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();
                }
            }
        }
    }

    /**
     * 三方账户未绑交易账户时登录
     *
     * @param memoryTraderVO
     */
    public void traderLogin(TradeMangerVO memoryTraderVO) {
        // Used when a third-party account has no bound trade account; it hands over to the login
        // page.
        noBindTraderReLogin(memoryTraderVO);
    }

    /**
     * 跳转到登录页面
     *
     * @param memoryTraderVO
     */
    private void noBindTraderReLogin(TradeMangerVO memoryTraderVO) {
        // The login fragment receives the trader's unique tag so it opens for that account.
        NewLoginFragment newLoginFragment = new NewLoginFragment();
        Bundle args = new Bundle();
        args.putString("tradeTag", memoryTraderVO.getTradeUniqueTag());
        newLoginFragment.setArguments(args);
        TradeUtils.addFragmentShowOperty(newLoginFragment, fragmentManager, 0);
    }

    @Override
    protected void loginSkip() {

        // Runs after a successful login. It stores the logged-in extended trader under its tag,
        // saves the protected password, and loads that trader in load mode. The map entry must be
        // in place before initDataLoadMode looks the tag up.
        MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
        MemoryData.getInstance().setProtectPwd(mProtectedPwd);
        initDataLoadMode(mTraderVO.getTradeUniqueTag());
    }

    /**
     * @return mCurrentTrade
     */
    public TradeMangerExtVO getCurrentTrade() {
        // Null until a trader is selected; child mode fragments read the trader through it.
        return mCurrentTrade;
    }

    /**
     * Carries one asset result from a worker thread to the UI thread. Both asset paths build it
     * and pass it to runOnUiThread.
     */
    class MyThreadAsset extends ThreadTry {
        /**
         * The three values are kept in this object when it is built on the worker thread, and
         * copied to the fragment's fields in runTry on the UI thread. The ratio arrives as a
         * fraction and is stored as a percentage: 0.05 becomes 5.0, which refreshFundsInfo shows
         * as "+5.00%".
         */
        private final double dqqy;
        private final double zyk;
        private final double ykbl;

        public MyThreadAsset(double dqqy, double zyk, double ykbl) {
            this.dqqy = dqqy;
            this.zyk = zyk;
            this.ykbl = ykbl * 100;
        }

        @Override
        public void runTry() {
            // A detached fragment drops the result and leaves the stored figures as they were.
            if (getActivity() == null) {
                return;
            }

            mCurrentEquity = dqqy;
            mTotalFloat = zyk;
            mFloatRatio = ykbl;
            refreshFundsInfo();
        }
    }

    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // A dismissal without a selection clears member-market memory. After a selection, the
            // flag is only reset for the next popup. Then the window alpha is restored, the
            // trader's return-code message is cleared and the global dialog slot is freed.
            if (!isPopupSelect) {
                TradeUtils.clearMemberMarketInMemory();
            } else {
                isPopupSelect = false;
            }

            backgroundAlpha(1f);
            mCurrentTrade.getTradeVO().clearRetCodeMessage();

            DialogControl.setGlobalDialog(null);
        }
    };

    /**
     * onDismissListener reads this flag and resets it to false after a true value.
     */
    private Boolean isPopupSelect = false;
}
