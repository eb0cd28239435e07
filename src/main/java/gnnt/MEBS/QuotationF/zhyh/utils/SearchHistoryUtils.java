/*
 * Keeps a most-recent-first search history in memory, loaded once from the user's preferences when
 * the object is built. addHistory changes only the in-memory list; saveHistory must be called to
 * persist it, while cleanHistory clears both memory and storage at once. On load, entries whose
 * marketId is unknown to QuotationManager are dropped.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {

    private static final int MAX_SIZE = 10;

    private SharedPreferenceUtils mSharedUtils;
    /**
     * Newest entry at index 0. The list is returned live by getHistoryList, so outside changes are
     * what saveHistory writes.
     */
    private List<SearchHistory> mList;

    public SearchHistoryUtils(Context ctx) {
        mSharedUtils = new SharedPreferenceUtils(ctx);
        // getHistoryListFromJson yields null for an empty or unparsable string.
        mList =  getHistoryListFromJson(mSharedUtils.getSearchHistoryString());
        QuotationManager quotationManager = QuotationManager.getInstance();
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            // 过滤掉无效市场的历史记录
            for(int i = mList.size()-1; i >=0; i--){
                if(quotationManager.getMarketInfoById(mList.get(i).marketId) == null){
                    mList.remove(i);
                }
            }
        }
    }

    public List<SearchHistory> getHistoryList(){
        return mList;
    }

    public void addHistory(SearchHistory history){
        if(history == null){
            return;
        }
        // Matching relies on SearchHistory's equals. An entry already at index 0 is left in place.
        int index = mList.indexOf(history);
        if(index < 0){ // 不存在
            mList.add(0, history);
        } else if(index > 0){ // 存在，非首条的
            mList.remove(index);
            mList.add(0, history);
        }
        // 最大数量限制
        if(mList.size() > MAX_SIZE){
            // Each add grows the list by at most one, so a list that held ten entries drops only
            // the eleventh, oldest one.
            for(int i = MAX_SIZE; i < mList.size(); i++){
                mList.remove(i);
            }
        }
    }

    public void saveHistory(){
        String listJsonString = "";
        try{
            // If serialization throws, the empty string is still written, which clears the stored
            // history.
            listJsonString = new Gson().toJson(mList);
        }catch (Exception e){
            GnntLog.e(SearchHistory.class.getSimpleName(), e.getMessage());
        }
        mSharedUtils.setSearchHistoryString(listJsonString);
    }

    public void cleanHistory(){
        mList.clear();
        mSharedUtils.setSearchHistoryString("");
    }

    public static final List<SearchHistory> getHistoryListFromJson(String jsonString){
        if(!TextUtils.isEmpty(jsonString)){
            try{
                return new Gson().fromJson(jsonString, new TypeToken<List<SearchHistory>>(){}.getType());
            }catch (Exception e){
                GnntLog.e(SearchHistoryUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return null;
    }
}
