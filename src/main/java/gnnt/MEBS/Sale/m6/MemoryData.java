/*
 * Holds the state of one logged-in sale market session in a lazily created singleton. This covers
 * login identity, server addresses, commodity, order and trade caches, commodity images, the
 * current fragment and activity, and a shared task thread pool. initData runs after the user,
 * session, market name, URLs and activity are set. It queries the server trade day, reloads
 * commodities when the cache is empty or the market or day changed, and restores order and trade
 * lists buffered for that day. Server failures become dialogs on the UI thread. storageAndEmptying
 * saves buffers and drops per-screen state, and exit also wipes login data, stops the pool and
 * discards the singleton.
 */
package gnnt.MEBS.Sale.m6;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.util.IpUtil;
import gnnt.MEBS.Sale.m6.util.OrderSerialization;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.util.TradeSerialization;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityImageReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityImageRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 存储类
 * 订单、成交初始化数据。
 * 时间等初始化数据
 */
public class MemoryData {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully
     * constructed object to other threads; exit sets it back to null so the next getInstance
     * starts from a fresh object with default field values.
     */
    private static volatile MemoryData sInstance;

    /**
     * 市场id
     */
    private int mMarketID;
    /**
     * 市场名称
     */
    private String mMarketName;
    /**
     * userID
     */
    private String mUserID;
    /**
     * sessionID
     */
    private long mSessionID;
    /**
     * 地址及端口号
     */
    private IssueURLVO mIssueURLVO;
    /**
     * 交易员代码
     */
    private String mTraderID;
    /**
     * 交易员名称
     */
    private String mTraderName;
    /**
     * 通信类
     */
    private HTTPCommunicate mHttpCommunicate;
    /**
     * 功能统一接口类
     */
    private I_FrameworkInterface mFrameworkInterface;
    /**
     * 流水
     */
    private long mCounter;
    /**
     * 当前交易日
     */
    private String mCurTradeDay;
    /**
     * 标的map
     */
    private HashMap<String, CommodityQueryRepVO.M_CommodityInfo> mCommodityMap;
    /**
     * 出售标的map
     */
    private HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> mSellCommodityMap;
    /**
     * 自选表的列表
     */
    private List<String> mSelfSelectionList;

    /**
     * 订单列表缓存
     */
    private List<OrderQueryRepVO.M_OrderInfo> mOrderInfoList;
    /**
     * 订单最后更新时间
     */
    private String mOrderLastUpdateTime;
    /**
     * 成交列表缓存
     */
    private List<TradeQueryRepVO.M_TradeInfo> mTradeInfoList;
    /**
     * 配置类
     */
    private HashMap<String, boolean[]> mConfigHasMap = new HashMap<>();
    /**
     * 记录后台数据变化时的时间戳
     */
    private HashMap<ERefreshDataType, Long> mPreDataChangeTimeMap;
    /**
     * 线程池对象
     */
    private ThreadPool mThreadPool;
    /**
     * 线程池是否继续接收任务
     */
    private boolean mAcceptTaskFlag = true;
    /**
     * 买入标的id
     */
    private String mCommodityID;
    /**
     * 卖出标的id
     */
    private String mCommodityIDForSell;
    /**
     * 当前显示fragment
     */
    private BaseFragment mCurFragment;
    /**
     * 初始化标示，初始化是否完成，防止请求数据与界面显示不同步
     */
    private boolean mInitIsFinish;
    /**
     * mActivity
     */
    private Activity mActivity;
    /**
     * 配置是否支持批量提货
     */
    private boolean mIsSupportBatchPicking;
    /**
     * 是否是南方使用的模式
     */
    private boolean mIsNanFangMode;
    /**
     * 是否支持买入
     */
    private boolean mIsSupportBuy = true;
    /**
     * 是否有行情
     */
    private boolean mIsHaveQuotation = true;
    /**
     * SharedPreferenceUtils
     */
    private SharedPreferenceUtils mSharedPreferenceUtils;

    /**
     * 图片缓存队列
     */
    private final HashMap<String, Bitmap> mImageMap = new HashMap<>();

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private MemoryData() {
    }

    /**
     * 获取对象
     */
    public static MemoryData getInstance() {
        // The first check avoids taking the class lock on every call once the instance exists; the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (sInstance == null) {
            synchronized (MemoryData.class) {
                if (sInstance == null) {
                    sInstance = new MemoryData();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化通信类
     */
    public void initHttpCommunicate(String communicateURL) {
        // This shared communicator is separate from the ones initData and initCommodityData build;
        // those each create their own for the trade URL on every call.
        mHttpCommunicate = new HTTPCommunicate(communicateURL);
        mHttpCommunicate.setIncludeNullTag(false);
    }

    /**
     * 初始化线程池
     */
    public void initThreadPool() {
        // Creating the pool only once means repeated calls keep the existing pool; after exit the
        // new singleton has no pool until this is called again.
        if (mThreadPool == null) {
            int cpuCount = DevicesInfo.getNumCores();
            // Both sizes scale with the core count: with 4 cores the first two arguments are 10
            // and 18. The queue is a bounded ArrayBlockingQueue with room for one million pending
            // tasks.
            mThreadPool = ThreadPoolFactory.newDynamicThreadPool(cpuCount * 2 + 2, cpuCount * 4 + 2, 100, 2, TimeUnit.MINUTES,
                    new ArrayBlockingQueue<Runnable>(1000000));
        }
    }

    /**
     * 向线程池添加任务
     */
    public void addTask(Task task) {
        if (task == null) {
            return;
        }
        // While the accept flag is false, new tasks are dropped without any progress dialog;
        // storageAndEmptying sets the flag back to true.
        if (!mAcceptTaskFlag) {
            return;
        }
        //对话框类型为DIALOG_NO时不显示进度框
        if (task.getDialogType() != Task.DIALOG_NO) {
            task.showProgressDialog();
        }
        // A task is only queued once initThreadPool has created the pool.
        if (mThreadPool != null) {
            mThreadPool.addTask(task);
        }
    }

    /**
     * 初始化一次，用于生成比较复杂的缓存数据
     */
    public boolean initData(int flag_bar) throws Exception {
        // Preconditions: user and session must be set, and mActivity, mIssueURLVO and mMarketName
        // must also be filled before this runs, since they are read below without checks.
        if (getUserID() == null || getUserID().length() == 0) {
            throw new IllegalArgumentException("userID is null");
        }
        if (getSessionID() <= 0) {
            throw new IllegalArgumentException("sessionID is null");
        }
        // The preference helper is created here, and initCommodityData, getSelfSelectionList,
        // saveSelfSelection and saveData all use it, so initData has to run before them in each
        // session.
        mSharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
        HTTPCommunicate httpCommunicate = new HTTPCommunicate(mIssueURLVO.getTradeURL());
        httpCommunicate.setIncludeNullTag(false);
        SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
        reqVO.setUserID(getUserID());
        reqVO.setSessionID(getSessionID());

        // The system time query supplies the trade day that keys the commodity reload decision and
        // the names of the order and trade buffers.
        SysTimeQueryRepVO responseVO = (SysTimeQueryRepVO) httpCommunicate.getResponseVO(reqVO);
        long retcode = responseVO.getResult().getRetcode();
        // A negative return code means failure: a dialog is shown and the method returns false
        // before any cache is touched.
        if (retcode < 0) {
            showFailDialog(retcode, responseVO.getResult().getRetMessage());
            return false;
        }
        mCurTradeDay = responseVO.getResult().getTradeDay();
        // flag_bar selects the steps. Values up to 7 check the sell map, 8 to 11 skip the
        // commodity query, and up to 5 reload buffers. For example, 3 runs every step, 9 only
        // fetches the trade day and 12 fetches the trade day and commodities.
        if (flag_bar <= 7) {
            if (mSellCommodityMap == null) {
                mSellCommodityMap = new HashMap<>();
            }
            String preTradeDay = mSharedPreferenceUtils.getLastTradeDay();
            String preMarketName = mSharedPreferenceUtils.getLastMarketName();

            //如果缓存数据为空，或者上次市场名称与此次不同，或者上次的交易日与此次交易日不同，那么需要查询一次标的。
            if ((mSellCommodityMap == null || mSellCommodityMap.size() == 0) || (!mMarketName.equals(preMarketName) || !preTradeDay.equals(mCurTradeDay))) {
                // The sell map is emptied in place and the counter restarts at 0 whenever the
                // market or trade day changed since the last stored values, or the map is empty.
                mSellCommodityMap.clear();
                mCounter = 0;
            }
        }

        boolean proxy;
        // Because of the short-circuit, initCommodityData is not called at all for flag_bar 8 to
        // 11; for any other value its false result makes initData return false.
        if ((flag_bar > 7 && flag_bar < 12) || initCommodityData(false)) {
            proxy = true;
        } else {
            return false;
        }
        // Cached files are only handled for flag_bar 5 or below, so larger values keep whatever
        // order and trade lists are already in memory.
        if (flag_bar <= 5) {
            //删除旧缓存文件
            File saleBuffer = new File(Path.getExternalStorageDirectory() + "saleM6Buffer/" + mMarketID + "/");
            if (saleBuffer.listFiles() != null) {
                File[] allFile = saleBuffer.listFiles();
                for (File itemFile : allFile) {
                    // Files in this market's folder survive only if their name ends with the
                    // current trade day or contains saleM6quotationBuffer; buffers from earlier
                    // trade days are deleted.
                    if (!itemFile.getName().endsWith(getInstance().getCurTradeDay()) && !itemFile.getName().contains("saleM6quotationBuffer")) {
                        itemFile.delete();
                    }
                }
            }
            //读取缓存文件
            mTradeInfoList = new ArrayList<>();
            // The buffer name joins user, market and trade day, so user u1 in market 3 reads
            // u1_3saleM6TradeBuffer followed by the day; saveData writes the same name.
            List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = new TradeSerialization().readTradeBuffer(mUserID + "_" + mMarketID + "saleM6TradeBuffer" + mCurTradeDay);
            if (tradeInfoList != null && tradeInfoList.size() > 0) {
                for (TradeQueryRepVO.M_TradeInfo info : tradeInfoList) {
                    mTradeInfoList.add(info);
                }
            }
            // Fresh lists are created so that entries from a previous initialisation are never
            // mixed with the buffered ones.
            mOrderInfoList = new ArrayList<>();
            List<OrderQueryRepVO.M_OrderInfo> orderInfoList = new OrderSerialization().readTradeBuffer(mUserID + "_" + mMarketID + "saleM6OrderBuffer" + mCurTradeDay);
            if (orderInfoList != null && orderInfoList.size() > 0) {
                for (OrderQueryRepVO.M_OrderInfo info : orderInfoList) {
                    mOrderInfoList.add(info);
                }
                // The stored update time is restored only together with buffered orders; with no
                // buffered orders it is cleared so the next order query is not based on a time
                // with no matching data.
                mOrderLastUpdateTime = mSharedPreferenceUtils.getOrderLastUpdateTime();
            } else {
                mOrderLastUpdateTime = null;
            }
        }
        return proxy;
    }

    /**
     * @param isCompulsory 是否强制加载,true,强制加载
     */
    public boolean initCommodityData(boolean isCompulsory) throws Exception {
        // The map is created if needed so the emptiness test below and the clear inside the lock
        // always have an object.
        if (mCommodityMap == null) {
            mCommodityMap = new HashMap<>();
        }
        String preTradeDay = mSharedPreferenceUtils.getLastTradeDay();
        String preMarketName = mSharedPreferenceUtils.getLastMarketName();
        //如果缓存数据为空，或者上次市场名称与此次不同，或者上次的交易日与此次交易日不同，那么需要查询一次标的。
        if ((mCommodityMap == null || mCommodityMap.size() == 0) || (!mMarketName.equals(preMarketName) || !preTradeDay.equals(mCurTradeDay)
                || isCompulsory)) {
            CommodityQueryReqVO reqVO = new CommodityQueryReqVO();
            reqVO.setUserID(getUserID());
            reqVO.setSessionID(getSessionID());
            // An empty commodity ID with update time 0 asks for the full list rather than changes
            // since a given time.
            reqVO.setCommodityID("");
            reqVO.setUpdateTime(0);

            HTTPCommunicate httpCommunicate = new HTTPCommunicate(mIssueURLVO.getTradeURL());
            httpCommunicate.setIncludeNullTag(false);
            CommodityQueryRepVO responseVO = (CommodityQueryRepVO) httpCommunicate.getResponseVO(reqVO);
            // mCommodityMap.getClass() is HashMap.class, the same lock getCommodityMap takes, so a
            // reader cannot get the map in the middle of this clear and refill.
            synchronized (mCommodityMap.getClass()) {
                // The map is cleared before the return code is checked, so a failed query leaves
                // the commodity map empty.
                mCommodityMap.clear();

                long retcode = responseVO.getResult().getRetcode();
                if (retcode < 0) {
                    showFailDialog(retcode, responseVO.getResult().getRetMessage());
                    return false;
                }
                if (responseVO.getResult().getTotalRecords() > 0) {
                    for (int i = 0; i < responseVO.getResultList().getCommodityList().size(); i++) {
                        CommodityQueryRepVO.M_CommodityInfo commodityInfo = responseVO.getResultList().getCommodityList().get(i);
                        mCommodityMap.put(commodityInfo.getCommodityID(), commodityInfo);
                    }
                }
                // The market name and trade day are stored only after a successful load, so a
                // failed load triggers another query on the next call.
                mSharedPreferenceUtils.setLastMarketName(mMarketName);
                mSharedPreferenceUtils.setLastTradeDay(mCurTradeDay);
            }
        }
        // Commodity images are requested on every call, whether or not the commodity list was
        // reloaded, from a fixed servlet path on the trade URL's host.
        CommodityImageReqVO imageReqVO = new CommodityImageReqVO();
        String baseUrl = IpUtil.getIP(mIssueURLVO.getTradeURL()) + "/expand-frontend/mobileHttpServlet";

        HTTPCommunicate quotationHttpCommunicate = new HTTPCommunicate(baseUrl);
        CommodityImageRepVO imageRepVO = (CommodityImageRepVO) quotationHttpCommunicate.getResponseVO(imageReqVO);

        long retcode = imageRepVO.getResult().getRetcode();
        // A failed or empty image reply is ignored and the method still returns true, so missing
        // images never fail initialisation.
        if (retcode >= 0 && imageRepVO.getResultList() != null && imageRepVO.getResultList().getList() != null) {
            for (CommodityImageRepVO.ImageInfo commodity : imageRepVO.getResultList().getList()) {
                if (!TextUtils.isEmpty(commodity.getBase64())) {
                    // An entry whose Base64 text cannot be decoded is skipped and leaves no image
                    // for that commodity; the other entries are still processed.
                    try {
                        byte[] bytes = Base64.decode(commodity.getBase64(), Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        mImageMap.put(commodity.getCommodityId(), bmp);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * 弹出窗口
     */
    private void showFailDialog(long retCode, final String msg) {
        //需要重新登陆
        if (retCode == Config.KICKED1 || retCode == Config.SESSION_ILLEGAL || retCode == Config.SESSION_FAIL || Config.LOGIN_TIMEOUTS.contains(retCode)) {
            showReLoginDialog((int) retCode, msg);
        } else {
            // The dialog is posted with runOnUiThread so this method can be called from the worker
            // thread that made the request.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogTool.createConfirmDialog(mActivity, mActivity.getString(R.string.sm6_confirm_dialog_title),
                            msg, mActivity.getString(R.string.sm6_ok),
                            "", null, null, -1).show();
                }
            });
        }
    }

    /**
     * Without an activity nothing is shown. Without a framework interface only a message dialog
     * appears; otherwise the framework's re-login dialog is shown, or nothing if it has no trade
     * management interface.
     */
    private void showReLoginDialog(final int retCode, final String message) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFrameworkInterface == null) {
                    DialogTool.createMessageDialog(mActivity,
                            mActivity.getString(R.string.sm6_confirm_dialog_title),
                            message, mActivity.getString(R.string.sm6_ok), null, -1).show();
                    return;
                }
                I_TradeManagementInterface tradeManagementInterfaceDao = mFrameworkInterface.getTradeManagementInterfaceDao();
                if (tradeManagementInterfaceDao != null) {
                    tradeManagementInterfaceDao.displayReLoginDialog(retCode, message);
                }
            }
        });
    }

    /**
     * Lists with five entries or fewer are not written; with six trades and three orders only the
     * trade buffer is saved. The order update time is stored only together with the order buffer,
     * matching how initData restores it.
     */
    public void saveData() {
        if (mActivity == null) {
            return;
        }
        if (mTradeInfoList != null && mTradeInfoList.size() > 5) {
            //存储成交表
            new TradeSerialization().writeTradeBuffer(mTradeInfoList, mUserID + "_" + mMarketID + "saleM6TradeBuffer" + mCurTradeDay);
        }
        if (mOrderInfoList != null && mOrderInfoList.size() > 5) {
            //存储订单表
            new OrderSerialization().writeTradeBuffer(mOrderInfoList, mUserID + "_" + mMarketID + "saleM6OrderBuffer" + mCurTradeDay);
            mSharedPreferenceUtils.setOrderLastUpdateTime(mOrderLastUpdateTime);
        }
    }

    public HTTPCommunicate getHttpCommunicate() {
        return mHttpCommunicate;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    public long getSessionID() {
        return mSessionID;
    }

    public void setSessionID(long sessionID) {
        this.mSessionID = sessionID;
    }

    public int getMarketID() {
        return mMarketID;
    }

    public void setMarketID(int marketID) {
        mMarketID = marketID;
    }

    public HashMap<String, CommodityQueryRepVO.M_CommodityInfo> getCommodityMap() {
        // This returns the live map, and the lock covers only the read. An empty map is created
        // if none exists yet.
        synchronized (HashMap.class) {
            if (mCommodityMap == null) {
                mCommodityMap = new HashMap<>();
            }
            return mCommodityMap;
        }
    }

    /**
     * Created lazily so callers always get a map to fill or read; initData empties this same
     * object rather than replacing it.
     */
    public HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> getSellCommodityMap() {
        if (mSellCommodityMap == null) {
            mSellCommodityMap = new HashMap<>();
        }
        return mSellCommodityMap;
    }

    /**
     * Built once from the stored string and then kept in memory. With the stored value A;B; and
     * only A present in the sell commodity map, the split yields A and B and the list becomes [A].
     * The sell commodity map must already exist when this first runs.
     */
    public List<String> getSelfSelectionList() {
        if (mSelfSelectionList == null) {
            mSelfSelectionList = new ArrayList<>();
            String selfSelectedCommodities = mSharedPreferenceUtils.getSelectedCommodity();
            if (!TextUtils.isEmpty(selfSelectedCommodities)) {
                String[] commodityIds = selfSelectedCommodities.split(";");
                if (selfSelectedCommodities != null && selfSelectedCommodities.length() > 0) {
                    for (String commodityId : commodityIds) {
                        if (mSellCommodityMap.get(commodityId) != null) {
                            mSelfSelectionList.add(commodityId);
                        }
                    }
                }
            }
        }
        return mSelfSelectionList;
    }

    /**
     * 缓存已有自选标的id
     */
    public void saveSelfSelection() {
        // Each id is followed by a semicolon, so [A, B] is stored as A;B;, which
        // getSelfSelectionList splits back into the same ids.
        if (mSelfSelectionList != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < mSelfSelectionList.size(); i++) {
                buffer.append(mSelfSelectionList.get(i));
                buffer.append(";");
            }
            mSharedPreferenceUtils.setSelectedCommodity(buffer.toString());
        }
    }

    /**
     * Returns the live list, created empty if absent; callers that add to it change what saveData
     * later writes.
     */
    public List<OrderQueryRepVO.M_OrderInfo> getOrderInfoList() {
        if (mOrderInfoList == null) {
            mOrderInfoList = new ArrayList<>();
        }
        return mOrderInfoList;
    }

    public List<TradeQueryRepVO.M_TradeInfo> getTradeInfoList() {
        if (mTradeInfoList == null) {
            mTradeInfoList = new ArrayList<>();
        }
        return mTradeInfoList;
    }

    public String getCurTradeDay() {
        return mCurTradeDay;
    }

    public String getOrderLastUpdateTime() {
        return mOrderLastUpdateTime;
    }

    public void setOrderLastUpdateTime(String orderLastUpdateTime) {
        this.mOrderLastUpdateTime = orderLastUpdateTime;
    }

    /**
     * Lazily created map from refresh type to the time of the last recorded change.
     */
    public HashMap<ERefreshDataType, Long> getPreDataChangeTimeMap() {
        if (mPreDataChangeTimeMap == null) {
            mPreDataChangeTimeMap = new HashMap<>();
        }
        return mPreDataChangeTimeMap;
    }

    public void refreshDataChangeTime(final ERefreshDataType refreshDataType) {
        if (mPreDataChangeTimeMap == null) {
            mPreDataChangeTimeMap = new HashMap<>();
        }
        // The change time is recorded only while both a fragment and an activity are attached;
        // otherwise the call does nothing except create the map.
        if (mCurFragment == null || mActivity == null) {
            return;
        }
        mPreDataChangeTimeMap.put(refreshDataType, System.currentTimeMillis());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment is read again when the runnable runs, not when it is posted, and
                // the refresh is skipped if it has been cleared.
                BaseFragment fragment = mCurFragment;
                if (fragment != null) {
                    fragment.executeRefresh(refreshDataType);
                }
            }
        });
    }


    public String getCommodityID() {
        return mCommodityID;
    }

    public void setCommodityID(String commodityID) {
        this.mCommodityID = commodityID;
    }

    /**
     * 清理与交易行情有关的数据
     */
    public void clearData() {
        // Lists are emptied in place, so views or callers still holding these objects see them
        // become empty rather than keep stale entries.
        if (mTradeInfoList != null && mTradeInfoList.size() > 0) {
            mTradeInfoList.clear();
        }
        if (mOrderInfoList != null && mOrderInfoList.size() > 0) {
            mOrderInfoList.clear();
        }
        if (mSelfSelectionList != null && mSelfSelectionList.size() > 0) {
            mSelfSelectionList.clear();
        }
        if (mPreDataChangeTimeMap != null && mPreDataChangeTimeMap.size() > 0) {
            mPreDataChangeTimeMap.clear();
        }
    }

    /**
     * 存数据并清空
     */
    public synchronized void storageAndEmptying() {
        // Saving must come before clearing and before mActivity is set to null, since saveData
        // needs the activity and non-empty lists to write anything.
        saveData();
        clearData();
        //清空列表
        mTradeInfoList = null;
        mOrderInfoList = null;
        mSelfSelectionList = null;
        //清理比较数据
        mPreDataChangeTimeMap = null;
        mCommodityIDForSell = null;
        mCurFragment = null;
        mInitIsFinish = false;
        mActivity = null;
        mSharedPreferenceUtils = null;
        mCurTradeDay = null;
        // Re-enables task intake so the next session can queue tasks again even if it was switched
        // off.
        mAcceptTaskFlag = true;
    }

    /**
     * Per-screen state is saved and cleared first, then login state is reset; the market ID
     * becomes -1 and the session 0, which initData rejects until a new session is set.
     */
    public void exit() {
        //存数据并清空
        storageAndEmptying();
        //清空登陆数据
        mMarketID = -1;
        mMarketName = null;
        mUserID = null;
        mSessionID = 0;
        mIssueURLVO = null;
        mTraderID = null;
        mTraderName = null;
        mHttpCommunicate = null;
        mFrameworkInterface = null;
        mCounter = 0;
        if (mCommodityMap != null && mCommodityMap.size() > 0) {
            mCommodityMap.clear();
        }
        if (mSellCommodityMap != null && mSellCommodityMap.size() > 0) {
            mSellCommodityMap.clear();
        }
        if (mConfigHasMap != null && mConfigHasMap.size() > 0) {
            mConfigHasMap.clear();
        }
        // The pool is shut down here but its field is not reset; since the singleton is discarded
        // below, the next instance needs initThreadPool before tasks can run.
        if (mThreadPool != null) {
            mThreadPool.exit();
        }
        if (mImageMap != null) {
            mImageMap.clear();
        }
        // Dropping the instance means later getInstance calls build a new object, so references
        // kept from before exit point at the old, emptied object.
        sInstance = null;
    }

    public void setAcceptTaskFlag(boolean acceptTaskFlag) {
        mAcceptTaskFlag = acceptTaskFlag;
    }

    public String getCommodityIDForSell() {
        return mCommodityIDForSell;
    }

    public void setCommodityIDForSell(String commodityIDForSell) {
        mCommodityIDForSell = commodityIDForSell;
    }

    public BaseFragment getCurFragment() {
        return mCurFragment;
    }

    public void setCurFragment(BaseFragment curFragment) {
        mCurFragment = curFragment;
    }

    public boolean initIsFinish() {
        return mInitIsFinish;
    }

    public void setInitIsFinish(boolean initIsFinish) {
        this.mInitIsFinish = initIsFinish;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public String getMarketName() {
        return mMarketName;
    }

    public void setMarketName(String marketName) {
        this.mMarketName = marketName;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return mFrameworkInterface;
    }

    public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
        this.mFrameworkInterface = frameworkInterface;
    }

    public IssueURLVO getIssueURLVO() {
        return mIssueURLVO;
    }

    public void setIssueURLVO(IssueURLVO issueURLVO) {
        mIssueURLVO = issueURLVO;
    }

    public String getTraderID() {
        return mTraderID;
    }

    public void setTraderID(String traderID) {
        mTraderID = traderID;
    }

    public String getTraderName() {
        return mTraderName;
    }

    public void setTraderName(String traderName) {
        mTraderName = traderName;
    }

    /**
     * The counter is reset to 0 when initData finds the sell cache stale and on exit.
     */
    public long getCounter() {
        return mCounter;
    }

    public void setCounter(long counter) {
        mCounter = counter;
    }

    /**
     * Returns the live map, created with the object and only emptied on exit, so callers read and
     * write the shared configuration directly.
     */
    public HashMap<String, boolean[]> getConfigHasMap() {
        return mConfigHasMap;
    }

    public boolean isSupportBuy() {
        return mIsSupportBuy;
    }

    public void setIsSupportBuy(boolean isSupportBuy) {
        mIsSupportBuy = isSupportBuy;
    }

    public boolean isSupportBatchPicking() {
        return mIsSupportBatchPicking;
    }

    public void setIsSupportBatchPicking(boolean isSupportBatchPicking) {
        this.mIsSupportBatchPicking = isSupportBatchPicking;
    }

    public boolean isNanFangMode() {
        return mIsNanFangMode;
    }

    public void setIsNanFangMode(boolean isNanFangMode) {
        mIsNanFangMode = isNanFangMode;
    }

    public boolean isHaveQuotation() {
        return mIsHaveQuotation;
    }

    public void setIsHaveQuotation(boolean isHaveQuotation) {
        this.mIsHaveQuotation = isHaveQuotation;
    }

    /**
     * The live image map, keyed by commodity id and filled by initCommodityData; it is cleared on
     * exit.
     */
    public HashMap<String, Bitmap> getImageMap() {
        return mImageMap;
    }
}
