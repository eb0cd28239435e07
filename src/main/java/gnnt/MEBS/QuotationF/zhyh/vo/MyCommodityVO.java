/*
 * Models a user's watch list for each trade type, where each entry names a market and its
 * commodity IDs. Lists of these records are converted to and from JSON with Gson, logging and
 * swallowing failures.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p> 用户自选 </p>
 */
public class MyCommodityVO {
    public String tradeType;
    public List<MyCommodityMarket> marketList;

    /**
     * Gives Integer.MIN_VALUE for a null or empty tradeType. Any other non-numeric text throws
     * NumberFormatException from parseInt.
     */
    public int getTradeType() {
        if (TextUtils.isEmpty(tradeType)) {
            return Integer.MIN_VALUE;
        }
        return Integer.parseInt(tradeType);
    }

    /**
     * Static nested class, so Gson can build it without an enclosing instance. Its field names are
     * the JSON keys.
     */
    public static class MyCommodityMarket {
        public String marketId;
        public List<String> commodityIdList;
    }

    /**
     * Null comes back both for empty input and for malformed JSON, since the exception leaves the
     * list unset.
     */
    public static final List<MyCommodityVO> getMyCommodityListFromJson(String myCommodityJsonStr) {
        List<MyCommodityVO> myCommodityList = null;

        if (TextUtils.isEmpty(myCommodityJsonStr))
            return myCommodityList;

        try {
            Gson gson = new Gson();
            Type ty = new TypeToken<List<MyCommodityVO>>() {
            }.getType();
            myCommodityList = gson.fromJson(myCommodityJsonStr, ty);
        } catch (Exception e) {
            GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
        }
        return myCommodityList;
    }

    /**
     * An exception during serialisation yields an empty string rather than null.
     */
    public static final String getJSONString(List<MyCommodityVO> myCommodityList) {
        String jsonString = "";

        try {
            Gson gson = new Gson();
            jsonString = gson.toJson(myCommodityList);
        } catch (Exception e) {
            GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
        }
        return jsonString;
    }
}
