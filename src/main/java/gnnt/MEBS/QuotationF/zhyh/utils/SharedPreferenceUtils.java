package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one private preferences file in which nearly every key is prefixed with the current user
 * id, giving each user separate quotation settings. Each getter or setter first calls
 * refreshUserId, then reads or commits synchronously. The my-commodity methods do a full
 * read-modify-write of a JSON tree: trade type entries holding markets, which hold commodity id
 * lists.
 */
public class SharedPreferenceUtils {

    /*-------------------------------------- 常量 --------------------------------------*/
    public static final String REGULAR_EXPRESSION = ";";

    /*-------------------------------------- Shared中用到的key --------------------------------------*/
    private static final String SHARE_NAME = "QuotationFSharedPreferences";
    /**
     * Keys are concatenated after mUserId. If the id is still null, Java string concatenation
     * yields a key such as "nulltitle", so data saved before the id is known lives under a
     * separate "null" prefix.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_MY_COMMODITY = "myCommodity";
    private static final String KEY_MARKET_SORT = "marketSort";
    private static final String KEY_LAST_CHECKED_MARKET_ID = "lastCheckedMarketId";
    private static final String KEY_LAST_CHECKED_TYPE = "lastCheckedType";
    private static final String KEY_KLINE_CYCLE = "kLineCycle";
    private static final String KEY_KLINE_INDICATOR = "kLineIndicator";
    private static final String KEY_KLINE_TYPE = "kLineType";
    private static final String KEY_ASK_DATA_FOR_TIME_SPACE = "askDataForTimeSpaceNew";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_COLOR_STYLE = "colorStyle";
    /**
     * Used without the user prefix, so this flag is shared by all users of the device.
     */
    private static final String IS_FIRST_GO_MINLINE = "isFirstGoMinLine";
    private static final String KEY_NAME_CACHE = "nameCache";

    // 我的商品添加最大数
    private static final int MY_COMMODITY_MAX_SIZE = 100;

    /*-------------------------------------- 变量 --------------------------------------*/
    private SharedPreferences mSharedPreferences;
    /**
     * Filled in the constructor or lazily by refreshUserId; may stay null.
     */
    private String mUserId;

    /*-------------------------------------- 构造函数 & 初始化 --------------------------------------*/
    public SharedPreferenceUtils(Context ctx) {
        mSharedPreferences = ctx.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // 获取用户ID
        try {
            // Any exception here leaves mUserId null. refreshUserId tries again before each keyed
            // access.
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        } catch (Exception e) {

        }
    }

    /*-------------------------------------- 取和存数据方法 --------------------------------------*/
    // 标题
    public int[] getTitleArray() {
        refreshUserId();
        String titles = mSharedPreferences.getString(mUserId + KEY_TITLE, "");
        if (TextUtils.isEmpty(titles)) {
            return TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        }
        // Example: "3;1;2" gives {3, 1, 2}. A value such as ";;" splits to a zero-length array and
        // falls back to the defaults. A non-numeric piece makes parseInt throw
        // NumberFormatException.
        String[] arr = titles.split(REGULAR_EXPRESSION);
        int titleArr[];
        if (arr == null || arr.length == 0) {
            titleArr = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        } else {
            titleArr = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                titleArr[i] = Integer.parseInt(arr[i]);
            }
        }
        return titleArr;
    }

    public void setTitleArray(String[] titleArr) {
        if (titleArr == null || titleArr.length == 0) {
            return;
        }
        // Joins {"3","1","2"} into "3;1;2". Each element must be integer text, or getTitleArray
        // fails when reading it back.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < titleArr.length; i++) {
            stringBuffer.append(titleArr[i]);
            if (i < titleArr.length - 1) {
                stringBuffer.append(REGULAR_EXPRESSION);
            }
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        //保存标题顺序
        editor.putString(mUserId + KEY_TITLE, stringBuffer.toString());
        // commit writes synchronously, and its result is ignored here.
        editor.commit();
    }

    // 我的商品String值
    public String getMyCommodityString() {
        refreshUserId();
        // Returns null when nothing was ever stored for this user.
        return mSharedPreferences.getString(mUserId + KEY_MY_COMMODITY, null);
    }
    public boolean setMyCommodityString(String myCommodityString) {
        // A null argument is stored as "".
        if (TextUtils.isEmpty(myCommodityString)) {
            myCommodityString = "";
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MY_COMMODITY, myCommodityString);
        return editor.commit();
    }
    // 我的商品对象列表
    public List<MyCommodityVO> getMyCommodityVOList() {
        String myCommodityString = getMyCommodityString();
        List<MyCommodityVO> myCommodityList = null;
        if (!TextUtils.isEmpty(myCommodityString)) {
            // Parsing is delegated to MyCommodityVO. The result is null when nothing is stored.
            myCommodityList = MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
        }
        return myCommodityList;
    }
    public boolean setMyCommodityVOList(List<MyCommodityVO> myCommodityList) {
        String listString = "";
        // An empty list is stored as "", so getMyCommodityVOList returns null afterwards rather
        // than an empty list.
        if (null != myCommodityList && myCommodityList.size() > 0) {
            listString = MyCommodityVO.getJSONString(myCommodityList);
        }
        return setMyCommodityString(listString);
    }
    // 新增我的商品
    // 返回有效的提示语id
    public int addMyCommodity(int tradeType, String marketId, String commodityId) {
        // A missing market or commodity id returns the failure message id and writes nothing.
        if (!TextUtils.isEmpty(marketId) && !TextUtils.isEmpty(commodityId)) {
            List<MyCommodityVO> myCommodityList = getMyCommodityVOList();
            if (myCommodityList == null) {
                myCommodityList = new ArrayList<>();
            } else {
                // 判断是否到达了最大数量
                int size = 0;
                // The limit counts commodity ids across all trade types and markets together.
                for (MyCommodityVO commodityType : myCommodityList) {
                    if (null != commodityType.marketList) {
                        for (MyCommodityVO.MyCommodityMarket commodityMarket : commodityType.marketList) {
                            if (null != commodityMarket.commodityIdList) {
                                size += commodityMarket.commodityIdList.size();
                            }
                        }
                    }
                }
                // The limit is checked before duplicates. With 100 ids stored, adding one that is
                // already present still returns the max message.
                if (size >= MY_COMMODITY_MAX_SIZE) {
                    return R.string.hq_my_commodity_add_max;
                }
            }
            MyCommodityVO myCommodityType = null;
            for (MyCommodityVO findType : myCommodityList) {
                if (findType.getTradeType() == tradeType) {
                    myCommodityType = findType;
                    break;
                }
            }
            if (myCommodityType == null) {
                myCommodityType = new MyCommodityVO();
                // New trade type entries store the type as decimal text, so 3 becomes "3".
                myCommodityType.tradeType = String.valueOf(tradeType);
                myCommodityList.add(myCommodityType);
            }
            // 查找市场列表
            List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityType.marketList;
            MyCommodityVO.MyCommodityMarket commodityMarket = null;
            if (marketList != null) {
                // Only the first market with this id under the chosen trade type is used.
                for (MyCommodityVO.MyCommodityMarket findMarket : myCommodityType.marketList) {
                    if (TextUtils.equals(marketId, findMarket.marketId)) {
                        commodityMarket = findMarket;
                        break;
                    }
                }
            } else {
                marketList = new ArrayList<>();
                myCommodityType.marketList = marketList;
            }
            if (commodityMarket == null) {
                commodityMarket = new MyCommodityVO.MyCommodityMarket();
                commodityMarket.marketId = marketId;
                marketList.add(commodityMarket);
            }
            // 查找品种列表
            List<String> commodities = commodityMarket.commodityIdList;
            if (commodities == null) {
                commodities = new ArrayList<>();
                commodityMarket.commodityIdList = commodities;
            }
            // A duplicate is not added again, but the list is still rewritten and success is
            // returned.
            if (!commodities.contains(commodityId)) {
                commodities.add(commodityId);
            }
            // The whole tree is re-serialized and committed. Its boolean result is ignored, so
            // success is returned even if the commit fails.
            setMyCommodityVOList(myCommodityList);
            return R.string.hq_my_commodity_add_success;
        }
        return R.string.hq_my_commodity_add_fail;
    }
    // 删除我的商品
    public boolean deleteMyCommodity(String marketId, String commodityId) {
        if (!TextUtils.isEmpty(marketId) && !TextUtils.isEmpty(commodityId)) {
            List<MyCommodityVO> myCommodityList = getMyCommodityVOList();
            if (myCommodityList == null) {
                return false;
            }
            boolean marketFound = false;
            for (MyCommodityVO findType : myCommodityList) {
                // 查找市场列表
                List<MyCommodityVO.MyCommodityMarket> marketList = findType.marketList;
                if (marketList != null) {
                    for (MyCommodityVO.MyCommodityMarket findMarket : findType.marketList) {
                        // Markets with this ID are checked under every trade type until the
                        // commodity is removed.
                        if (TextUtils.equals(marketId, findMarket.marketId)) {
                            // 查找品种列表
                            List<String> commodities = findMarket.commodityIdList;
                            // remove(Object) removes the first equal id and reports whether one
                            // was present.
                            if (commodities != null && commodities.remove(commodityId)) {
                                if (commodities.isEmpty()) {
                                    // Removing from marketList while iterating it is followed at
                                    // once by a return, so the loop never advances after the
                                    // change. Emptied trade type entries are kept.
                                    marketList.remove(findMarket);
                                }
                                // Only the first list that contains the commodity is changed; the
                                // method returns the commit result.
                                return setMyCommodityVOList(myCommodityList);
                            } else {
                                // This only records that the market exists. If no list contains
                                // the commodity, the method returns true without writing anything.
                                marketFound = true;
                            }
                        }
                    }
                }
            }
            return marketFound;
        }
        return false;
    }
    // 是否是我的商品
    public boolean isMyCommodity(String marketId, String commodityId) {
        String myCommodityString = getMyCommodityString();
        if (TextUtils.isEmpty(myCommodityString)) {
            return false;
        }
        // Parses the raw string directly instead of calling getMyCommodityVOList.
        List<MyCommodityVO> myCommodityList = MyCommodityVO.getMyCommodityListFromJson(myCommodityString);
        if (myCommodityList != null && !myCommodityList.isEmpty()) {
            // 先循环市场列表，找出对应的市场
            for (MyCommodityVO myCommodityType : myCommodityList) {
                if (myCommodityType.marketList != null && !myCommodityType.marketList.isEmpty()) {
                    for (MyCommodityVO.MyCommodityMarket myCommodityMarket : myCommodityType.marketList) {
                        // The first market with this id, in any trade type, decides the answer.
                        // Later markets with the same id are not consulted.
                        if (TextUtils.equals(myCommodityMarket.marketId, marketId)) {
                            return myCommodityMarket.commodityIdList.contains(commodityId);
                        }
                    }
                }
            }
        }
        return false;
    }

    // 请求数据的时间间隔
    public int getAskDataForTimeSpace() {
        refreshUserId();
        // Returns 1000 until a value is stored for this user.
        return mSharedPreferences.getInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, 1000);
    }

    public void setAskDataForTimeSpace(int timeSpaceInt) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_ASK_DATA_FOR_TIME_SPACE, timeSpaceInt);
        editor.commit();
    }

    // 市场排序
    public boolean setMarketSort(List<MarketSortVO> marketSortList){
        String sortListString = "";
        if (null != marketSortList && marketSortList.size() > 0) {
            // An empty list is stored as "", so getMarketSortList then returns null.
            sortListString = MarketSortVO.getJSONString(marketSortList);
        }
        return setMarketSortString(sortListString);
    }
    public List<MarketSortVO> getMarketSortList(){
        String marketSortString = getMarketSortString();
        List<MarketSortVO> sortList = null;
        if (!TextUtils.isEmpty(marketSortString)) {
            sortList = MarketSortVO.getMarketSortListFromJson(marketSortString);
        }
        return sortList;
    }
    public String getMarketSortString(){
        refreshUserId();
        // Returns null when nothing was stored.
        return mSharedPreferences.getString(mUserId + KEY_MARKET_SORT, null);
    }
    public boolean setMarketSortString(String marketSortString){
        if (TextUtils.isEmpty(marketSortString)) {
            marketSortString = "";
        }
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_MARKET_SORT, marketSortString);
        return editor.commit();
    }

    // 最后一次查看的市场
    public String getLastCheckedMarketId(){
        refreshUserId();
        // Defaults: "" for the market id and -1 for the type below, until set for this user.
        return mSharedPreferences.getString(mUserId + KEY_LAST_CHECKED_MARKET_ID, "");
    }
    public int getLastCheckedType(){
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_LAST_CHECKED_TYPE, -1);
    }
    public void setLastCheckedMarketId(String marketId){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_LAST_CHECKED_MARKET_ID, marketId);
        editor.commit();
    }
    public void setLastCheckedType(int marketType){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_LAST_CHECKED_TYPE, marketType);
        editor.commit();
    }

    // 是否是首次进入分时界面
    public void setIsFirstGoMinLine(boolean isFirstGoMinLine){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IS_FIRST_GO_MINLINE, isFirstGoMinLine);
        editor.commit();
    }
    public boolean getIsFirstGoMinLine(){
        // Defaults to true until set once for the device.
        return mSharedPreferences.getBoolean(IS_FIRST_GO_MINLINE, true);
    }

    // k线周期
    public void setKLineCycle(int cycle){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_CYCLE, cycle);
        editor.commit();
    }
    public int getKLineCycle(){
        refreshUserId();
        // Stored defaults in the K-line and color getters apply only until the matching setter
        // stores a value for this user.
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_CYCLE, 1);
    }

    // k线指标
    public void setKLineIndicator(int indicator){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_INDICATOR, indicator);
        editor.commit();
    }
    public int getKLineIndicator(){
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_INDICATOR, 22);
    }

    // k线种类
    public void setKLineType(int type){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_KLINE_TYPE, type);
        editor.commit();
    }
    public int getKLineType(){
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_KLINE_TYPE, 1);
    }

    // 涨跌颜色
    public void setColorStyle(int colorStyle){
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(mUserId + KEY_COLOR_STYLE, colorStyle);
        editor.commit();
    }
    public int getColorStyle(){
        refreshUserId();
        return mSharedPreferences.getInt(mUserId + KEY_COLOR_STYLE, 0);
    }

    // 搜索历史
    public String getSearchHistoryString() {
        refreshUserId();
        // An empty string means no history; SearchHistoryUtils treats it as an empty list.
        return mSharedPreferences.getString(mUserId + KEY_SEARCH_HISTORY, "");
    }
    public boolean setSearchHistoryString(String historyString) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_SEARCH_HISTORY, historyString);
        return editor.commit();
    }

    // 交易品种名称缓存
    public String getNameCacheString() {
        refreshUserId();
        // Defaults to "", which MyCommodityNameUtil reads as an empty map.
        return mSharedPreferences.getString(mUserId + KEY_NAME_CACHE, "");
    }
    public boolean setNameCacheString(String historyString) {
        refreshUserId();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(mUserId + KEY_NAME_CACHE, historyString);
        return editor.commit();
    }

    /*-------------------------------------- 私有方法 --------------------------------------*/
    private void refreshUserId() {
        // Once a non-empty id is cached, it is kept for the life of this instance.
        if (TextUtils.isEmpty(mUserId)) {
            // Without start info, the id stays null and keys use the "null" prefix.
            if (QuotationManager.getInstance().getQuotationStartInfo() == null) {
                return;
            }
            mUserId = QuotationManager.getInstance().getQuotationStartInfo().getUserID();
        }
    }

}
