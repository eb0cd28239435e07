/*
 * Wraps one private SharedPreferences file for framework data: cached market, combined-market and
 * member JSON strings, the welcome ad index, the pins code, and economic-observation choices.
 * Every setter writes through commit, so the value is stored when the setter returns. Getters fall
 * back to an empty string, 0 or -1 for keys that were never written.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的本地存储：市场、综合市场、会员列表（JSON）、欢迎页广告序号、pins码、经济观察的会员选择
 */
public class SharedPreferenceUtils {
    /**
     * This is the preference file name; changing it would leave all values saved under the old
     * name unread.
     */
    private static final String SHARE_NAME = "zhyh_framework";
    private static final String KEY_MARKET_INFO = "marketInfo";
    private static final String KEY_ZH_MARKET_INFO = "zhMarketInfo";
    private static final String KEY_ALL_MEMBER_INFO = "allMemberInfo";
    private static final String KEY_WELCOME_AD_INDEX = "welcomeADIndex";
    private static final String KEY_PINS_CODE = "pinsCode";
    private static final String KEY_ECONOMIC_OBSERVATION_MARKET = "economicObservationMarket";
    /**
     * Key for the economic-observation member ID written by setLastSelectedMarket.
     */
    private static final String KEY_LAST_SELECTED_MARKET = "lastSelectedMarket";

    /**
     * Fetched once in the constructor; every accessor reads or writes this same file.
     */
    private SharedPreferences mSharedPreferences;

    public SharedPreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so a call from the UI thread waits
        // until the write finishes.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public String getMarketInfo() {
        // An empty string means no market JSON has been cached yet.
        return mSharedPreferences.getString(KEY_MARKET_INFO, "");
    }

    public void setMarketInfo(String marketInfoJson) {
        putString(KEY_MARKET_INFO, marketInfoJson);
    }

    public String getZHMarketInfo() {
        return mSharedPreferences.getString(KEY_ZH_MARKET_INFO, "");
    }

    public void setZHMarketInfo(String zhMarketInfoJson) {
        putString(KEY_ZH_MARKET_INFO, zhMarketInfoJson);
    }

    public String getAllMemberInfoJson() {
        return mSharedPreferences.getString(KEY_ALL_MEMBER_INFO, "");
    }

    public void setAllMemberInfoJson(String allMemberInfoJson) {
        putString(KEY_ALL_MEMBER_INFO, allMemberInfoJson);
    }

    public int getWelcomeADIndex() {
        // Defaults to 0 when no index was ever saved.
        return mSharedPreferences.getInt(KEY_WELCOME_AD_INDEX, 0);
    }

    public void setWelcomeADIndex(int index) {
        // Uses putInt, so this key must always be read back with getInt; reading it as a string
        // would throw ClassCastException.
        mSharedPreferences.edit().putInt(KEY_WELCOME_AD_INDEX, index).commit();
    }

    public String getPinsCode() {
        return mSharedPreferences.getString(KEY_PINS_CODE, "");
    }

    public void setPinsCode(String pinsCode) {
        putString(KEY_PINS_CODE, pinsCode);
    }

    /**
     * 经济观察选择的会员列表（JSON），未选择时为空串
     */
    public String getEconomicObservationMarket() {
        return mSharedPreferences.getString(KEY_ECONOMIC_OBSERVATION_MARKET, "");
    }

    public void setEconomicObservationMarket(String marketJson) {
        putString(KEY_ECONOMIC_OBSERVATION_MARKET, marketJson);
    }

    /**
     * 经济观察最后查看的会员号，没有时为-1
     */
    public int getLastSelectedMarket() {
        return mSharedPreferences.getInt(KEY_LAST_SELECTED_MARKET, -1);
    }

    public void setLastSelectedMarket(int memberID) {
        // Stored as an int like the ad index, so it too must be read back with getInt.
        mSharedPreferences.edit().putInt(KEY_LAST_SELECTED_MARKET, memberID).commit();
    }
}
