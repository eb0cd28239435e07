/*
 * Describes, for each trade type, an ordered list of board IDs. Lists of these records are
 * converted to and from JSON with Gson, and both conversions log and swallow any exception instead
 * of throwing.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p> 板块排序 </p>
 */
public class MarketSortVO {
    public String tradeType;
    public List<String> selectedMarketList; // 板块ID

    /**
     * Returns Integer.MIN_VALUE when tradeType is null or empty. Any other non-numeric text makes
     * parseInt throw NumberFormatException.
     */
    public int getTradeType() {
        if (TextUtils.isEmpty(tradeType)) {
            return Integer.MIN_VALUE;
        }
        return Integer.parseInt(tradeType);
    }

    /**
     * Returns null for null or empty input, and also when Gson throws, because the list is then
     * never assigned. Callers must check for null.
     */
    public static final List<MarketSortVO> getMarketSortListFromJson(String marketSortJsonStr) {
        List<MarketSortVO> marketSortList = null;

        if (TextUtils.isEmpty(marketSortJsonStr))
            return marketSortList;

        try {
            Gson gson = new Gson();
            Type ty = new TypeToken<List<MarketSortVO>>() {
            }.getType();
            marketSortList = gson.fromJson(marketSortJsonStr, ty);
        } catch (Exception e) {
            GnntLog.e(MarketSortVO.class.getSimpleName(), e.getMessage());
        }
        return marketSortList;
    }

    /**
     * Returns an empty string if serialisation throws. A null list serialises as the text "null".
     */
    public static final String getJSONString(List<MarketSortVO> MarketSortList) {
        String jsonString = "";

        try {
            Gson gson = new Gson();
            jsonString = gson.toJson(MarketSortList);
        } catch (Exception e) {
            GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
        }
        return jsonString;
    }

}
