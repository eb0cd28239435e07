/*
 * Stores a String-to-String map as one JSON string under the current user's name-cache preference
 * key, using SharedPreferenceUtils for storage and Gson for conversion. Reading always yields a
 * usable map, and writing an empty map stores an empty string.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class MyCommodityNameUtil {

    public static Map<String, String> getNameCacheMap(Context context){
        String ncsString = new SharedPreferenceUtils(context).getNameCacheString();
        Map<String, String> ncsList = null;
        if (!TextUtils.isEmpty(ncsString)) {
            try {
                // Malformed JSON is caught and treated like an absent value.
                ncsList = new Gson().fromJson(ncsString, new TypeToken<Map<String, String>>(){}.getType());
            } catch (Exception e) {
                ncsList = null;
            }
        }
        // Gson returns null for the text "null", so this fallback also covers that case; callers
        // never receive null.
        if (ncsList == null) {
            ncsList = new HashMap<>();
        }
        return ncsList;
    }

    public static void setNameCacheMap(Context context,Map<String, String> ncsList) {
        String ncsString = "";
        // A null or empty map is saved as "", which getNameCacheMap reads back as an empty map.
        if (null != ncsList && !ncsList.isEmpty()) {
            try {
                ncsString = new Gson().toJson(ncsList);
            } catch (Exception e) {
                ncsString = "";
            }
        }
        new SharedPreferenceUtils(context).setNameCacheString(ncsString);
    }

}
