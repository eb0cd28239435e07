/*
 * Keeps one process-wide quote connection: a singleton that opens the socket to the address in the
 * quotation start info, starts a SendThread, a ReceiveThread and a HeartThread, and caches what
 * the server reports. handleReceiveResponse first folds market, date-time, trade-section,
 * commodity-property and clear messages into the shared tables, then posts the response to the
 * Handler so registered listeners get it on the Handler's thread. Requests go to
 * SendThread.askForData through askForData, and setCurPage sends the shown page the same way.
 * Per-commodity minute-line, K-line and bill caches are capped at Config.COMMODITY_CACHE_NUM
 * entries and evict the least recently updated one. destroy stops the threads and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import android.os.Handler;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.Config;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.test.util.QuotationLog;
import gnnt.MEBS.QuotationF.zhyh.utils.TypeConvertUtil;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.RequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SetPageRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.DateTimeResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.HeartResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All connection state lives in instance fields of the single instance, so the threads, the
 * listeners and the caches share one view of markets and commodities.
 */
public class QuotationConnectionService
{
  private static final String TAG = "QuotationService";
  private static QuotationConnectionService sInstance;
  private HeartThread mHeartThread;
  /**
   * new Handler() binds to the Looper of the thread that creates the instance, so getInstance must
   * first run on a thread with a Looper, and listener callbacks run on that thread.
   */
  private Handler mHandler = new Handler();
  /**
   * Listeners are held weakly: a listener kept alive by nothing else can be collected, and its
   * cleared reference then stays in the list and is skipped on dispatch.
   */
  private List<WeakReference<OnQuotationReceiveListener>> mListenerList;
  private String mCurMarketID;
  /**
   * Keyed by market ID; an entry is made by whichever market-info, date-time, commodity-property
   * or trade-section response reaches that market first.
   */
  private Hashtable<String, MarketDataVO> mMarketDataTable = new Hashtable();
  private Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityPropertyTable = new Hashtable();
  private Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> mMyCommodityMap = new Hashtable();
  private Hashtable<CommodityInfo, MinLineCommodityData> mMinLineCommodityDataTable = new Hashtable();
  private Hashtable<CommodityInfo, MinLineCommodityData> mMinLineWidgetCommodityDataTable = new Hashtable();
  private Hashtable<CommodityInfo, KLineCommodityData> mKLineCommodityDataTable = new Hashtable();
  private Hashtable<CommodityInfo, BillDetailCommodityData> mBillDetailCommodityDataTable = new Hashtable();
  /**
   * Starts at Integer.MAX_VALUE until setStoredVirtualRatio stores a value; this class only holds
   * it.
   */
  private int storedVirtualRatio = 2147483647;
  /**
   * volatile so the unlocked first check in getSocket sees a socket that another thread published.
   */
  private volatile Socket mSocket;
  private QuotationManager mQuotationManager;
  private SendThread mSendThread;
  private ReceiveThread mReceiveThread;
  /**
   * Starts at STOP_SEND; setCurPage replaces it with one of the PAGE_ values and sends it to the
   * server.
   */
  private int mCurPage = -100;
  public static final int STOP_SEND = -100;
  public static final int PAGE_MULTI_QUOTE = 0;
  public static final int PAGE_MIN_LINE = 1;
  public static final int PAGE_KLINE = 2;
  public static final int PAGE_BILL = 4;
  public static final int PAGE_MARKET_SORT = 5;
  public static final int PAGE_MY_COMMODITY = 7;

  private QuotationConnectionService()
  {
  }

  /**
   * Double-checked creation: the outer check skips locking once the instance exists, and the inner
   * one keeps two racing callers from each building an instance and starting their own threads.
   */
  public static final QuotationConnectionService getInstance()
  {
    if (sInstance == null)
      synchronized (QuotationConnectionService.class)
      {
        if (sInstance == null)
        {
          sInstance = new QuotationConnectionService();
          // Threads are started once per created instance, here under the class lock.
          sInstance.initManager();
        }
      }
    return sInstance;
  }

  /**
   * Starts the three threads, each given this service; it also creates the listener list, which
   * must exist before any response is dispatched or any listener registers.
   */
  public void initManager()
  {
    GnntLog.d("QuotationService", "QuotationService create");
    this.mQuotationManager = QuotationManager.getInstance();
    this.mListenerList = new ArrayList();

    this.mSendThread = new SendThread(this);
    this.mSendThread.start();

    this.mReceiveThread = new ReceiveThread(this);
    this.mReceiveThread.start();

    this.mHeartThread = new HeartThread(this);
    this.mHeartThread.start();
  }

  /**
   * Clears the listeners and calls pleaseStop on the receive, send and heartbeat threads, logging
   * instead of rethrowing any exception from those calls, then drops the singleton; a later
   * getInstance creates a new instance with new threads and empty caches.
   */
  public static void destroy()
  {
    if (sInstance != null)
    {
      if (sInstance.mListenerList != null)
      {
        sInstance.mListenerList.clear();

        // With the list null, a DispatchResponseRunnable still queued on the Handler finds no list
        // and delivers nothing.
        sInstance.mListenerList = null;
      }

      if (sInstance.mReceiveThread != null)
      {
        try
        {
          sInstance.mReceiveThread.pleaseStop();

          // Once these fields are null, askForData on the old instance drops requests and
          // isThreadRunning returns false.
          sInstance.mReceiveThread = null;
        } catch (Exception e) {
          GnntLog.d("QuotationService", "onDestroy:Close receiveThread:" + e.toString());
        }

      }

      if (sInstance.mSendThread != null)
      {
        try
        {
          sInstance.mSendThread.pleaseStop();

          sInstance.mSendThread = null;
        } catch (Exception e) {
          GnntLog.d("QuotationService", "onDestroy:Close sendThread:" + e.toString());
        }

      }

      if (sInstance.mHeartThread != null)
      {
        try
        {
          sInstance.mHeartThread.pleaseStop();
        } catch (Exception e) {
          GnntLog.d("QuotationService", "onDestroy:Close heartThread:" + e.toString());
        }

      }

      sInstance = null;
    }

    GnntLog.d("QuotationService", "QuotationService destroy");
  }

  /**
   * Synchronized so responses update the tables one at a time; the table update runs before the
   * post, so a listener reading the tables in onReceive already sees this response applied. Every
   * non-null response is dispatched, including heartbeats and protocol values with no case here.
   */
  public synchronized void handleReceiveResponse(ResponseVO responseVO)
  {
    if (responseVO == null) {
      return;
    }
    // Each case casts to the response type for its protocol value; a value with no case is only
    // dispatched.
    switch (responseVO.getProtocolName()) {
    case 0:
      GnntLog.d("QuotationService", ((HeartResponseVO)responseVO).toString());
      break;
    case 1:
      receiveMarketInfo((MarketInfoResponseVO)responseVO);
      break;
    case 3:
      receiveCommodityProperty((CommodityPropertyResponseVO)responseVO);
      break;
    case 8:
      receiveTradeSection((TradeSectionResponseVO)responseVO);
      break;
    case 9:
      receiveDateTime((DateTimeResponseVO)responseVO);
      break;
    case 14:
      receiveClear((ClearResponseVO)responseVO);
    }

    this.mHandler.post(new DispatchResponseRunnable(responseVO));
  }

  /**
   * The first reply fills the empty table; later replies update matching entries in place or add
   * new ones.
   */
  private void receiveMarketInfo(MarketInfoResponseVO responseVO)
  {
    GnntLog.d("QuotationService", "--Receive market's info--");
    int i;
    MarketDataVO marketData;
    List marketInfoList = responseVO.marketInfoList;

    if (this.mMarketDataTable.size() == 0) {
      for (i = 0; i < marketInfoList.size(); i++) {
        marketData = new MarketDataVO();
        marketData.marketID = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketID;
        marketData.marketName = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketName;
        marketData.marketType = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketType;
        marketData.commodityNum = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).commodityNum;
        this.mMarketDataTable.put(marketData.marketID, marketData);
      }
    } else {
      for (i = 0; i < marketInfoList.size(); i++) {
        marketData = this.mMarketDataTable.get(((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketID);
        if (marketData == null) {
          marketData = new MarketDataVO();
        }
        marketData.marketID = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketID;
        marketData.marketName = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketName;
        marketData.marketType = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).marketType;
        // On a repeat reply each listed market's trade sections are reset to an empty list until a
        // later trade-section response fills them.
        marketData.tradeSectionList = new ArrayList();
        // A non-positive count in a repeat reply keeps the earlier count; for example a stored 40
        // and a received 0 leaves 40.
        if (((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).commodityNum > 0) {
          marketData.commodityNum = ((MarketInfoResponseVO.MarketInfo)marketInfoList.get(i)).commodityNum;
        }
        this.mMarketDataTable.put(marketData.marketID, marketData);
      }
    }

    // The ArrayList copy shares its FrameMarketInfo objects with the start info, so setting
    // tradeType below changes the start info's own entries.
    List list = new ArrayList(this.mQuotationManager.getQuotationStartInfo().getMarketList());
    if ((list.size() > 0) && (this.mMarketDataTable != null) && (this.mMarketDataTable.size() > 0)) {
      Iterator marketIterator = list.iterator();
      while (marketIterator.hasNext()) {
        QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = (QuotationStartInfoVO.FrameMarketInfo)marketIterator.next();

        // Entries whose hqMarketID has no market entry are taken out of the copy; known ones whose
        // tradeType is still 0 get it derived from the market's quotation type through
        // TypeConvertUtil.
        MarketDataVO data = this.mMarketDataTable.get(frameMarketInfo.hqMarketID);
        if (data == null) {
          marketIterator.remove();
        } else if (frameMarketInfo.tradeType == 0)
          frameMarketInfo.tradeType = TypeConvertUtil.quotationTypeToTradeType(data.marketType);
      }
    }
  }

  /**
   * Creates the market entry if needed, then stores the server's date and time on it; other fields
   * of a new entry stay at their defaults.
   */
  private void receiveDateTime(DateTimeResponseVO receiveResponseVO)
  {
    MarketDataVO marketData = this.mMarketDataTable.get(receiveResponseVO.marketID);

    if (marketData == null) {
      marketData = new MarketDataVO();
      marketData.marketID = receiveResponseVO.marketID;
      this.mMarketDataTable.put(receiveResponseVO.marketID, marketData);
    }

    marketData.date = receiveResponseVO.date;
    marketData.time = receiveResponseVO.time;
  }

  /**
   * An empty list returns before touching any table. The market whose entry is stamped below comes
   * from the first property only.
   */
  private void receiveCommodityProperty(CommodityPropertyResponseVO responseVO) {
    List commodityPropertyList = responseVO.commodityPropertyList;
    if (commodityPropertyList.size() == 0) {
      return;
    }
    String marketID = null;
    GnntLog.i("QuotationService", "getCommodityProperty size=" + commodityPropertyList.size());
    for (int i = 0; i < commodityPropertyList.size(); i++) {
      CommodityPropertyResponseVO.CommodityProperty cp = (CommodityPropertyResponseVO.CommodityProperty)commodityPropertyList.get(i);
      if (marketID == null) {
        marketID = cp.marketID;
      }
      // Keyed by market ID plus commodity ID, so a newer property for the same commodity replaces
      // the old one.
      this.mCommodityPropertyTable.put(new CommodityInfo(cp.marketID, cp.commodityID), cp);
    }

    MarketDataVO marketData = this.mMarketDataTable.get(marketID);

    if (marketData == null) {
      marketData = new MarketDataVO();
      marketData.marketID = marketID;
      this.mMarketDataTable.put(marketID, marketData);
    }

    // The reply counts as a full snapshot only with more than one entry and at least the market's
    // commodity count; with commodityNum 30, a reply of 30 entries records the date and time,
    // while 5 entries or a single-commodity reply do not.
    if ((commodityPropertyList.size() > 1) && (commodityPropertyList.size() >= marketData.commodityNum)) {
      marketData.preGetCommodityPropertyDate = responseVO.date;
      marketData.preGetCommodityPropertyTime = responseVO.time;
    }
  }

  /**
   * Replaces the market's trade-section list with the received one, creating the market entry
   * first if it is missing.
   */
  private void receiveTradeSection(TradeSectionResponseVO responseVO) {
    List tradeSections = responseVO.tradeSetionList;

    MarketDataVO marketData = this.mMarketDataTable.get(responseVO.marketID);

    if (marketData == null) {
      marketData = new MarketDataVO();
      marketData.marketID = responseVO.marketID;
      this.mMarketDataTable.put(responseVO.marketID, marketData);
    }
    marketData.tradeSectionList = tradeSections;
  }

  /**
   * On this message the minute-line, K-line and bill caches and every market's trade sections are
   * dropped; the widget minute-line cache, the commodity properties and the my-commodity map stay
   * as they are.
   */
  private void receiveClear(ClearResponseVO responseVO) {
    QuotationLog.writeLogToFile("QuotationService", "收到切换交易日-" + responseVO.marketID);
    this.mMinLineCommodityDataTable.clear();
    this.mKLineCommodityDataTable.clear();
    this.mBillDetailCommodityDataTable.clear();

    if ((this.mMarketDataTable != null) && (this.mMarketDataTable.size() > 0)) {
      Iterator marketDataIterator = this.mMarketDataTable.values().iterator();
      while (marketDataIterator.hasNext()) {
        MarketDataVO marketData = (MarketDataVO)marketDataIterator.next();
        marketData.tradeSectionList = null;
      }
    }
  }

  /**
   * Hands the request to the send thread; after destroy that thread is null and the request is
   * dropped without notice.
   */
  public void askForData(RequestVO requestVO) {
    if (this.mSendThread != null)
      this.mSendThread.askForData(requestVO);
  }

  /**
   * Connects lazily: the unlocked check returns an existing socket at once, the locked check lets
   * one thread open it. Any failure is logged and null is returned with mSocket still null, so the
   * next call tries again; a missing manager or start info also yields null.
   */
  public Socket getSocket() {
    if (this.mSocket == null) {
      synchronized (this) {
        try {
          if (this.mSocket == null) {
            if (this.mQuotationManager != null) {
              QuotationStartInfoVO startInfoVO = this.mQuotationManager.getQuotationStartInfo();

              if (startInfoVO != null) {
                try {
                  Socket socket = new Socket();
                  // This is a read timeout of 10 seconds set before connecting; connect itself is
                  // called without a timeout argument.
                  socket.setSoTimeout(10000);

                  socket.connect(new InetSocketAddress(startInfoVO.getIp(), startInfoVO.getSocketPort()));
                  // Once connected, a read may block up to 60 seconds before a
                  // SocketTimeoutException.
                  socket.setSoTimeout(60000);
                  this.mSocket = socket;
                  GnntLog.i("QuotationService", "connected " + this.mSocket.toString());
                } catch (UnknownHostException e) {
                  GnntLog.e("QuotationService", e.toString());
                } catch (IOException e) {
                  GnntLog.e("QuotationService", e.toString());
                }
              }
            }
          }
        }
        catch (Exception e)
        {
          GnntLog.e("QuotationService", e.toString());
        }
      }
    }
    return this.mSocket;
  }

  /**
   * Passing null closes the current socket, ignoring any close error, and clears the field so the
   * next getSocket opens a new connection.
   */
  public void setSocket(Socket socket)
  {
    if (socket == null) {
      if (this.mSocket != null)
      {
        try
        {
          this.mSocket.close();
        }
        catch (Exception e)
        {
        }
      }
    }

    this.mSocket = socket;
  }

  public String getHttpURLPath() {
    return this.mQuotationManager.getQuotationStartInfo().getHttpURLPath();
  }

  public String getCurMarketID() {
    return this.mCurMarketID;
  }

  public void setCurMarketID(String curMarketID) {
    this.mCurMarketID = curMarketID;
  }

  /**
   * Stores the page and sends a SetPageRequestVO carrying it through the send thread; for example
   * setCurPage(PAGE_KLINE) sends curPage 2.
   */
  public void setCurPage(int curPage) {
    this.mCurPage = curPage;
    SetPageRequestVO requestVO = new SetPageRequestVO();
    requestVO.curPage = this.mCurPage;
    GnntLog.i("QuotationService", "设置当前页" + curPage);
    askForData(requestVO);
  }

  public int getCurPage()
  {
    return this.mCurPage;
  }

  public int getStoredVirtualRatio() {
    return this.storedVirtualRatio;
  }

  public void setStoredVirtualRatio(int storedVirtualRatio) {
    this.storedVirtualRatio = storedVirtualRatio;
  }

  /**
   * Returns the live table, not a copy, so callers share every later update made by the receive
   * path.
   */
  public Hashtable<String, MarketDataVO> getMarketDataTable()
  {
    return this.mMarketDataTable;
  }

  public Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> getCommodityPropertyTable() {
    return this.mCommodityPropertyTable;
  }

  public Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> getMyCommodityMap() {
    return this.mMyCommodityMap;
  }

  public MinLineCommodityData getMinLineCommodityData(CommodityInfo commodityInfo) {
    return this.mMinLineCommodityDataTable.get(commodityInfo);
  }

  /**
   * A null key or null data is ignored. Data failing the check below is still cached, with both
   * lists set to null, so a later get returns an entry with no lines.
   */
  public void putMinLineCommodityData(CommodityInfo commodityInfo, MinLineCommodityData commodityData) {
    if ((commodityInfo == null) || (commodityData == null))
    {
      return;
    }
    // incomplete data, or data whose last minute has no volume, is not kept
    if ((commodityData.minLineList == null) || (commodityData.billDataList == null)
        || (commodityData.minLineList.size() == 0) || (commodityData.billDataList.size() == 0)
        || (commodityData.minLineList.get(commodityData.minLineList.size() - 1).totalAmount <= 0L)) {
      commodityData.minLineList = null;
      commodityData.billDataList = null;
    }

    CommodityInfo keys = null;
    long updateTime = System.currentTimeMillis();
    long lastUpdateTime = updateTime;
    // evict the least recently updated entry once the cache is full
    if (this.mMinLineCommodityDataTable.size() >= Config.COMMODITY_CACHE_NUM) {
      Iterator keyIterator = this.mMinLineCommodityDataTable.keySet().iterator();
      while (keyIterator.hasNext()) {
        CommodityInfo curCommodityInfo = (CommodityInfo)keyIterator.next();

        MinLineCommodityData curCommodityData = this.mMinLineCommodityDataTable.get(curCommodityInfo);
        // The scan keeps the entry whose lastUpdateTime is smallest and below now; with entries
        // stamped 100, 50 and 80, the one at 50 is evicted.
        if (curCommodityData.lastUpdateTime < lastUpdateTime) {
          lastUpdateTime = curCommodityData.lastUpdateTime;
          keys = curCommodityInfo;
        }
      }
      this.mMinLineCommodityDataTable.remove(keys);
      GnntLog.d("QuotationService", "remove " + keys.toString());
    }
    // The stamp is set just before insertion, so the entry just stored is the last candidate for
    // eviction.
    commodityData.lastUpdateTime = updateTime;
    this.mMinLineCommodityDataTable.put(commodityInfo, commodityData);
  }

  /**
   * Kept apart from the minute-line cache under the same rules, and receiveClear does not empty
   * it.
   */
  public MinLineCommodityData getMinLineWidgetCommodityData(CommodityInfo commodityInfo) {
    return this.mMinLineWidgetCommodityDataTable.get(commodityInfo);
  }

  public void putMinLineWidgetCommodityData(CommodityInfo commodityInfo, MinLineCommodityData commodityData) {
    if ((commodityInfo == null) || (commodityData == null))
    {
      return;
    }
    // incomplete data, or data whose last minute has no volume, is not kept
    if ((commodityData.minLineList == null) || (commodityData.billDataList == null)
        || (commodityData.minLineList.size() == 0) || (commodityData.billDataList.size() == 0)
        || (commodityData.minLineList.get(commodityData.minLineList.size() - 1).totalAmount <= 0L)) {
      commodityData.minLineList = null;
      commodityData.billDataList = null;
    }

    CommodityInfo keys = null;
    long updateTime = System.currentTimeMillis();
    long lastUpdateTime = updateTime;
    // evict the least recently updated entry once the cache is full
    if (this.mMinLineWidgetCommodityDataTable.size() >= Config.COMMODITY_CACHE_NUM) {
      Iterator keyIterator = this.mMinLineWidgetCommodityDataTable.keySet().iterator();
      while (keyIterator.hasNext()) {
        CommodityInfo curCommodityInfo = (CommodityInfo)keyIterator.next();

        MinLineCommodityData curCommodityData = this.mMinLineWidgetCommodityDataTable.get(curCommodityInfo);

        if (curCommodityData.lastUpdateTime < lastUpdateTime) {
          lastUpdateTime = curCommodityData.lastUpdateTime;
          keys = curCommodityInfo;
        }
      }
      this.mMinLineWidgetCommodityDataTable.remove(keys);
      GnntLog.d("QuotationService", "remove " + keys.toString());
    }
    commodityData.lastUpdateTime = updateTime;
    this.mMinLineWidgetCommodityDataTable.put(commodityInfo, commodityData);
  }

  public KLineCommodityData getKLineCommodityData(CommodityInfo commodityInfo) {
    return this.mKLineCommodityDataTable.get(commodityInfo);
  }

  /**
   * Same capped cache as the minute-line one but with no content check: any non-null data is
   * stored and stamped.
   */
  public void putKLineCommodityData(CommodityInfo commodityInfo, KLineCommodityData commodityData) {
    if ((commodityInfo == null) || (commodityData == null))
    {
      return;
    }
    CommodityInfo keys = null;
    long updateTime = System.currentTimeMillis();
    long lastUpdateTime = updateTime;

    if (this.mKLineCommodityDataTable.size() >= Config.COMMODITY_CACHE_NUM) {
      Iterator keyIterator = this.mKLineCommodityDataTable.keySet().iterator();
      while (keyIterator.hasNext()) {
        CommodityInfo curCommodityInfo = (CommodityInfo)keyIterator.next();

        KLineCommodityData curCommodityData = this.mKLineCommodityDataTable.get(curCommodityInfo);
        if (curCommodityData.lastUpdateTime < lastUpdateTime) {
          lastUpdateTime = curCommodityData.lastUpdateTime;
          keys = curCommodityInfo;
        }
      }
      this.mKLineCommodityDataTable.remove(keys);
      GnntLog.d("QuotationService", "remove " + keys.toString());
    }
    commodityData.lastUpdateTime = updateTime;
    this.mKLineCommodityDataTable.put(commodityInfo, commodityData);
  }

  public BillDetailCommodityData getBillDetailCommodityData(CommodityInfo commodityInfo) {
    return this.mBillDetailCommodityDataTable.get(commodityInfo);
  }

  /**
   * Same eviction rule as the K-line cache, applied to bill detail data; receiveClear empties this
   * table.
   */
  public void putBillDetailCommodityData(CommodityInfo commodityInfo, BillDetailCommodityData commodityData) {
    if ((commodityInfo == null) || (commodityData == null))
    {
      return;
    }
    CommodityInfo keys = null;
    long updateTime = System.currentTimeMillis();
    long lastUpdateTime = updateTime;

    if (this.mBillDetailCommodityDataTable.size() >= Config.COMMODITY_CACHE_NUM) {
      Iterator keyIterator = this.mBillDetailCommodityDataTable.keySet().iterator();
      while (keyIterator.hasNext()) {
        CommodityInfo curCommodityInfo = (CommodityInfo)keyIterator.next();

        BillDetailCommodityData curCommodityData = this.mBillDetailCommodityDataTable.get(curCommodityInfo);
        if (curCommodityData.lastUpdateTime < lastUpdateTime) {
          lastUpdateTime = curCommodityData.lastUpdateTime;
          keys = curCommodityInfo;
        }
      }
      this.mBillDetailCommodityDataTable.remove(keys);
      GnntLog.d("QuotationService", "remove " + keys.toString());
    }
    commodityData.lastUpdateTime = updateTime;
    this.mBillDetailCommodityDataTable.put(commodityInfo, commodityData);
  }

  /**
   * Reports only whether the send and receive thread fields are set; the heartbeat thread is not
   * checked.
   */
  public boolean isThreadRunning() {
    return (this.mSendThread != null) && (this.mReceiveThread != null);
  }

  /**
   * A listener equal to one already held by a live reference is not added twice; otherwise it is
   * wrapped in a new WeakReference. Needs mListenerList, which destroy sets to null.
   */
  public void registerQuotationReceiveListener(OnQuotationReceiveListener quotationReceiveListener)
  {
    Iterator listenerIterator = this.mListenerList.iterator();

    while (listenerIterator.hasNext()) {
      WeakReference curListener = (WeakReference)listenerIterator.next();

      if ((curListener.get() != null) && (curListener.get().equals(quotationReceiveListener))) {
        GnntLog.d("QuotationService", "Already registered, connection count:" + this.mListenerList.size());
        return;
      }
    }
    WeakReference listener = new WeakReference(quotationReceiveListener);

    this.mListenerList.add(listener);
    GnntLog.d("QuotationService", "Register listener successful, connection count:" + this.mListenerList.size());
  }

  /**
   * A null listener returns at once; otherwise the first live reference equal to it is removed,
   * and a listener never registered only produces a log line.
   */
  public void unregisterQuotationReceiveListener(OnQuotationReceiveListener quotationReceiveListener) {
    if (quotationReceiveListener == null) {
      return;
    }
    WeakReference weakReference = null;
    if (this.mListenerList != null)
      for (WeakReference curListener : this.mListenerList)
        if ((curListener.get() != null) && (curListener.get().equals(quotationReceiveListener))) {
          weakReference = curListener;
          break;
        }
    if (weakReference != null) {
      this.mListenerList.remove(weakReference);
      GnntLog.d("QuotationService", "Unregister listener successful, connection count:" + this.mListenerList.size());
    }
    else
      GnntLog.d("QuotationService", "Unregister listener failed, can't found the listener");
  }

  /**
   * Receives every response that handleReceiveResponse posts; onReceive runs on the thread of the
   * Handler's Looper.
   */
  public static abstract interface OnQuotationReceiveListener
  {
    public abstract void onReceive(ResponseVO responseVO);
  }

  /**
   * Carries one response from the caller of handleReceiveResponse to the Handler's thread.
   */
  public class DispatchResponseRunnable
    implements Runnable
  {
    private ResponseVO responseVO;

    public DispatchResponseRunnable(ResponseVO responseVO)
    {
      this.responseVO = responseVO;
    }

    /**
     * Delivers to each live listener in registration order; cleared references and a list already
     * nulled by destroy are skipped.
     */
    public void run()
    {
      if ((this.responseVO != null) && (QuotationConnectionService.this.mListenerList != null)) {
        GnntLog.d("QuotationService", "dispatch ResponseVO");
        for (WeakReference listener : QuotationConnectionService.this.mListenerList)
          if (listener != null) {
            QuotationConnectionService.OnQuotationReceiveListener quotationReceiveListener = (QuotationConnectionService.OnQuotationReceiveListener)listener.get();

            if (quotationReceiveListener != null)
              quotationReceiveListener.onReceive(this.responseVO);
          }
      }
    }
  }
}
