/*
 * Reads and writes this module's settings in a private SharedPreferences file. Every key goes
 * through userKey, so each user and market pair has its own values, chosen by what MemoryData
 * holds at the moment of the call. Setters write with apply. Getters default to an empty string,
 * except the order update time, which defaults to null.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.Sale.m6.MemoryData;

/**
 * 本模块的本地配置：上次交易日和市场、订单更新时间、自选商品、搜索历史。
 * 与用户和市场有关的项以"用户_市场"为前缀分开保存
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "saleM6Config";
    private static final String LAST_TRADE_DAY = "lastTradeDay";
    private static final String LAST_MARKET_NAME = "lastMarketName";
    private static final String ORDER_LAST_UPDATE_TIME = "orderLastUpdateTime";
    private static final String SELECTED_COMMODITY = "selectedCommodity";
    private static final String HISTORY_COMMODITY = "historyCommodity";

    private SharedPreferences mPreferences;

    public SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * For example, user u1 and market m2 make lastTradeDay into "u1_m2_lastTradeDay". A call made
     * before MemoryData holds the user and market uses whatever values it has then.
     */
    private String userKey(String key) {
        return MemoryData.getInstance().getUserID() + "_" + MemoryData.getInstance().getMarketID() + "_" + key;
    }

    private void put(String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getLastTradeDay() {
        return mPreferences.getString(userKey(LAST_TRADE_DAY), "");
    }

    public void setLastTradeDay(String tradeDay) {
        put(userKey(LAST_TRADE_DAY), tradeDay);
    }

    public String getLastMarketName() {
        return mPreferences.getString(userKey(LAST_MARKET_NAME), "");
    }

    public void setLastMarketName(String marketName) {
        put(userKey(LAST_MARKET_NAME), marketName);
    }

    public String getOrderLastUpdateTime() {
        // The null default lets callers tell "never saved" from a saved empty string.
        return mPreferences.getString(userKey(ORDER_LAST_UPDATE_TIME), null);
    }

    public void setOrderLastUpdateTime(String updateTime) {
        put(userKey(ORDER_LAST_UPDATE_TIME), updateTime);
    }

    /**
     * 自选商品代码，以";"分隔
     */
    public String getSelectedCommodity() {
        return mPreferences.getString(userKey(SELECTED_COMMODITY), "");
    }

    public void setSelectedCommodity(String commodityIDs) {
        put(userKey(SELECTED_COMMODITY), commodityIDs);
    }

    /**
     * 搜索历史，以";"分隔，tag区分不同的搜索界面
     */
    public String getHistoryCommodity(String tag) {
        // The tag is added to the key name, so tag "A" reads "u1_m2_historyCommodityA". A null tag
        // becomes the text "null".
        return mPreferences.getString(userKey(HISTORY_COMMODITY + tag), "");
    }

    public void setHistoryCommodity(String commodityIDs, String tag) {
        put(userKey(HISTORY_COMMODITY + tag), commodityIDs);
    }
}
