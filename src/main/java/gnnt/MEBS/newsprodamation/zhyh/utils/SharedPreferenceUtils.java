/*
 * Keeps the news and notice module's local settings in one private preferences file, one key per
 * setting. Every setter writes with apply, so getters see the new value at once while the disk
 * write happens in the background. Lists are stored as comma-joined strings and split again on
 * read. The other values are plain strings the callers pass, an int or a boolean, each with the
 * default its getter names.
 */
package gnnt.MEBS.newsprodamation.zhyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资讯公告模块的本地设置：搜索历史、版块顺序、公告类型和市场选择、推送设置
 */
public class SharedPreferenceUtils {
    private static final String PREFERENCE_NAME = "np_news_notice";
    /** 搜索历史最多保存的条数 */
    private static final int MAX_HISTORY_SIZE = 3;

    private static final String KEY_NEWS_HISTORY_SEARCH = "news_history_search";
    private static final String KEY_NEWS_MODEL_ID_LIST = "news_model_id_list";
    private static final String KEY_PRODAMATION_TYPE = "prodamation_type";
    private static final String KEY_LAST_SELECTED_MARKET = "last_selected_market";
    private static final String KEY_PRODAMATION_CHOOSE_MARKET = "prodamation_choose_market";
    private static final String KEY_PRODAMATION_UPTIME = "prodamation_uptime";
    private static final String KEY_IS_FIRST_OPEN = "is_first_open";
    private static final String KEY_SELECTED_TYPE = "selected_push_type";
    private static final String KEY_SELECT_PUSH_MARKET = "selected_push_market";

    /**
     * Opened once per instance; every getter and setter reads or writes through it.
     */
    private SharedPreferences mPreferences;

    public SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 添加搜索历史：逗号分隔，新的在后；已有的关键字不重复添加，超过3条时去掉最早的
     */
    public void addNewsHistorySearch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Rebuilds the list from the stored string and skips blank pieces, so an empty store gives
        // an empty list rather than one empty entry. Blankness is tested on the trimmed item, but
        // the item is kept untrimmed.
        List<String> history = new ArrayList<String>();
        for (String item : getNewsHistorySearch().split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                history.add(item);
            }
        }
        // A keyword that is already present keeps its old position; it is not moved to the newest
        // end.
        if (history.contains(key)) {
            return;
        }
        history.add(key);
        // Drops entries from the front, the oldest. Example: stored "a,b,c" plus "d" gives
        // [a,b,c,d]; index 0 is then removed, leaving "b,c,d".
        while (history.size() > MAX_HISTORY_SIZE) {
            history.remove(0);
        }
        mPreferences.edit().putString(KEY_NEWS_HISTORY_SEARCH, TextUtils.join(",", history)).apply();
    }

    public String getNewsHistorySearch() {
        return mPreferences.getString(KEY_NEWS_HISTORY_SEARCH, "");
    }

    public void clearNewsHistorySearch() {
        mPreferences.edit().remove(KEY_NEWS_HISTORY_SEARCH).apply();
    }

    /**
     * @return 用户选择的版块ID（按用户顺序）；从未保存过时为null
     */
    public List<String> getNewsModelIdList() {
        // The null default separates never saved from saved empty. Saving an empty list stores "",
        // which comes back as an empty list, not null.
        String ids = mPreferences.getString(KEY_NEWS_MODEL_ID_LIST, null);
        if (ids == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (ids.length() > 0) {
            // String.split drops trailing empty pieces, so "1,2," reads as [1, 2]. The ArrayList
            // copy lets callers change the returned list.
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }

    public void setNewsModelIdList(List<String> idList) {
        mPreferences.edit().putString(KEY_NEWS_MODEL_ID_LIST, TextUtils.join(",", idList)).apply();
    }

    public String getProdamationType() {
        return mPreferences.getString(KEY_PRODAMATION_TYPE, "");
    }

    public void setProdamationType(String typeJson) {
        mPreferences.edit().putString(KEY_PRODAMATION_TYPE, typeJson).apply();
    }

    /**
     * @return 上次显示的公告市场ID，没有时为-1
     */
    public int getLastSelectedMarket() {
        return mPreferences.getInt(KEY_LAST_SELECTED_MARKET, -1);
    }

    public void setLastSelectedMarket(int marketId) {
        mPreferences.edit().putInt(KEY_LAST_SELECTED_MARKET, marketId).apply();
    }

    /**
     * @return 公告页显示的市场（json），没有选择时为""
     */
    public String getProdamationChooseMarket() {
        return mPreferences.getString(KEY_PRODAMATION_CHOOSE_MARKET, "");
    }

    public void setProdamationChooseMarket(String marketJson) {
        mPreferences.edit().putString(KEY_PRODAMATION_CHOOSE_MARKET, marketJson).apply();
    }

    /**
     * @return 公告类型的时间戳，没有时为""
     */
    public String getProdamationUpTime() {
        return mPreferences.getString(KEY_PRODAMATION_UPTIME, "");
    }

    public void setProdamationUpTime(String upTime) {
        mPreferences.edit().putString(KEY_PRODAMATION_UPTIME, upTime).apply();
    }

    /**
     * @return 是否首次打开公告页
     */
    public boolean isFirstOpen() {
        // Reads true until setIsFirstOpen stores false; nothing in this class sets it back to
        // true.
        return mPreferences.getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    public void setIsFirstOpen() {
        mPreferences.edit().putBoolean(KEY_IS_FIRST_OPEN, false).apply();
    }

    /**
     * @return 推送的公告类型（json），没有时为""
     */
    public String getSelectedType() {
        return mPreferences.getString(KEY_SELECTED_TYPE, "");
    }

    public void setSelectedType(String typeJson) {
        mPreferences.edit().putString(KEY_SELECTED_TYPE, typeJson).apply();
    }

    /**
     * @return 推送的市场（json），没有时为""
     */
    public String getSelectPustMarket() {
        return mPreferences.getString(KEY_SELECT_PUSH_MARKET, "");
    }

    public void setSelectPushMarket(String marketJson) {
        mPreferences.edit().putString(KEY_SELECT_PUSH_MARKET, marketJson).apply();
    }
}
