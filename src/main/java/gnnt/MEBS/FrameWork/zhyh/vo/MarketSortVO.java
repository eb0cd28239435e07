/*
 * Holds a trade type and its selected market list, and converts lists of these to and from JSON
 * with Gson. The public fields are what Gson reads and writes by name.
 */
package gnnt.MEBS.FrameWork.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class MarketSortVO {
	
	public static final List<MarketSortVO> getMarketSortListFromJson(String inputStr) {
		
		// Null or empty input returns null without parsing; parse errors are logged and also give
		// null, so callers must handle null.
		if(!TextUtils.isEmpty(inputStr)) {
			
			try {
				Gson gson = new Gson();
		        // The anonymous TypeToken subclass keeps the List<MarketSortVO> element type, so
		        // Gson builds MarketSortVO objects rather than maps.
		        java.lang.reflect.Type listType = new TypeToken<List<MarketSortVO>>() {}.getType();   
		        List<MarketSortVO> MarketSortList = gson.fromJson(inputStr, listType);
		        
		        return MarketSortList;
				
			} catch (Exception e) {
				GnntLog.e(MarketSortVO.class.getSimpleName(), e.getMessage());
			}		
		}
        
        return null;
	}
	
	public static final String getJSONString(List<MarketSortVO> MarketSortList) {
		
		// If serialization fails, the empty string set here is returned.
		String result = "";
		try {
			Gson gson = new Gson();		
	        result = gson.toJson(MarketSortList);
	        
		} catch (Exception e) {
			GnntLog.e(MyCommodityVO.class.getSimpleName(), e.getMessage());
		}        
        
        return result;
	}
	
	public String tradeType;
	public List<String> selectedMarketList;
	
	public int getTradeType() {
		
		// An empty or null tradeType yields Integer.MIN_VALUE as a "not set" value. Non-numeric
		// text throws NumberFormatException, while "2" gives 2.
		if(TextUtils.isEmpty(tradeType)) {
			return Integer.MIN_VALUE;
		}
		
		return Integer.parseInt(tradeType);
	}
}
