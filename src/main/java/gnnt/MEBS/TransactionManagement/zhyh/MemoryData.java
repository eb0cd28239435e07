/*
 * Acts as the process-wide store of login and session state for the trade screens. It holds the
 * host Activity, session and user ids, server URLs, per-trade login data, the market list and map,
 * verified-password entries and a lazily built thread pool. Callers reach it through getInstance
 * and fill it with setters after login. setLoginUser records each successful trade login, marks it
 * current and notifies one listener. destroy clears most fields, shuts the pool and drops the
 * singleton, so the next getInstance starts from a fresh instance.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * @Description:保存内存数据的
 */
public class MemoryData {

    /**
     * This is volatile so that the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile MemoryData instance;

    /**
     * 上下文对象
     */
    private Activity context;
    private int memberId;
    /**
     * isAllowMultiTraderLogin also reads this, and there zero or below means several trader logins
     * are allowed.
     */
    private int singleMarket;
    private String mUserAuthUrl;
    private String mPromoteUrl;
    private boolean mIsShowPromote;
    private List<SecretVO> secretList;
    /**
     * This is volatile so that a tag written by setLoginUser on one thread is seen by readers on
     * other threads.
     */
    private volatile String currentTradeTag;
    /**
     * It starts true in the constructor. destroy leaves it unchanged, but a fresh instance sets it
     * true again.
     */
    private boolean isTradeManagerFragmentVisible;

    //用户交易商ID
    private String zhyhUserID;

    /**
     * 交易主界面的fragmentManager
     */
    private FragmentManager tradeFragmentManager;
    private String fileServierUrl;

    /**
     * 登录成功之后的sessionid
     */
    private long zhyhSessionID;

    private Fragment tradeFrameWorkFragment;
    private String sfsbm;
    private String zhyhUrl;
    private String zyhUrl;
    /**
     * 行情上下文
     */
    private Context hqContext;
    private String qfMarketID;
    private String skipFailTip;
    private String qfTradeMode;
    private List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs;
    private List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;

    /**
     * 经纪公司登陆成功之后的所有交易品市的交易数据（交易员和交易商信息）
     */
    private Map<String, TradeMangerExtVO> loginTradesMap = new ConcurrentHashMap<String, TradeMangerExtVO>();
    //防止退出按钮多次请求的标记
    private boolean isExitTrade = true;
    /**
     * 经纪公司接口
     */
    private I_FrameworkInterface i_FrameworkInterface;
    /**
     * 市场的MapVO的集合（经纪公司通过接口返回回来）
     */
    private ArrayList<TradeManagerVO.IMarketInfo> marketList;
    /**
     * 经纪公司登陆交易系统之后显示可交易品市的MapVO的集合
     */
    private Map<String, MarketVO> marketMap = new HashMap<String, MarketVO>();
    /**
     * Only initHttpCommunicate builds this. It is null until then, and destroy does not clear it.
     */
    private HTTPCommunicate httpCommunicate;
    private String protectPwd;

    private MemoryData() {
        this.secretList = new ArrayList<>();
        // Starts with an empty, non-null list so that getSecretList(marketId) can search before
        // any setSecretList call.
        isTradeManagerFragmentVisible = true;
    }

    //获取预售的url
    public String getPredictHouseURl() {
        return predictHouseURl;
    }

    public void setPredictHouseURl(String predictHouseURl) {
        this.predictHouseURl = predictHouseURl;
    }

    private String predictHouseURl;


    public List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> getNoPhoneTradeModeVOs() {
        return noPhoneTradeModeVOs;
    }

    public void setNoPhoneTradeModeVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> noPhoneTradeModeVOs) {
        this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
    }

    public List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs() {
        return noPhoneTradeModeUrlVOs;
    }

    public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs) {
        this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
    }

    public String getProtectPwd() {
        return protectPwd;
    }

    public void setProtectPwd(String protectPwd) {
        this.protectPwd = protectPwd;
    }

    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public String getQFTradeMode() {
        return qfTradeMode;
    }

    public void setQFTradeMode(String qfTradeMode) {
        this.qfTradeMode = qfTradeMode;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * @param context
     * @return void
     */
    public void setContext(Context context) {
        // The cast throws ClassCastException unless the Context is an Activity, for example when
        // an Application context is passed.
        this.context = (Activity) context;
    }

    public void initHttpCommunicate(String url) {
        // Each call replaces the previous HTTPCommunicate, so the URL passed last is the one used.
        this.httpCommunicate = new HTTPCommunicate(url);
    }

    public static MemoryData getInstance() {
        MemoryData result = instance;
        if (result == null) {
            synchronized (MemoryData.class) {
                result = instance;
                if (result == null) {
                    result = new MemoryData();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * 内部对象数据销毁
     *
     * @Title: destroy
     */
    public void destroy() {
        // Fields such as the session id, member id, hqContext, httpCommunicate and the login
        // listener are left untouched here. They go away only because instance is nulled and the
        // next getInstance builds a new object.
        this.i_FrameworkInterface = null;
        this.zhyhUserID = null;
        this.tradeFrameWorkFragment = null;
        this.fileServierUrl = null;
        this.context = null;
        // After this, the old instance's getLoginTradesMap and getMarketMap return null, while a
        // new instance from getInstance starts with empty maps.
        this.loginTradesMap = null;
        this.qfMarketID = null;
        this.qfTradeMode = null;
        this.sfsbm = null;
        this.zhyhUrl = null;
        this.zyhUrl = null;
        this.protectPwd = null;
        this.tradeFragmentManager = null;
        this.context = null;
        this.marketList = null;
        this.skipFailTip = null;
        this.marketMap = null;
        this.currentTradeTag = null;
        this.noPhoneTradeModeVOs = null;
        this.noPhoneTradeModeUrlVOs = null;
        this.secretList = null;
        this.mPromoteUrl = null;
        this.mIsShowPromote = false;
        // exit is called before the pool is dropped, and a later addTask builds a new pool.
        if (threadPool != null) {
            this.threadPool.exit();
            this.threadPool = null;
        }
        // Nulling the static last means getInstance returns a new MemoryData from now on.
        instance = null;
    }

    /**
     * @Description: 获取sessionID
     */
    public long getZhyhSessionID() {
        // A long that stays 0 until setZhyhSessionID is called, and destroy does not reset it.
        return this.zhyhSessionID;
    }

    /**
     * @Description: 设置并保存sessionID
     */
    public void setZhyhSessionID(long sessionID) {
        this.zhyhSessionID = sessionID;
    }

    public String getSfsbm() {
        return sfsbm;
    }

    public void setSfsbm(String sfsbm) {
        this.sfsbm = sfsbm;
    }

    /**
     * Returns the live ConcurrentHashMap keyed by trade tag. It rejects null keys and values, so
     * setLoginUser with a null tag or VO throws NullPointerException.
     */
    public Map<String, TradeMangerExtVO> getLoginTradesMap() {
        return loginTradesMap;
    }

    public String getFileServierUrl() {
        return fileServierUrl;
    }

    public void setFileServierUrl(String fileServierUrl) {
        this.fileServierUrl = fileServierUrl;
    }

    public String getZhyhUrl() {
        return zhyhUrl;
    }

    public void setZhyhUrl(String zhyhUrl) {
        this.zhyhUrl = zhyhUrl;
    }

    public String getZyhUrl() {
        return zyhUrl;
    }

    public void setZyhUrl(String zyhUrl) {
        this.zyhUrl = zyhUrl;
    }

    public String getQfMarketID() {
        return qfMarketID;
    }

    public void setQfMarketID(String qfMarketID) {
        this.qfMarketID = qfMarketID;
    }

    public FragmentManager getTradeFragmentManager() {
        return tradeFragmentManager;
    }

    public void setTradeFragmentManager(FragmentManager tradeFragmentManager) {
        this.tradeFragmentManager = tradeFragmentManager;
    }

    public ArrayList<TradeManagerVO.IMarketInfo> getMarketList() {
        return marketList;
    }
    //这里保存了所有市场的集合

    public void setMarketList(ArrayList<TradeManagerVO.IMarketInfo> marketList) {
        this.marketList = marketList;
    }

    public Fragment getTradeFrameWorkFragment() {
        return tradeFrameWorkFragment;
    }

    public void setTradeFrameWorkFragment(Fragment tradeFrameWorkFragment) {
        this.tradeFrameWorkFragment = tradeFrameWorkFragment;
    }

    public String getZhyhUserID() {
        return zhyhUserID;
    }

    public void setZhyhUserID(String zhyhUserID) {
        this.zhyhUserID = zhyhUserID;
    }

    public Context getHqContext() {
        return hqContext;
    }

    public void setHqContext(Context hqContext) {
        this.hqContext = hqContext;
    }

    public I_FrameworkInterface getI_FrameworkInterface() {
        return i_FrameworkInterface;
    }

    public void setI_FrameworkInterface(I_FrameworkInterface i_FrameworkInterface) {
        this.i_FrameworkInterface = i_FrameworkInterface;
    }

    public String getSkipFailTip() {
        return skipFailTip;
    }

    public void setSkipFailTip(String skipFailTip) {
        this.skipFailTip = skipFailTip;
    }

    /**
     * Defaults to true on a new instance and is not reset by destroy.
     */
    public boolean isExitTrade() {
        return isExitTrade;
    }

    public void setExitTrade(boolean isExitTrade) {
        this.isExitTrade = isExitTrade;
    }

    /**
     * @return the marketMap
     */
    public Map<String, MarketVO> getMarketMap() {
        return marketMap;
    }

    /**
     * @param marketMap the marketMap to set
     */
    public void setMarketMap(Map<String, MarketVO> marketMap) {
        this.marketMap = marketMap;
    }

    /**
     * @param marketVO
     * @Title: addMarketMap
     */
    public void addMarketMap(MarketVO marketVO) {
        // The map is keyed by getMarketId, so a second MarketVO with the same id replaces the
        // first. The HashMap also accepts a null market id as a key.
        marketMap.put(marketVO.getMarketId(), marketVO);
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isAllowMultiTraderLogin() {
        // Zero or any negative value allows multiple logins and 1 or more does not; for example,
        // singleMarket 1 gives false.
        return singleMarket <= 0;
    }

    public int getSingleMarket() {
        return singleMarket;
    }

    public void setSingleMarket(int singleMarket) {
        this.singleMarket = singleMarket;
    }

    /**
     * 获取营销hotbar的url
     *
     * @return
     */
    public String getPromoteUrl() {
        return mPromoteUrl;
    }

    /**
     * 设置营销hotbar的url
     */
    public void setPromoteUrl(String url) {
        this.mPromoteUrl = url;
    }

    /**
     * 是否需要显示营销hotbar
     *
     * @return
     */
    public boolean isShowPromote() {
        return this.mIsShowPromote;
    }

    /**
     * 设置是否需要显示营销hotbar
     *
     * @param showPromote
     */
    public void setShowPromote(boolean showPromote) {
        this.mIsShowPromote = showPromote;
    }

    /**
     * 实名认证地址
     *
     * @return
     */
    public String getUserAuthUrl() {
        return mUserAuthUrl;
    }

    /**
     * 实名认证地址
     *
     * @param url
     */
    public void setUserAuthUrl(String url) {
        this.mUserAuthUrl = url;
    }

    /**
     * 当前登录成功的交易标识
     *
     * @return
     */
    public String getCurrentTradeTag() {
        return currentTradeTag;
    }

    /**
     * 当前登录成功的交易标识
     * <p>
     * 登陆成功的交易品种
     *
     * @param currentTradeTag
     */
    public void setCurrentTradeTag(String currentTradeTag) {
        this.currentTradeTag = currentTradeTag;
    }

    public boolean isTradeManagerFragmentVisible() {
        return isTradeManagerFragmentVisible;
    }

    public void setTradeManagerFragmentVisible(boolean visible) {
        this.isTradeManagerFragmentVisible = visible;
    }


    public SecretVO getSecretList(String marketId) {
        // Returns null when the list was set to null or when nothing matches; otherwise the first
        // entry whose market id equals the argument wins.
        if (this.secretList == null) {
            return null;
        }
        for (int i = 0; i < secretList.size(); i++) {
            SecretVO vo = secretList.get(i);
            // Null entries are skipped, but an entry with a null market id would make equals
            // throw, so entries need an id.
            if (vo != null && vo.getMarketID().equals(marketId)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * 验密成功的仓单
     */
    public void setSecretList(List<SecretVO> secretList) {
        this.secretList = secretList;
    }

    /**
     * Returns the stored list itself, which is null after destroy or after setSecretList(null).
     */
    public List<SecretVO> getSecretList() {
        return this.secretList;
    }

    private ThreadPool threadPool;

    public void addTask(Task task) {
        // The pool is built on first use and sized from the core count: with 4 cores the first two
        // arguments are 10 and 18. The work queue holds 3 tasks.
        if (this.threadPool == null) {
            int num = DevicesInfo.getNumCores();
            this.threadPool = ThreadPoolFactory.newDynamicThreadPool(2 + num * 2, 2 + num * 4, 100, 2, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(3));
        }
        this.threadPool.addTask(task);
    }

    /***************************************************************************
     * 设置登陆成功的用户，默认当前选中
     * @param tag 交易品种的唯一标识
     * @param tradeMangerExtVO 交易商、交易员数据包
     **************************************************************************/

    public void setLoginUser(String tag, TradeMangerExtVO tradeMangerExtVO) {
        // This goes through getInstance rather than this, so when called on an instance that was
        // already destroyed, the data lands in the current singleton instead.
        MemoryData.getInstance().getLoginTradesMap().put(tag, tradeMangerExtVO);
        // The newest login becomes current even if another trade was current before, and an
        // existing entry with the same tag is replaced.
        MemoryData.getInstance().setCurrentTradeTag(tag);
        // Only one listener is held. It is called after the map and the tag are updated, so it can
        // read getCurrentTradeTag to get the tag.
        if (mLoginUserListener != null) {
            mLoginUserListener.onLogin(tradeMangerExtVO);
        }
    }

    /***************************************************************************
     * 用户成功登陆回调
     **************************************************************************/
    public interface LoginUserListener {
        /**
         * 用户成功登陆回调，只有最新登陆成功的用户才会回调~
         *
         * @param tradeMangerExtVO 当前登陆成功的用户的交易数据包，若需要交易
         *                         品种的唯一标识而使用MemoryData.getInstance().getCurrentTradeTag()获取~
         */
        public void onLogin(TradeMangerExtVO tradeMangerExtVO);
    }

    /**
     * A single slot: setLoginUserListener replaces any earlier listener, and passing null turns
     * notification off.
     */
    private LoginUserListener mLoginUserListener;

    /***************************************************************************
     * 用户成功登陆回调
     **************************************************************************/
    public void setLoginUserListener(LoginUserListener loginUserListener) {
        mLoginUserListener = loginUserListener;
    }
}
