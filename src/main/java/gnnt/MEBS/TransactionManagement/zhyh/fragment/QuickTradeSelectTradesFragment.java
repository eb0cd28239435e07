/*
 * Lists the trading accounts available for one market and opens a quick-trade screen for the
 * chosen account, or directly for a single account named in the arguments. An account already in
 * the shared login map opens at once. Any other account has its stored password DES-decoded and
 * goes through LoginFlow, whose success callback adds it to that map. getQuickTradeView then works
 * on a background thread: it picks the account's mode matching the configured quick-trade mode,
 * checks permissions and which sides may trade, and seeds a trade value object from the shared
 * quote data. It then posts to the main thread a back-stack pop and the adding of the fragment a
 * mode-specific harmonize class builds. That fragment is kept so setTradePrice can forward prices
 * to it.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.HqTradeLoginAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.HqDialogReLoginOnclickListener;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IHqDialogLogin;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.ReactHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.HQTradersComparator;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 快速呼出界面
 */
public class QuickTradeSelectTradesFragment extends BaseFragment implements IHqDialogLogin, I_Fragment {
    /**
     * Log tag. The click listener in onCreateView names it as
     * QuickTradeSelectTradesFragment.this.tag, because there a local String called tag hides this
     * field.
     */
    private final String tag = QuickTradeSelectTradesFragment.class.getName();
    private ListView mLvQuickTrade;
    private TextView t_quick_login_title;
    private HqTradeLoginAdapter mTradeLoginAdapter;
    /**
     * onCreate makes this a Vector, and the adapter wraps that Vector. loginTradesCount later
     * points the field at a new ArrayList with the same entries in the same order, so position
     * lookups in the click handler read that list.
     */
    private List<TradeMangerVO> mTradeLoginList;
    /**
     * Progress dialog of the latest login. It is also handed to LoginFlow. Every exit path of
     * getQuickTradeView dismisses it through the handler when it is set.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in onCreate on the main thread, so its posts run there. The background thread in
     * getQuickTradeView makes every UI change through it.
     */
    private Handler handler;
    /**
     * Protect password read from MemoryData and used as the DES key for stored trade passwords.
     */
    private String protectedPwd;
    //界面回调
    private I_Fragment iFragment;

    //参数键
    public static final String oneTrader = "oneTrader";  // 直接登陆的账号
    /**
     * Read in initTrades to limit both the login map and the locally bound accounts to one market.
     */
    public static final String marketId = "marketId";  // 市场ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs, so the adapter built there wraps this instance.
        mTradeLoginList = new Vector<TradeMangerVO>();
        // A Handler built with no arguments binds to the looper of the calling thread. onCreate
        // runs on the main thread, so posts land there.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_quick_trade_select, container, false);
        mLvQuickTrade = (ListView) view.findViewById(R.id.t_quick_trade_lv);
        t_quick_login_title = (TextView) view.findViewById(R.id.t_quick_login_title);
        // The adapter holds the Vector created in onCreate and redraws from it when
        // notifyDataSetChanged is called.
        mTradeLoginAdapter = new HqTradeLoginAdapter(getActivity(), mTradeLoginList);
        mLvQuickTrade.setAdapter(mTradeLoginAdapter);

        // 快速呼出一下登陆过的账号列表
        String tag = getArguments().getString(oneTrader);
        // With no oneTrader argument, the title is shown and the list is filled. A value is taken
        // as an account's unique tag and opened directly. The arguments bundle itself must be set,
        // since the read above sits outside the try block.
        if (tag == null) {  // 说明有多个账号
            t_quick_login_title.setVisibility(View.VISIBLE);
            initTrades();
        } else { // 说明是跳过选择账号界面,直接呼出

            try {
                // An account already logged in during this session is in the shared map under its
                // unique tag, so its trade view opens with no new login.
                TradeMangerExtVO ext = MemoryData.getInstance().getLoginTradesMap().get(tag);
                if (ext != null) {
                    getQuickTradeView(ext);
                } else {
                    // Otherwise the account is read from the locally bound store and its saved
                    // password is DES-decoded with the protect password. The decoded text is split
                    // on commas, and only the second field becomes the login password. A missing
                    // store entry, a null decode or a value without a comma throws, and the catch
                    // below only logs it.
                    protectedPwd = MemoryData.getInstance().getProtectPwd();
                    TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(getActivity(), tag, "trade_bind_local");
                    String tongdaoPwd = DES.decode(vo.getTradePwd(), protectedPwd);
                    String[] strs = tongdaoPwd.split(",");
                    tongdaoPwd = strs[1];
                    vo.setTradePwd(tongdaoPwd);
                    // Login runs asynchronously. Its success callback stores the account in the
                    // map and opens the trade view.
                    login(vo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(this.tag, e.getMessage());
            }

        }
        // Makes the same decision as the direct path above, for the tapped row. The row's entry in
        // mTradeLoginList supplies the unique tag.
        mLvQuickTrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    TradeMangerExtVO ext = MemoryData.getInstance().getLoginTradesMap().get(mTradeLoginList.get(position).getTradeUniqueTag());
                    if (ext != null) {
                        getQuickTradeView(ext);
                    } else {
                        protectedPwd = MemoryData.getInstance().getProtectPwd();
                        TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(getActivity(), mTradeLoginList.get(position).getTradeUniqueTag(), "trade_bind_local");
                        String tongdaoPwd = DES.decode(vo.getTradePwd(), protectedPwd);
                        // A failed decode ends the tap silently, with no login and no message.
                        if (tongdaoPwd == null) {
                            return;
                        }
                        String[] strs = tongdaoPwd.split(",");
                        tongdaoPwd = strs[1];

                        // The decoded password is set on the listed entry itself, not on the copy
                        // just read from the store, and that listed entry is what login receives.
                        mTradeLoginList.get(position).setTradePwd(tongdaoPwd);
                        login(mTradeLoginList.get(position));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GnntLog.e(QuickTradeSelectTradesFragment.this.tag, e.getMessage());
                }
            }
        });


        return view;
    }

    /**
     * Shows a progress dialog, then hands that dialog and the callback built here to LoginFlow and
     * starts it. Either outcome comes back through the ITradeFlow methods.
     */
    public void login(TradeMangerVO vo) {
        // Without an attached activity, no dialog can be shown, so nothing starts.
        if (getActivity() == null) return;
        mProgressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");

        ITradeFlow iTradeFlowCallBack = new ITradeFlow() {

            @Override
            public String traderFlowFail(String protocolName, Long code, final String msg, String traderTag) {
                // The progress dialog is dismissed directly. The error dialog carrying the flow's
                // message is posted to the handler and skipped if the activity is already gone.
                mProgressDialog.dismiss();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (TradeUtils.isActivityDestory(getActivity())) {
                            return;
                        }
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirmDialogTitle),
                                msg,
                                getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                                null, null, null, -1).show();
                    }
                });
                return null;
            }

            @Override
            public void traderFlowComplete(TradeMangerExtVO tradeExtVO) {
                // Stored under the unique tag, the same key that onCreateView and loginTradesCount
                // look up. Later picks of this account therefore skip login, and the list stops
                // adding its bound copy.
                MemoryData.getInstance().getLoginTradesMap().put(tradeExtVO.getTradeVO().getTradeUniqueTag(), tradeExtVO);
                // Opens the trade view for the new session. That method starts its own thread.
                getQuickTradeView(tradeExtVO);
            }
        };
        LoginFlow loginFlow = new LoginFlow(getActivity(), vo, mProgressDialog, iTradeFlowCallBack);
        loginFlow.loginFlowStartOpenThread();
    }

    /**
     * 获取实际高度并赋给listview的有限数值
     */
    private int listViewSetHeight(ListView listView) {
        //获取listview的适配器
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout is left untouched and 0 is returned.
        if (adapter == null) {
            return 0;
        }
        //总高度=前三项的高度之和
        int totalHeight = 0;
        // Sums at most the first three rows: the loop stops at index 3 or at the end of the
        // adapter. Five 48px rows give 144, two rows give 96, and an empty list gives 0.
        for (int i = 0; i < adapter.getCount() && i != 3; i++) {
            // Each row is inflated fresh, with no convert view, only so it can be measured.
            View listItem = adapter.getView(i, null, listView);
            // A zero spec is MeasureSpec UNSPECIFIED, so each row reports its natural height
            // rather than one fitted to the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Writing the sum into the list's own layout params caps its visible height at three rows.
        // Further rows are reached by scrolling the list.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        return totalHeight;
    }

    /**
     * Explains a failed checkUser for one mode. getQuickTradeView posts it to the main thread. The
     * same listener is passed for both buttons of the re-login dialog.
     */
    private void displayDialog(final TradeMangerExtVO currentTrade, final String tradeMode, HqDialogReLoginOnclickListener dialogOnclickListener) {
        if (getActivity() == null) {
            return;
        }
        // An account judged invalid for this mode, from its return code and M6 support, closes the
        // quick-trade host by popping the parent's back stack at once, then offers re-login.
        if (TradeLoginUtil.isTraderUserInvalid(currentTrade.getTradeVO().getRetCode(), tradeMode, currentTrade.getTradeVO().isSupportM6())) {
            // The activity is captured before the immediate pop, because removing the parent can
            // detach this fragment, after which getActivity() gives null.
            FragmentActivity activity = getActivity();
            if (getParentFragment() != null) {
                getParentFragment().getFragmentManager().popBackStackImmediate();
            }
            DialogControl.hqQuickShowReLogin(activity, dialogOnclickListener,
                    dialogOnclickListener, currentTrade.getTradeVO().getTrade(), currentTrade.getTradeVO().getInvalidMessage());

        } else {
            //提示账号无权限原因
            if (!TradeUtils.tradeModePermission(tradeMode, currentTrade.getTradeVO().getRetCode(), currentTrade.getTradeVO().isSupportM6())) {
                // The account has no permission for the mode: the message puts the account name
                // above the server's reason.
                DialogTool.createConfirmDialog(getActivity(),
                        getActivity().getString(R.string.t_confirmDialogTitle),
                        "账号" + currentTrade.getTradeVO().getTrade() + "\r\n" + currentTrade.getTradeVO().getInvalidMessage(),
                        getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                        null, null, null, -1).show();
            } else {
                // Permission is present, but the user check still failed: the server's message is
                // shown on its own.
                DialogTool.createConfirmDialog(getActivity(),
                        getActivity().getString(R.string.t_confirmDialogTitle),
                        currentTrade.getTradeVO().getInvalidMessage(),
                        getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                        null, null, null, -1).show();
                // The return code and message are cleared on the instance held in the shared login
                // map, found by unique tag. An absent entry throws here.
                TradeMangerExtVO ext = MemoryData.getInstance().getLoginTradesMap().get(currentTrade.getTradeVO().getTradeUniqueTag());
                ext.getTradeVO().clearRetCodeMessage();
            }
        }

    }

    /**
     * Used by the background thread's early exits so the dismissal runs on the main thread. A
     * dialog that was never shown (null) is skipped.
     */
    private void postDismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 根据成功后的登陆函数，根据交易模式得到模式界面
     */
    public void getQuickTradeView(final TradeMangerExtVO currentTrade) {
        // Everything below runs on a new thread, so each dialog or fragment change is posted
        // through handler. Each mode branch returns after posting. Only an unmatched mode id
        // reaches the final dismissal.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Authorization check. On failure the progress dialog is closed, the parent
                    // host is popped from its back stack, and the member-market data is cleared.
                    boolean isAuth = AuthUtil.isCompletedOrShowAuthDialog(getActivity());
                    if (!isAuth) {
                        /**未完成授权时处理**/
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                if (getParentFragment() != null) {
                                    getParentFragment().getFragmentManager().popBackStack();
                                }
                            }
                        });

                        TradeUtils.clearMemberMarketInMemory();
                        return;
                    }
                    //查找与快速交易模式对应的交易模式
                    TradeModeVO tradeMode = null;
                    // Takes the first of the account's modes whose id equals the configured
                    // quick-trade mode. An empty mode list or no match dismisses the progress
                    // dialog and opens nothing.
                    for (TradeModeVO tradeModeVO : currentTrade.getModeList()) {
                        if (tradeModeVO.getTradeModeId().equals(MemoryData.getInstance().getQFTradeMode())) {
                            tradeMode = tradeModeVO;
                            break;
                        }
                    }

                    if (tradeMode == null) {
                        postDismissProgress();
                        return;
                    }
                    // the mode's module gets this trader and session, as SaleTradeActivity does
                    TradeUtils.initTradeModeInterface(currentTrade);
                    // Built once and shared by every branch's permission dialog. It receives this
                    // fragment as its IHqDialogLogin, whose dialogLogin below calls login.
                    final HqDialogReLoginOnclickListener dialogOnclickListener = new HqDialogReLoginOnclickListener(getActivity(), currentTrade.getTradeVO(), QuickTradeSelectTradesFragment.this);

                    // The mode search above compared against the raw configured id. For branching,
                    // mode 8 is handled exactly like mode 1, including the id passed to init data
                    // and to displayDialog.
                    String tradeModeId = MemoryData.getInstance().getQFTradeMode();

                    if ("8".equals(tradeModeId)) {
                        tradeModeId = "1";
                    }
                    // Mode 10 uses SaleHarmonize. Every branch follows the same order: checkUser,
                    // and on failure post displayDialog with that branch's id; otherwise fetch
                    // init data, seed the form from the shared quote data and post the fragment
                    // swap.
                    if ("10".equals(tradeModeId)) {
                        // checkUser runs here on the background thread. A false result only posts
                        // the explanation and ends the branch.
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "10", dialogOnclickListener);

                                }

                            });
                            return;
                        }
                        // The sale style is fetched from the mode URL once and cached on the
                        // account, so later opens reuse it. A null result throws at the buy check
                        // below and ends in the catch.
                        SaleStyleVO saleStyleVO = currentTrade.getSaleStyleVO();
                        if (null == saleStyleVO) {
                            SaleHarmonize saleHarmonize = new SaleHarmonize(currentTrade.getTradeVO().isSupportM6());
                            saleStyleVO = saleHarmonize.getSaleStyle(tradeMode.getUrl());
                            currentTrade.setSaleStyleVO(saleStyleVO);
                        }

                        //交易 买入
                        if (!saleStyleVO.isSupportBuyPendingOrder() && TradeManagementInterface.getInstance().gethQTradeVO().getTradeVo().getBuyOrSell() == 1) {
                            // A style that does not support buy pending orders rejects a request
                            // whose side is 1 (the message says buying isn't supported) before any
                            // screen is built.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                    DialogTool.createConfirmDialog(getActivity(),
                                            getActivity().getString(R.string.t_confirmDialogTitle),
                                            "不支持买入操作",
                                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                                            null, null, null, -1).show();
                                }
                            });
                            return;
                        }
                        // Per-mode init data supplies the URL, the framework interface and the
                        // market name used below.
                        final TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "10");

                        // The form is seeded from the shared quote data: market, side, commodity,
                        // quote market and default price. The session id string is parsed to a
                        // long, so a non-numeric id throws and the catch dismisses the progress
                        // dialog.
                        final IssueTradeVO issueTradeVo = new IssueTradeVO();
                        HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();
                        issueTradeVo.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        issueTradeVo.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        issueTradeVo.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        issueTradeVo.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        issueTradeVo.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        issueTradeVo.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        issueTradeVo.setTraderId(currentTrade.getTradeVO().getTrade());
                        issueTradeVo.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        // A Thread object is passed here only as a Runnable. It is never started,
                        // so its run executes on the handler's main thread like the other posts.
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                // The activity may have closed while the background thread worked;
                                // in that case the post does nothing, and the progress dialog is
                                // not touched either.
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                GnntLog.e(tag, "掉用直供接口----商品id=" + issueTradeVo.getCommodityId());
                                SaleHarmonize saleHarmonize = new SaleHarmonize(currentTrade.getTradeVO().isSupportM6());
                                // A null fragment leaves the progress dialog dismissed and adds
                                // nothing to the container.
                                Fragment fragment = saleHarmonize.getQuickTradeViewByTradeVO(issueTradeVo, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                // Kept so that setTradePrice can forward later prices to the new
                                // screen. A fragment that isn't an I_Fragment leaves the previous
                                // value in place.
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    // popBackStack only enqueues the pop. Because it is enqueued
                                    // before the add is committed, the top back-stack entry is
                                    // removed first. The new fragment then goes into t_container
                                    // under its simple class name and is not recorded on the back
                                    // stack.
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    // Cleared only once a fragment has been committed. A null
                                    // fragment leaves the member-market data in memory.
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });


                        return;
                    }
                    //发起投资品交易口
                    if ("1".equals(tradeModeId)) {
                        // Same flow as mode 10, without the sale-style and buy checks.
                        // IssueHarmonize builds the screen from the same IssueTradeVO fields.
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                    displayDialog(currentTrade, "1", dialogOnclickListener);
                                }
                            });

                            return;
                        }
                        // Passed as "1" even when the configured mode was 8.
                        TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "1");
                        final IssueTradeVO issueTradeVo = new IssueTradeVO();
                        HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();
                        issueTradeVo.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        issueTradeVo.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        issueTradeVo.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        issueTradeVo.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        issueTradeVo.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        issueTradeVo.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        issueTradeVo.setTraderId(currentTrade.getTradeVO().getTrade());
                        issueTradeVo.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();
                                GnntLog.e(tag, "掉用投资品接口----商品id=" + issueTradeVo.getCommodityId());
                                IssueHarmonize issueHarmonize = new IssueHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = issueHarmonize.getQuickTradeViewByTradeVO(issueTradeVo, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });

                        return;
                    }

                    // ReactHarmonize builds this screen from a QuoteTradeVO. Unlike the
                    // IssueTradeVO branches, the form also sets openOrClose to 1.
                    if ("11".equals(tradeModeId)) {
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "11", dialogOnclickListener);
                                }

                            });
                            return;
                        }
                        // Declared final because the posted runnable reads its URL and framework
                        // interface.
                        final TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "11");
                        HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();

                        final QuoteTradeVO quoteTradeVO = new QuoteTradeVO();
                        quoteTradeVO.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        quoteTradeVO.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        quoteTradeVO.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        quoteTradeVO.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        quoteTradeVO.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        quoteTradeVO.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        quoteTradeVO.setTraderId(currentTrade.getTradeVO().getTrade());
                        quoteTradeVO.setOpenOrClose(1);
                        quoteTradeVO.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                ReactHarmonize reactHarmonize = new ReactHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = reactHarmonize.getQuickTradeViewByTradeVO(quoteTradeVO, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });
                        return;
                    }

                    // 报价交易模式
                    if ("3".equals(tradeModeId)) {
                        // QuoteHarmonize, fed the same QuoteTradeVO fields as mode 11.
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "3", dialogOnclickListener);
                                }

                            });
                            return;
                        }
                        TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "3");
                        HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();

                        final QuoteTradeVO quoteTradeVO = new QuoteTradeVO();
                        quoteTradeVO.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        quoteTradeVO.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        quoteTradeVO.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        quoteTradeVO.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        quoteTradeVO.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        quoteTradeVO.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        quoteTradeVO.setTraderId(currentTrade.getTradeVO().getTrade());
                        quoteTradeVO.setOpenOrClose(1);
                        quoteTradeVO.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                QuoteHarmonize quoteHarmonize = new QuoteHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = quoteHarmonize.getQuickTradeViewByTradeVO(quoteTradeVO, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });
                        return;
                    }

                    // DirectSellHarmonize. Besides checkUser, the account's pending-order style
                    // decides which side may trade.
                    if ("12".equals(tradeModeId)) {
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "12", dialogOnclickListener);
                                }

                            });
                            return;
                        }
                        // -1 means no style is cached on the account yet. One fetch from the mode
                        // URL is stored on the account, and -1 after that fetch shows a failure
                        // message. An account with a cached 2, for example, skips the fetch.
                        int directSellStyle = currentTrade.getDirectSellStyle();
                        if (-1 == directSellStyle) {
                            DirectSellHarmonize directSellHarmonize = new DirectSellHarmonize(currentTrade.getTradeVO().isSupportM6());
                            directSellStyle = directSellHarmonize.getPendingOrderStyle(tradeMode.getUrl());
                            currentTrade.setDirectSellStyle(directSellStyle);
                        }
                        if (-1 == directSellStyle) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                    DialogTool.createConfirmDialog(getActivity(),
                                            getActivity().getString(R.string.t_confirmDialogTitle),
                                            "挂单方式获取失败",
                                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                                            null, null, null, -1).show();
                                }
                            });
                            return;
                        }
                        HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();
                        // Style 2 rejects side 1 and style 1 rejects side 2. Every other
                        // combination, such as style 1 with side 1, goes on to the screen.
                        if ((hQTradeVO.getTradeVo().getBuyOrSell() == 1) && (directSellStyle == 2)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                    DialogTool.createConfirmDialog(getActivity(),
                                            getActivity().getString(R.string.t_confirmDialogTitle),
                                            "不支持买入操作",
                                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                                            null, null, null, -1).show();
                                }
                            });
                            return;
                        }
                        if ((hQTradeVO.getTradeVo().getBuyOrSell() == 2) && (directSellStyle == 1)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                    DialogTool.createConfirmDialog(getActivity(),
                                            getActivity().getString(R.string.t_confirmDialogTitle),
                                            "不支持卖出操作",
                                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                                            null, null, null, -1).show();
                                }
                            });
                            return;
                        }

                        // The form is a TimebargainTradeVO with openOrClose 1, as in mode 4, but
                        // it is handed to DirectSellHarmonize.
                        TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "12");

                        final TimebargainTradeVO tradeVo = new TimebargainTradeVO();
                        tradeVo.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        tradeVo.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        tradeVo.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        tradeVo.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        tradeVo.setTraderId(currentTrade.getTradeVO().getTrade());
                        tradeVo.setOpenOrClose(1);
                        tradeVo.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        tradeVo.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        tradeVo.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                DirectSellHarmonize directSellHarmonize = new DirectSellHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = directSellHarmonize.getQuickTradeViewByTradeVO(tradeVo, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });
                        return;
                    }

                    // 定时竞价交易口
                    if ("4".equals(tradeModeId)) {
                        // TimerBargainHarmonize builds this screen from a TimebargainTradeVO with
                        // openOrClose 1. This branch makes no side or style check.
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "4", dialogOnclickListener);
                                }

                            });
                            return;
                        }
                        TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "4");
                        final HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();

                        final TimebargainTradeVO tradeVo = new TimebargainTradeVO();
                        tradeVo.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        tradeVo.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        tradeVo.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        tradeVo.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        tradeVo.setTraderId(currentTrade.getTradeVO().getTrade());
                        tradeVo.setOpenOrClose(1);
                        tradeVo.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        tradeVo.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        tradeVo.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                TimerBargainHarmonize timerBargainHarmonize = new TimerBargainHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = timerBargainHarmonize.getQuickTradeViewByTradeVO(tradeVo, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getSimpleName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });
                        return;
                    }

                    // 调期交易口
                    if ("9".equals(tradeModeId)) {
                        // TiaoQiHarmonize, fed a TiaoQiTradeVO carrying the same fields as the
                        // time-bargain form.
                        boolean checkUser = TradeUtils.checkUser(tradeMode, currentTrade);
                        if (!checkUser) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TradeUtils.isActivityDestory(getActivity())) {
                                        return;
                                    }
                                    if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                                    displayDialog(currentTrade, "9", dialogOnclickListener);
                                }

                            });
                            return;
                        }
                        TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(currentTrade, "9");
                        final HQTradeVO hQTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();

                        final TiaoQiTradeVO tradeVo = new TiaoQiTradeVO();
                        tradeVo.setBuyOrSell(hQTradeVO.getTradeVo().getBuyOrSell());
                        tradeVo.setCommodityId(hQTradeVO.getTradeVo().getCommodityId());
                        tradeVo.setHqMarketId(hQTradeVO.getTradeVo().getHqMarketId());
                        tradeVo.setSessionID(Long.parseLong(currentTrade.getSessonId()));
                        tradeVo.setTraderId(currentTrade.getTradeVO().getTrade());
                        tradeVo.setOpenOrClose(1);
                        tradeVo.setMarketId(hQTradeVO.getTradeVo().getMarketId());
                        tradeVo.setMarketName(tradeModeInitDataVO.getTraderVo().getMarketName());
                        tradeVo.setPrice(hQTradeVO.getTradeVo().getDefaultPrice());
                        handler.post(new Thread() {
                            @Override
                            public void run() {
                                if (TradeUtils.isActivityDestory(getActivity())) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                TiaoQiHarmonize tiaoQiHarmonize = new TiaoQiHarmonize(currentTrade.getTradeVO().isSupportM6());
                                Fragment fragment = tiaoQiHarmonize.getQuickTradeViewByTradeVO(tradeVo, tradeModeInitDataVO.getUrl(), tradeModeInitDataVO.getFrameworkInterface());
                                if (fragment instanceof I_Fragment) {
                                    iFragment = (I_Fragment) fragment;
                                }
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStack();
                                    // This branch tags the fragment with its full class name,
                                    // unlike the other branches, so a lookup by tag has to use
                                    // getName().
                                    fragmentTransaction.add(R.id.t_container, fragment, fragment.getClass().getName());
                                    fragmentTransaction.commit();
                                    TradeUtils.clearMemberMarketInMemory();
                                }
                            }
                        });
                        return;
                    }
                    // Reached only when the mode id matches none of the branches: the progress
                    // dialog is dismissed and no screen opens.
                    postDismissProgress();

                } catch (Exception e) {
                    // Any exception on this thread, such as a non-numeric session id or absent
                    // quote data, is logged and the progress dialog dismissed. No message reaches
                    // the user.
                    e.printStackTrace();
                    GnntLog.e(tag, e.getMessage());
                    postDismissProgress();
                }
            }
        }.start();
    }

    /**
     * 获取已登陆账号
     */
    public void initTrades() {
        // Fills the visible list for the marketId argument and resizes it.
        Bundle argument = getArguments();
        mTradeLoginList.clear();
        // The receiver is evaluated before the argument, so the entries go into the Vector held by
        // the adapter, even though loginTradesCount repoints the field at a new list with the same
        // contents.
        mTradeLoginList.addAll(loginTradesCount(argument.getString(marketId)));
        mTradeLoginAdapter.notifyDataSetChanged();
        // Resized after the data change so the height reflects up to three of the new rows.
        listViewSetHeight(mLvQuickTrade); //listview高度修改
    }

    /**
     * Collects the accounts for one market: first the logged-in ones from the shared map, then the
     * locally bound ones not yet logged in, all sorted by HQTradersComparator. It also replaces
     * mTradeLoginList with the list it returns.
     */
    public List<TradeMangerVO> loginTradesCount(String marketId1) {
        mTradeLoginList = new ArrayList<TradeMangerVO>();
        Map<String, TradeMangerExtVO> loginTradesMap = MemoryData.getInstance().getLoginTradesMap();
        // The keys are unique tags, as traderFlowComplete stores them. Each entry's market id must
        // be non-null, since equals is called on it.
        for (String traderId : loginTradesMap.keySet()) {
            if (loginTradesMap.get(traderId).getTradeVO().getMarketId().equals(marketId1)) {
                mTradeLoginList.add(loginTradesMap.get(traderId).getTradeVO());
            }
        }

        // Bound accounts are listed only when a protect password is set. That password is what
        // onCreateView later uses to decode their stored passwords.
        if (MemoryData.getInstance().getProtectPwd() != null) {
            List<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(MemoryData.getInstance().getContext(), "trade_bind_local");
            for (TradeMangerVO vo : list) {
                if (vo.getMarketId().equals(marketId1)) {
                    // Skips a bound account that is already logged in, so each unique tag appears
                    // once. With bound tags A and B and only A logged in, the list holds A from
                    // the map plus B from the store.
                    if (null == loginTradesMap.get(vo.getTradeUniqueTag())) {
                        mTradeLoginList.add(vo);
                    }
                }
            }
        }

        // 账号排序
        Collections.sort(mTradeLoginList, new HQTradersComparator());
        // The same list object that the field now refers to.
        return mTradeLoginList;
    }

    /**
     * 对话框登录
     */
    @Override
    public void dialogLogin(TradeMangerVO vo) {
        // Implements IHqDialogLogin, the role this fragment plays for the re-login listener built
        // in getQuickTradeView. It runs the same login as a list tap.
        login(vo);
    }

    @Override
    public void setTradePrice(String price) {
        // Goes to the last I_Fragment screen opened here. Before any such screen has opened, the
        // price is dropped.
        if (iFragment != null) {
            iFragment.setTradePrice(price);
        }
    }
}
