/*
 * Serves as the single entry point a host framework calls to open trading screens. First, init or
 * initNoPhone copies the host's URLs, session data and market list into the shared MemoryData
 * store and registers each market as a MarketVO. The entry methods later read that store. Each
 * entry method counts the traders for the requested market with loginTradesCountInMarketId, which
 * refills the tradeMangers field that the quick-trade and mode-switch paths then read at index 0.
 * The request is kept in hQTradeVO. Depending on that count and on login state, a call returns a
 * login, check or login-progress Fragment, starts an Activity, or hands market "300" to the host's
 * I_PredictHouse; onDestroy clears the store and drops the singleton.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_PredictHouse;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.PredictHouseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.SaleTradeActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.NewTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.ProgressDialogCheckTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.ProgressDialogLoginTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.QuickTradeFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeFrameWorkFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginWebNoPhone;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeDestroy;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds per-request state in instance fields, so the entry methods are not independent: each call
 * that counts traders or builds a request overwrites tradeMangers and hQTradeVO for all later
 * readers.
 */
public class TradeManagementInterface implements I_TradeManagementInterface {
    /**
     * 关于此类的注释:
     * 1.多级缓存策略
     * ①.持有zhyh的URL
     * ②.创建登陆的各商品交易用来做对比
     * ③.历史记录
     * 2.反向调用:
     * ①.自定义接口"I_FrameworkInterface",设置交易初始化的方法.
     * 3.职能：作为入口，创建交易的入口，实现类是提供给Framework完成传入所有的参数，获取Fragment版本的交易主页，
     */

    private final String tag = TradeManagementInterface.class.getName();
    /**
     * Created lazily by getInstance and set back to null by onDestroy, so the first getInstance
     * after a destroy builds a fresh object whose fields are all null.
     */
    private static TradeManagementInterface instance;

    /**
     * Set by init or initNoPhone. The predict-house branches and the login paths of gotoTrade call
     * it directly, so one of the two init methods must run before those entry points.
     */
    private I_FrameworkInterface i_FrameworkInterface;
    /**
     * Replaced by each quick-trade call, each marketModeSwitch call and each successful
     * goTradeActivity check. Through marketModeSwitch it holds either a TradeVO or an
     * IssueSubscribeVO.
     */
    private HQTradeVO hQTradeVO; //存放行情的交易对象
    /**
     * Rebuilt by every loginTradesCountInMarketId call. Whenever at least one trader of the market
     * is logged in, index 0 is a logged-in trader; otherwise it is a locally bound trader.
     */
    private List<TradeMangerVO> tradeMangers; //存放该市场的交易员

    /** 懒汉模式创建对象实例*/
    public static TradeManagementInterface getInstance() {
        // Locking on the class object means two threads calling at the same time cannot each
        // create their own instance.
        synchronized (TradeManagementInterface.class) {
            if (instance == null) {
                instance = new TradeManagementInterface();
            }
            return instance;
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private TradeManagementInterface() {
    }

    @Override
    public void init(I_FrameworkInterface i_FrameworkInterface, TradeManagerVO tradeManagerVO) {
        // A null VO leaves this object and MemoryData untouched, so any earlier configuration
        // stays in force and the callback is not replaced either.
        if (tradeManagerVO != null) {
            this.i_FrameworkInterface = i_FrameworkInterface;
            MemoryData memoryData = MemoryData.getInstance();
            memoryData.setI_FrameworkInterface(i_FrameworkInterface);
            memoryData.setZyhUrl(tradeManagerVO.getZyhFrontMachineURL());
            memoryData.setZhyhUrl(tradeManagerVO.getZhyhFrontMachineURL());
            // The session ID arrives as text. A null or non-numeric value makes Long.parseLong
            // throw NumberFormatException out of init, after the two URLs above have already been
            // stored.
            memoryData.setZhyhSessionID(Long.parseLong(tradeManagerVO.getLogonSessionID()));
            memoryData.setSfsbm(tradeManagerVO.getLogonPinsCode());
            memoryData.setMarketList(tradeManagerVO.getMarketList());
            memoryData.setZhyhUserID(tradeManagerVO.getUserID());
            memoryData.setFileServierUrl(tradeManagerVO.getFileServerURL());
            memoryData.setMemberId(tradeManagerVO.getMemberID());
            memoryData.setSingleMarket(tradeManagerVO.getMarketID());
            memoryData.setPredictHouseURl(tradeManagerVO.getPredictHouseURl());
            // Each market becomes a MarketVO added to MemoryData's market map. The numeric ID is
            // turned into text, so market 12 is stored as "12", the same form webJumpToTrade uses
            // for its getMarketMap().get lookup.
            ArrayList<TradeManagerVO.IMarketInfo> marketList = tradeManagerVO.getMarketList();
            if (marketList != null && marketList.size() > 0) {
                for (TradeManagerVO.IMarketInfo marketInfo : marketList) {
                    MarketVO vo = new MarketVO();
                    vo.setMarketId(Integer.toString(marketInfo.getMarketID()));
                    vo.setMarketNM(marketInfo.getName());
                    vo.setLogo(marketInfo.getLogo());
                    vo.setSort(marketInfo.getSort());
                    vo.setState(marketInfo.getState());
                    vo.setSupportM6(marketInfo.isSupportM6());
                    MemoryData.getInstance().addMarketMap(vo);
                }
            }
        }
    }

    /**
     * Sets up a single market without a phone login, so no session ID or pin code is stored. A
     * one-element market list is built from the VO, so code that reads getMarketList().get(0),
     * such as webJumpToTrade, finds this market. There is no null check: a null VO throws at once.
     */
    @Override
    public void initNoPhone(I_FrameworkInterface i_FrameworkInterfac, NoPhoneTradeManagerVO noPhoneTradeManagerVO) {
        i_FrameworkInterface = i_FrameworkInterfac;
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setI_FrameworkInterface(i_FrameworkInterface);
        memoryData.setZyhUrl(noPhoneTradeManagerVO.getZyhFrontMachineURL());
        memoryData.setZhyhUrl(noPhoneTradeManagerVO.getZhyhFrontMachineURL());
        memoryData.setFileServierUrl(noPhoneTradeManagerVO.getFileServerURL());
        // getMarketId must parse as an int here and again when the market info is built; a
        // non-numeric ID throws NumberFormatException partway through, leaving MemoryData half
        // filled.
        memoryData.setSingleMarket(Integer.parseInt(noPhoneTradeManagerVO.getMarketId()));
        memoryData.setZhyhUserID(noPhoneTradeManagerVO.getMarketId());


        memoryData.setShowPromote(noPhoneTradeManagerVO.isShowPromote());
        memoryData.setPromoteUrl(noPhoneTradeManagerVO.getPromoteUrl());
        memoryData.setUserAuthUrl(noPhoneTradeManagerVO.getUserAuthUrl());

        TradeManagerVO.IMarketInfo markePat = new TradeManagerVO.IMarketInfo();
        markePat.setMarketID(Integer.parseInt(noPhoneTradeManagerVO.getMarketId()));
        markePat.setMarketName(noPhoneTradeManagerVO.getMarketNm());
        markePat.setLogo(noPhoneTradeManagerVO.getLogo());
        markePat.setAddURL(noPhoneTradeManagerVO.getAddUrl());
        // The market info keeps M6 support as "Y"/"N" text, so the boolean from the VO is
        // converted before being stored; the loop below then reads it back through isSupportM6.
        markePat.setSupportM6(noPhoneTradeManagerVO.isSupportM6() ? "Y" : "N");
        ArrayList<TradeManagerVO.IMarketInfo> list = new ArrayList<>();
        list.add(markePat);
        memoryData.setMarketList(list);
        if (list.size() > 0) {
            for (TradeManagerVO.IMarketInfo marketInfo : list) {
                MarketVO vo = new MarketVO();
                vo.setMarketId(Integer.toString(marketInfo.getMarketID()));
                vo.setMarketNM(marketInfo.getName());
                vo.setLogo(marketInfo.getLogo());
                vo.setSort(marketInfo.getSort());
                vo.setState(marketInfo.getState());
                vo.setSupportM6(marketInfo.isSupportM6());
                MemoryData.getInstance().addMarketMap(vo);
            }
        }
        // Both mode lists are only stored here; no method shown in this class reads them back.
        memoryData.setNoPhoneTradeModeVOs(noPhoneTradeManagerVO.getNoPhoneTradeModeVOs());
        memoryData.setNoPhoneTradeModeUrlVOs(noPhoneTradeManagerVO.getNoPhoneTradeModeUrlVOs());
    }

    /**
     * Fills only the connection fields, and only while no zyh URL is set, so values written
     * earlier by init or initLogin are never overwritten. Unlike init, it leaves the market list
     * and the host callback alone.
     */
    public void initLogin(TradeManagerVO tradeManagerVO) {
        if (tradeManagerVO == null) {
            return;
        }
        if (MemoryData.getInstance().getZyhUrl() != null) {
            return;
        }
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setZyhUrl(tradeManagerVO.getZyhFrontMachineURL());
        memoryData.setZhyhUrl(tradeManagerVO.getZhyhFrontMachineURL());
        // As in init, a missing or non-numeric session ID string throws here, after both URLs have
        // been stored.
        memoryData.setZhyhSessionID(Long.parseLong(tradeManagerVO.getLogonSessionID()));
        memoryData.setSfsbm(tradeManagerVO.getLogonPinsCode());
    }

    /** -------------------------------------------------------------------提供交易入口----------------------------------------------- */
    /** 快捷交易入口 */
    @Override
    @SuppressWarnings("TryWithIdenticalCatches")
    public Fragment getQuickTradeViewByTradeVO(final TradeVO vo) {
        QuickTradeFrameFragment quickTradeFrameFragment;
        Bundle bundle;

        // Commodity, market and mode must all be non-empty. TextUtils.isEmpty treats null as
        // empty, so a missing field returns null instead of throwing.
        if (TextUtils.isEmpty(vo.getCommodityId())) {
            return null;
        }
        if (TextUtils.isEmpty(vo.getMarketId())) {
            return null;
        }
        if (TextUtils.isEmpty(vo.getMode())) {
            return null;
        }
        String marketId;
        try {
            // Market "300" is not traded here. A PredictHouseVO is filled from the stored session
            // data and the host's I_PredictHouse supplies the order page; the result is null when
            // the host provides no such module.
            if (vo.getMarketId().equals("300")) {
                I_PredictHouse i_predictHouse = i_FrameworkInterface.getIPredictHouse();
                if (i_predictHouse == null) {
                    return null;
                }
                PredictHouseVO ph_vo = new PredictHouseVO();
                ph_vo.setFrameIP(MemoryData.getInstance().getZyhUrl());
                ph_vo.setFramePinscode(MemoryData.getInstance().getSfsbm());
                // The stored session ID is a long while the predict-house VO takes text; for
                // example, 123456 is passed as "123456".
                ph_vo.setFrameSessionId(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
                ph_vo.setPridictIP(MemoryData.getInstance().getPredictHouseURl());
                ph_vo.setMarketID(Integer.parseInt(vo.getMarketId()));
                i_predictHouse.init(ph_vo, i_FrameworkInterface);
                return i_predictHouse.gotoQuickOrderPage(vo);
            } else {
                TradeUtils.clearMemberMarketInMemory();
                marketId = vo.getMarketId();
                hQTradeVO = new HQTradeVO();
                hQTradeVO.setTradeVo(vo);
                MemoryData.getInstance().setQfMarketID(marketId);
                MemoryData.getInstance().setQFTradeMode(vo.getMode());


                // The count also refills tradeMangers, which the branch below reads at index 0.
                // With two logged-in traders in the market, the fragment is built for whichever
                // one the login map yields first.
                int tDesCount = loginTradesCountInMarketId(marketId);
                if (tDesCount == 0) {
                    // With no trader, the login Activity is started and null is returned. If the
                    // VO carries no activity, the method instead reaches the final return null
                    // without starting anything.
                    if (vo.activity != null) {
                        Intent intent = new Intent(vo.activity, NewLoginActivity.class);
                        vo.activity.startActivity(intent);
                        TradeUtils.clearMemberMarketInMemory();
                        return null;
                    }
                } else if (tDesCount >= 1) {
                    quickTradeFrameFragment = new QuickTradeFrameFragment();
                    bundle = new Bundle();
                    // The fragment receives only the trader's unique tag under the key
                    // "oneTrader", not the trader VO itself.
                    bundle.putString("oneTrader", tradeMangers.get(0).getTradeUniqueTag());
                    quickTradeFrameFragment.setArguments(bundle);
                    quickTradeFrameFragment.setArguments(bundle);
                    return quickTradeFrameFragment;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            return null;
        }
        return null;
    }

    @Override
    public boolean gotoMyFundView(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, MyAssetActivity.class);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            return false;
        }
        return true;
    }

    /** 我的交易中心入口 */
    @Override
    public Fragment gotoTradeManagementView() {
        try {
            // Each call creates a new fragment and replaces the one stored in MemoryData with it.
            TradeFrameWorkFragment tradeFrameWorkFragment = new TradeFrameWorkFragment();
            MemoryData.getInstance().setTradeFrameWorkFragment(tradeFrameWorkFragment);
            return tradeFrameWorkFragment;
        } catch (RuntimeException e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        }
        return null;

    }

    /*
    * 模式跳转到交易的入口
    * */
    @Override
    public Fragment gotoTradeViewByTradeVO(TradeVO vo) {
        // Unlike the quick-trade entry, fields are only checked for null, so an empty string
        // passes. A null vo throws inside the try, and the catch turns that into null.
        try {
            if (vo.getCommodityId() == null) {
                return null;
            }
            if (vo.getMarketId() == null) {
                return null;
            }
            if (vo.getMode() == null) {
                return null;
            }
            GnntLog.e(tag, vo.toString());
            // Market "300" opens the predict-house screen directly on the stored Activity and
            // returns null, so callers get no fragment on this path.
            if (vo.getMarketId().equals("300")) {
                I_PredictHouse i_predictHouse = i_FrameworkInterface.getIPredictHouse();
                if (i_predictHouse == null) {
                    return null;
                }
                PredictHouseVO ph_vo = new PredictHouseVO();
                ph_vo.setFrameIP(MemoryData.getInstance().getZyhUrl());
                ph_vo.setFramePinscode(MemoryData.getInstance().getSfsbm());
                ph_vo.setFrameSessionId(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
                ph_vo.setPridictIP(MemoryData.getInstance().getPredictHouseURl());
                ph_vo.setMarketID(Integer.parseInt(vo.getMarketId()));
                i_predictHouse.init(ph_vo, i_FrameworkInterface);
                i_predictHouse.toPredictHouse(MemoryData.getInstance().getContext());
                return null;
            }

            // When no trader exists for the market, the login Activity is started; vo.activity
            // must be set for this path to succeed.
            if (loginTradesCountInMarketId(vo.getMarketId()) == 0) {
                Intent intent = new Intent(vo.activity, NewLoginActivity.class);
                vo.activity.startActivity(intent);
                return null;
            }
            // Only the mode is stored here; marketModeSwitch stores the market ID and rebuilds
            // hQTradeVO before gotoTrade decides which screen to use.
            TradeUtils.clearMemberMarketInMemory();
            MemoryData.getInstance().setQFTradeMode(vo.getMode());
            Fragment fragment = marketModeSwitch(vo);
            return fragment;
        } catch (RuntimeException e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
        return null;
    }

    @Override
    public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO vo) throws Exception {
        try {
            TradeUtils.clearMemberMarketInMemory();
            String tradeModeId = vo.getTradeModeId();
            // Maps the issue's trade mode ID to a mode code: "1" gives "TZSG" and "10" gives
            // "SALESG". Any other value, including null, returns null after member-market data has
            // already been cleared.
            if ("1".equals(tradeModeId)) {
                MemoryData.getInstance().setQFTradeMode("TZSG");
            } else if ("10".equals(tradeModeId)) {
                MemoryData.getInstance().setQFTradeMode("SALESG");
            } else {
                return null;
            }
            return marketModeSwitch(vo);
        } catch (RuntimeException re) {
            re.printStackTrace();
            GnntLog.e(tag, re.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(re));
            throw re;
        } catch (Exception ex) {
            ex.printStackTrace();
            GnntLog.e(tag, ex.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(ex));
            throw ex;
        }
    }

    /** 模式的切换 */
    private Fragment marketModeSwitch(Object HqVo) {
        // Accepts either a TradeVO or an IssueSubscribeVO. For any other object marketId stays
        // null and hQTradeVO is left empty; gotoTrade then counts no traders, because no stored
        // market ID equals null.
        String marketId = null;
        hQTradeVO = new HQTradeVO();
        if (HqVo instanceof TradeVO) {
            TradeVO tvo = (TradeVO) HqVo;
            hQTradeVO.setTradeVo(tvo);
            marketId = tvo.getMarketId();
        } else if (HqVo instanceof IssueSubscribeVO) {
            IssueSubscribeVO ivo = (IssueSubscribeVO) HqVo;
            hQTradeVO.setIssueVo(ivo);
            marketId = ivo.getMarketId();
        }
        MemoryData.getInstance().setQfMarketID(marketId);
        //初始化页面
        return gotoTrade(marketId);
    }

    /** 根据模式跳转到相应的交易页面 */
    private Fragment gotoTrade(String marketId) {
        // Returns a fragment only when a trader is available. Both login-screen paths add their
        // fragment to the trade FragmentManager themselves, call setTradeTrue on the host, and
        // return null.
        int tDesCount;
        TradeLoginFrameFragment loginFragment;
        // Branches on whether FragmentsManager's fragment 0 is a TradeMainFragment. If so, the
        // trader count decides the screen, and a login screen is handled with level argument 1. If
        // not, a login screen is always shown with argument 0, whatever the count.
        if (FragmentsManager.getInstance().getFragment(0) instanceof TradeMainFragment) {
            tDesCount = loginTradesCountInMarketId(marketId);
            //容错
            if (tDesCount == 0) {
                loginFragment = new TradeLoginFrameFragment();
                FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
                TradeUtils.addFragmentShowOperty(loginFragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
                i_FrameworkInterface.setTradeTrue();
            } else if (tDesCount >= 1) {
                // If the first trader is already in the login map, the check fragment gets the
                // whole list. Otherwise that trader is a bound one that is not logged in, so its
                // stored password is decoded before the login-progress fragment is returned.
                if (MemoryData.getInstance().getLoginTradesMap().get(tradeMangers.get(0).getTradeUniqueTag()) != null) {
                    ProgressDialogCheckTradeFragment progressDialogCheckTradeFragment = new ProgressDialogCheckTradeFragment();
                    progressDialogCheckTradeFragment.setTradeMangers(tradeMangers);
                    return progressDialogCheckTradeFragment;
                } else {
                    TradeMangerExtVO vo = new TradeMangerExtVO();
                    vo.setTradeVO(tradeMangers.get(0));
                    // The stored password text is decoded with the protection password as the key.
                    // A null result skips the login fragment and falls through to return null, so
                    // no screen is shown.
                    String result = DES.decode(vo.getTradeVO().getTradePwd(), MemoryData.getInstance().getProtectPwd());
                    if (result != null) {
                        // The decoded text is split on commas, and its second field replaces the
                        // password on the trader VO. Decoded text without a comma throws
                        // ArrayIndexOutOfBoundsException here.
                        String[] rs = result.split(",");
                        vo.getTradeVO().setTradePwd(rs[1]);
                        ProgressDialogLoginTradeFragment progressDialogLoginTradeFragment = new ProgressDialogLoginTradeFragment();
                        progressDialogLoginTradeFragment.setMangerVO(tradeMangers.get(0));
                        return progressDialogLoginTradeFragment;
                    }
                }
            }
        } else {
            loginFragment = new TradeLoginFrameFragment();
            FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 0);
            TradeUtils.addFragmentShowOperty(loginFragment, MemoryData.getInstance().getTradeFragmentManager(), 0);
            i_FrameworkInterface.setTradeTrue();
        }
        return null;
    }

    /**
     * Counts the entries saved under the "trade_login_local" preferences name whose market ID
     * equals marketId. Every stored VO needs a non-null market ID, or equals throws.
     */
    public int histroyCountMarket(String marketId) {
        int count = 0;
        List<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(MemoryData.getInstance().getContext(), "trade_login_local");
        for (TradeMangerVO vo : list) {
            if (vo.getMarketId().equals(marketId)) {
                count++;
            }
        }
        return count;
    }

    /** 统计所在市场登陆的交易员个数(未登录绑定的根据密钥是否存在，存在就添加) */
    public int loginTradesCountInMarketId(String id) {
        // Each call replaces tradeMangers with a new list, so callers must read that field right
        // after this call and before any other count runs.
        tradeMangers = new ArrayList<TradeMangerVO>();
        Map<String, TradeMangerExtVO> map = MemoryData.getInstance().getLoginTradesMap();
        Set<String> tradeTags = map.keySet();
        for (String tradeTag : tradeTags) {
            // Logged-in traders for the market come from MemoryData's login map, in that map's
            // iteration order.
            if (map.get(tradeTag).getTradeVO().getMarketId().equals(id)) {
                tradeMangers.add(map.get(tradeTag).getTradeVO());
            }
        }

        // With two or more logged-in traders, bound records are not consulted, so two logged in
        // returns 2. With one or none, bound traders not yet logged in are appended: one logged in
        // plus two bound returns 3, and that logged-in trader stays at index 0.
        if (tradeMangers.size() > 1) {
            return tradeMangers.size();
        }

        /**已设置保护密码时，加入本市场本地绑定但尚未登录的交易员*/
        if (MemoryData.getInstance().getProtectPwd() != null) {
            // A bound trader that is already in the login map is skipped, so it is not counted
            // twice.
            List<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(MemoryData.getInstance().getContext(), "trade_bind_local");
            for (TradeMangerVO vo : list) {
                if (vo.getMarketId().equals(id) && map.get(vo.getTradeUniqueTag()) == null) {
                    tradeMangers.add(vo);
                }
            }
        }
        return tradeMangers.size();
    }

    /**
     * 资源释放
     * */
    public void onDestroy() {
        // Clears this object's references, then FragmentsManager, MemoryData and the trade mode
        // data, and finally the singleton. The next getInstance returns an object with a null
        // callback, so init or initNoPhone must run again before any entry method.
        i_FrameworkInterface = null;
        hQTradeVO = null;
        tradeMangers = null;
        FragmentsManager.getInstance().onDestroy();
        MemoryData.getInstance().destroy();
        TradeModeDestroy.destroyTradeModeData();
        instance = null;
    }

    public I_FrameworkInterface getI_FrameworkInterface() {
        return i_FrameworkInterface;
    }

    public HQTradeVO gethQTradeVO() {
        return hQTradeVO;
    }

    /**
     * Synchronized, so the check of getGlobalDialog and the later setGlobalDialog cannot
     * interleave between two callers. While the trade manager fragment is visible, the prompt
     * targets the current trader of TradeMainFragment. Otherwise a single confirm dialog is shown
     * on the quote context, and its button clears the flag and goes back.
     */
    @Override
    public synchronized void displayReLoginDialog(int statCode, final String message) {
        try {
            if (MemoryData.getInstance().isTradeManagerFragmentVisible()) {
                Activity ac = MemoryData.getInstance().getContext();
                // No prompt is shown while the appoint-login screen is the current fragment.
                if (FragmentsManager.getInstance().getFragment() instanceof AppointTradeLoginFragment) {
                    return;
                }
                Fragment fragment = FragmentsManager.getInstance().getFragment(0);
                if (fragment instanceof TradeMainFragment) {
                    TradeMainFragment tuv = (TradeMainFragment) fragment;
                    // getCurrentTrade must return a trader here, since its trader VO is read at
                    // once for the dialog text.
                    TradeMangerExtVO tradeVO = tuv.getCurrentTrade();

                    NegativeBtnCustomListener listener = new NegativeBtnCustomListener(tradeVO, tuv);
                    DialogControl.showDialogTradeMainReLogin(ac, tradeVO.getTradeVO().getTrade(), message,
                            listener, listener, listener);
                }
            } else {
                // Without a quote context there is nowhere to show the dialog, so the call returns
                // silently.
                Context ac = MemoryData.getInstance().getHqContext();
                if (ac == null) {
                    return;
                }
                // The stored global dialog works as a flag: while one prompt is stored, no second
                // one is created. The click handler clears it, so the next call can show a prompt
                // again.
                if (DialogControl.getGlobalDialog() == null) {
                    DialogInterface.OnClickListener okCL = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogControl.setGlobalDialog(null);
                            dialog.dismiss();
                            // The quote context is read again at click time rather than captured,
                            // and back navigation is skipped if it is gone by then.
                            Context ac = MemoryData.getInstance().getHqContext();
                            if (ac != null)
                                ((Activity) ac).onBackPressed();
                        }
                    };

                    // okCL is passed to both listener slots, so either callback clears the flag,
                    // dismisses the dialog and goes back.
                    Dialog dialog = DialogTool.createConfirmDialog(ac, ac.getString(R.string.t_confirmDialogTitle),
                            message, ac.getString(R.string.t_confirmDialogPositiveBtnName), null, okCL, okCL, -1);
                    dialog.show();
                    DialogControl.setGlobalDialog(dialog);
                }

            }

        } catch (RuntimeException e) {
            e.printStackTrace();
            // 输出报错信息和报错者
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        } catch (Exception e) {
            e.printStackTrace();
            // 输出报错信息和报错者
            GnntLog.e(tag, e.getMessage());
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public void webJumpToTrade(final WebJumpTradeVO vo) {
        try {
            // Runs only when a single market is configured (getSingleMarket above 0). It takes
            // that market from the first entry of the stored market list, as initNoPhone builds
            // it.
            if (MemoryData.getInstance().getSingleMarket() <= 0) {
                return;
            }

            TradeManagerVO.IMarketInfo markePat = MemoryData.getInstance().getMarketList().get(0);
            final TradeMangerVO tmv = new TradeMangerVO();
            tmv.setMarketId(Integer.toString(markePat.getMarketID()));
            tmv.setMarketNm(markePat.getName());
            tmv.setMarketImgPath(markePat.getLogo());
            tmv.setTrade(vo.getTraderId());
            final String tradeModuleId = vo.getTradeModeId();
            final TradeMangerExtVO tradeVo = new TradeMangerExtVO();
            tradeVo.setTradeVO(tmv);
            tradeVo.setSessonId(vo.getTraderSessionId());
            tradeVo.setLoginCheckModuleId(vo.getModuleId());
            // The market must already be in MemoryData's market map under its text ID, or this
            // lookup throws and the catch only logs the error.
            tmv.setSupportM6(MemoryData.getInstance().getMarketMap().get(tmv.getMarketId()).isSupportM6());
            LoginWebNoPhone login = new LoginWebNoPhone(tradeVo, vo.getTradeModeId(), new ITradeFlow() {
                @Override
                public void traderFlowComplete(TradeMangerExtVO tradeExtVO) {
                    // Only the first mode whose ID matches the requested one and whose
                    // isStartLogin is true is processed. A matching mode with isStartLogin false
                    // is skipped, and no match does nothing.
                    for (final TradeModeVO tradeModeVO : tradeVo.getModeList()) {
                        // 判断交易模式
                        if (!tradeModuleId.equals(tradeModeVO.getTradeModeId())) {
                            continue;
                        }
                        if (tradeModeVO.isStartLogin()) {
                            // A non-cancelable progress dialog covers the check, which runs on a
                            // new thread. The result comes back through runOnUiThread, where the
                            // dialog is dismissed and, on success, the trade screen is opened.
                            final ProgressDialog progressDialog = ProgressDialog.show(MemoryData.getInstance().getContext(), null, "通讯中，请稍后..");
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            Thread thread = new Thread() {
                                public void run() {
                                    final boolean isCheckSuccess = webJumpCheckTrader(tradeVo, tradeModeVO);
                                    MemoryData.getInstance().getContext().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            if (isCheckSuccess) {
                                                webJumpGoTrade(tradeVo, tradeModuleId, vo);
                                            }
                                        }
                                    });
                                }
                            };
                            thread.start();
                            break;
                        }
                    }
                }

                @Override
                public String traderFlowFail(String protocolName, Long retCode, String retMessage, String tradeTag) {
                    Activity activity = MemoryData.getInstance().getContext();
                    Dialog dialog = DialogTool.createConfirmDialog(activity, activity.getString(R.string.t_confirmDialogTitle),
                            retMessage, activity.getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1);
                    dialog.show();
                    return null;
                }
            });
            login.login();
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * 获取交易页面Fragment
     *
     * @return Fragment
     */
    @Override
    public Fragment getTradeFragment() {
        // Returns a new NewTradeFragment on each call; nothing is cached.
        return new NewTradeFragment();
    }

    @Override
    public void goTradeActivity(final FragmentActivity activity, final TradeVO tradeVo) {
        // TradeUtils.checkUser runs on a worker thread, and all screen work, such as starting
        // activities or showing dialogs, is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TradeMangerExtVO tmv = null;
                /** 当前交易模式*/
                TradeModeVO modeVo = null;
                String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
                if (currentTradeTag != null) {
                    tmv = MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag);
                }
                // With no current trader, or with a tag missing from the login map, the user is
                // sent to the login Activity.
                if (tmv == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intentA = new Intent(activity, NewLoginActivity.class);
                            activity.startActivity(intentA);
                        }
                    });

                    return;
                }
                List<TradeModeVO> tList = tmv.getModeList();
                // Picks the first mode whose ID equals the requested mode. If none matches, modeVo
                // stays null and is passed to checkUser as null.
                for (TradeModeVO vo : tList) {
                    if (vo.getTradeModeId().equals(tradeVo.getMode())) {
                        modeVo = vo;
                        break;
                    }
                }
                /** 检测用户是否有效*/
                final TradeMangerExtVO tradeMangerExtVO = tmv;
                if (TradeUtils.checkUser(modeVo, tradeMangerExtVO)) {
                    // When this returns false, nothing further is started from this method.
                    if (AuthUtil.isCompletedOrShowAuthDialog(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // hQTradeVO is replaced on the UI thread just before
                                // SaleTradeActivity starts, so it holds this request at that
                                // moment.
                                hQTradeVO = new HQTradeVO();
                                hQTradeVO.setTradeVo(tradeVo);

                                Intent intent = new Intent(activity, SaleTradeActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed check has three outcomes, tried in order. If the trader is
                            // invalid for mode "10", the login screen opens. If the requested mode
                            // lacks permission, a dialog shows the account and its message.
                            // Otherwise a plain message dialog is shown and the stored return code
                            // and message are cleared.
                            if (TradeLoginUtil.isTraderUserInvalid(tradeMangerExtVO.getTradeVO().getRetCode(),
                                    "10", tradeMangerExtVO.getTradeVO().isSupportM6())) {
                                Intent intent = new Intent(activity, NewLoginActivity.class);
                                activity.startActivity(intent);
                                return;
                            }
                            if (!TradeUtils.tradeModePermission(tradeVo.getMode(), tradeMangerExtVO.getTradeVO().getRetCode(),
                                    tradeMangerExtVO.getTradeVO().isSupportM6())) {

                                Dialog dialog = DialogTool.createConfirmDialog(activity, activity.getString(R.string.t_confirmDialogTitle),
                                        "账号" + tradeMangerExtVO.getTradeVO().getTrade() + "\r\n" + tradeMangerExtVO.getTradeVO().getInvalidMessage(),
                                        activity.getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1);
                                dialog.show();
                                return;
                            }
                            Dialog dialog = DialogTool.createConfirmDialog(activity, activity.getString(R.string.t_confirmDialogTitle),
                                    tradeMangerExtVO.getTradeVO().getInvalidMessage(), activity.getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1);
                            dialog.show();
                            tradeMangerExtVO.getTradeVO().clearRetCodeMessage();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Registers the web-jump trader as logged in and updates its local bind record. It gives the
     * trader a login order in "trade_login_local" when the stored getLoginPX is negative. It then
     * pops the trade stack to level 0 and shows a TradeMainFragment tagged with this trader.
     */
    private void webJumpGoTrade(final TradeMangerExtVO trade, final String tradeModeId, final WebJumpTradeVO vo) {
        MemoryData.getInstance().getLoginTradesMap().put(trade.getTradeVO().getTradeUniqueTag(), trade);
        TradeLoginUtil.updateLocalBindRecord(MemoryData.getInstance().getContext(), trade.getTradeVO());
        TradeMangerVO tradeMangerVO = TradeUtils.tradesQuerySharedPreferences(MemoryData.getInstance().getContext(),
                trade.getTradeVO().getTradeUniqueTag(), "trade_login_local");
        if (tradeMangerVO != null && tradeMangerVO.getLoginPX() < 0) {
            TradeUtils.tradesInsertPXHSharedPreferences(MemoryData.getInstance().getContext(),
                    trade.getTradeVO().getTradeUniqueTag(), "trade_login_local");
        }

        MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();
        FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 0);
        Bundle bundle = new Bundle();
        bundle.putString("tradeTag", trade.getTradeVO().getTradeUniqueTag());
        TradeMainFragment tradeMainFragment = new TradeMainFragment();
        tradeMainFragment.setArguments(bundle);
        // For mode "3" on a market without M6 support, the quote module is set up and asked for an
        // order fragment filled from the web-jump values. Every other case shows TradeMainFragment
        // alone.
        if (tradeModeId.equals("3") && !trade.getTradeVO().isSupportM6()) {
            // The bundle is already attached to the fragment, and this flag is written into that
            // same Bundle object, so the fragment still sees it.
            bundle.putBoolean("isLoadMode", true);
            I_QuoteTrade iQuoteTrade = new TradeModeManagerM3().quoteManager();
            TradeModeInitDataVO initDataVO = TradeUtils.tradeModeInterfaceInitData(trade,
                    tradeModeId);
            iQuoteTrade.init(initDataVO.getTraderVo(), new HTTPCommunicate(initDataVO.getUrl()), initDataVO.getFrameworkInterface());
            QuoteTradeVO quoteTrade = new QuoteTradeVO();
            quoteTrade.setMarketId(initDataVO.getTraderVo().getMarketId());
            quoteTrade.setTraderId(initDataVO.getTraderVo().getTraderId());
            quoteTrade.setCommodityId(vo.getCommodityId());
            quoteTrade.setBuyOrSell(vo.getBuyOrSell());
            quoteTrade.setPrice(vo.getPrice());
            quoteTrade.setQuantity(vo.getQuantity());
            quoteTrade.setStopLoss(vo.getStopLoss());
            quoteTrade.setStopProfit(vo.getStopProfit());
            // Buy-or-sell codes 1 and 2 set priceOpen to 1; 3, 4 and any other value set 0. For
            // example, a web jump with buyOrSell 2 produces priceOpen 1.
            switch (vo.getBuyOrSell()) {
                case 1:
                case 2:
                    quoteTrade.setPriceOpen(1);
                    break;
                case 3:
                case 4:
                default:
                    quoteTrade.setPriceOpen(0);
                    break;
            }
            Fragment modeFragment = iQuoteTrade.gotoTradeViewByTradeVO(quoteTrade);
            // If the quote module returns no fragment, the main screen is shown without a mode
            // page.
            if (modeFragment != null) {
                TradeUtils.loginTadeGoMode(MemoryData.getInstance().getTradeFragmentManager(), tradeMainFragment, modeFragment);
            } else {
                TradeUtils.addFragmentShowOperty(tradeMainFragment, MemoryData.getInstance().getTradeFragmentManager(), 0);
            }
        } else {
            TradeUtils.addFragmentShowOperty(tradeMainFragment, MemoryData.getInstance().getTradeFragmentManager(), 0);
        }
    }

    /**
     * Runs CheckUser on the calling thread, and the result is true when it returns a non-null
     * mode. On failure, the callback posts a dialog with the response's message and returns null,
     * which makes the result false.
     */
    private boolean webJumpCheckTrader(final TradeMangerExtVO tradeVo, TradeModeVO effectiveTradeModeVO) {
        CheckUser checkUser = new CheckUser(new ICheckUser() {
            @Override
            public void getTradeUrlFail(String retMessage) {
            }

            @Override
            public TradeModeVO checkUserFail(final CheckUserRepVO checkRep, TradeMangerExtVO currentTrade,
                                             TradeModeVO effectiveTradeModeVO) {
                MemoryData.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = DialogTool.createConfirmDialog(MemoryData.getInstance().getContext(),
                                MemoryData.getInstance().getContext().getString(R.string.t_confirmDialogTitle),
                                checkRep.getResult().getRetMessage(),
                                MemoryData.getInstance().getContext().getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1);
                        dialog.show();
                    }
                });
                return null;
            }
        });
        return checkUser.checkUser(effectiveTradeModeVO, tradeVo) != null;
    }

    /**
     * Calls tradeExit on the first TradeMainFragment found in the trade FragmentManager and stops
     * there; if none is present, nothing happens.
     */
    public void logout() {
        for (Fragment fragment : MemoryData.getInstance().getTradeFragmentManager().getFragments()) {
            if (fragment instanceof TradeMainFragment) {
                TradeMainFragment tradeMainFragment = (TradeMainFragment) fragment;
                tradeMainFragment.tradeExit();
                break;
            }
        }
    }
}
