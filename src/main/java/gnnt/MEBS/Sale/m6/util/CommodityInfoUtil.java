/*
 * Holds lookup tables that turn numeric status codes into localized display text, plus helpers
 * that read the commodity map from the MemoryData singleton. init must run with a Context before
 * any of the static lists is passed to getValueByID, since they stay null until then.
 * getCommodityList and getCommodityNameByID read the shared map on each call, so they reflect
 * whatever MemoryData holds at that moment.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.StateItem;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommodityInfoUtil {
	/**
	 * Each list pairs an id with resource text; getValueByID matches on the id, not on the
	 * position in the list.
	 */
	public static List<StateItem> BS_STATELIST;
	public static List<StateItem> ORDER_STATELIST;
	public static List<StateItem> TRUST_APPLY_STATUS;
	public static List<StateItem> PURCHASE_STATUS;
	public static List<StateItem> DELIVERY_STATUS;
	public static List<StateItem> TRANSFER_STATUS;
	
	public static void init(Context context) {
		// Each call builds new lists and replaces the static references, so code holding an
		// earlier list keeps the old text.
		BS_STATELIST = new ArrayList<StateItem>();
		BS_STATELIST.add(new StateItem(1, context.getString(R.string.sm6_buy)));
		BS_STATELIST.add(new StateItem(2, context.getString(R.string.sm6_sell)));
		
		ORDER_STATELIST = new ArrayList<StateItem>();
		ORDER_STATELIST.add(new StateItem(1, context.getString(R.string.sm6_order_state1)));
		ORDER_STATELIST.add(new StateItem(2, context.getString(R.string.sm6_order_state2)));
		ORDER_STATELIST.add(new StateItem(3, context.getString(R.string.sm6_order_state3)));
		// Ids and resource names differ here: id 4 shows sm6_order_state5 and id 5 shows
		// sm6_order_state6.
		ORDER_STATELIST.add(new StateItem(4, context.getString(R.string.sm6_order_state5)));
		ORDER_STATELIST.add(new StateItem(5, context.getString(R.string.sm6_order_state6)));
		
		TRUST_APPLY_STATUS = new ArrayList<StateItem>();
		TRUST_APPLY_STATUS.add(new StateItem(0, context.getString(R.string.sm6_trust_apply_status0)));
		TRUST_APPLY_STATUS.add(new StateItem(1, context.getString(R.string.sm6_trust_apply_status1)));
		TRUST_APPLY_STATUS.add(new StateItem(2, context.getString(R.string.sm6_trust_apply_status2)));
		TRUST_APPLY_STATUS.add(new StateItem(3, context.getString(R.string.sm6_trust_apply_status3)));
		TRUST_APPLY_STATUS.add(new StateItem(4, context.getString(R.string.sm6_trust_apply_status4)));
		TRUST_APPLY_STATUS.add(new StateItem(5, context.getString(R.string.sm6_trust_apply_status5)));
		
		PURCHASE_STATUS = new ArrayList<StateItem>();
		PURCHASE_STATUS.add(new StateItem(1, context.getString(R.string.sm6_purchase_status1)));
		PURCHASE_STATUS.add(new StateItem(2, context.getString(R.string.sm6_purchase_status2)));
		PURCHASE_STATUS.add(new StateItem(3, context.getString(R.string.sm6_purchase_status3)));
		PURCHASE_STATUS.add(new StateItem(4, context.getString(R.string.sm6_purchase_status4)));
		PURCHASE_STATUS.add(new StateItem(5, context.getString(R.string.sm6_purchase_status5)));
		
		DELIVERY_STATUS = new ArrayList<StateItem>();
		DELIVERY_STATUS.add(new StateItem(0, context.getString(R.string.sm6_delivery_status0)));
		DELIVERY_STATUS.add(new StateItem(1, context.getString(R.string.sm6_delivery_status1)));
		DELIVERY_STATUS.add(new StateItem(2, context.getString(R.string.sm6_delivery_status2)));

		TRANSFER_STATUS = new ArrayList<StateItem>();
		TRANSFER_STATUS.add(new StateItem(0, context.getString(R.string.sm6_transfer_status0)));
		// Likewise, id 1 shows sm6_transfer_status2 and id 2 shows sm6_transfer_status1.
		TRANSFER_STATUS.add(new StateItem(1, context.getString(R.string.sm6_transfer_status2)));
		TRANSFER_STATUS.add(new StateItem(2, context.getString(R.string.sm6_transfer_status1)));
	}
	
	/**
	 * 获取品种列表
	 * @param containWillDelisting 是否包含即将下架品种
	 * @return 品种列表
	 */
	public static List<CommodityBasicInfo> getCommodityList(boolean containWillDelisting) {
		HashMap<String, CommodityQueryRepVO.M_CommodityInfo> infoMap = MemoryData.getInstance().getCommodityMap();
		List<CommodityBasicInfo> resultList = new ArrayList<CommodityBasicInfo>();
		if(infoMap != null) {
			for(String comID : infoMap.keySet()) {
				CommodityQueryRepVO.M_CommodityInfo com = infoMap.get(comID);
				// Status 1 is always dropped, and status 2 is dropped only when
				// containWillDelisting is false; with A at status 0, B at 1 and C at 2, false
				// yields A alone and true yields A and C.
				if(com.getStatus() == 1) continue;
				if(!containWillDelisting && com.getStatus() == 2) continue;
				resultList.add(new CommodityBasicInfo(comID, com.getCommodityName()));
			}
			// HashMap key order is arbitrary, so sorting by CommodityBasicInfo's own ordering
			// fixes the result order; a null map gives an empty list, not null.
			Collections.sort(resultList);
		}
		return resultList;
	}
	
	public static String getValueByID(List<StateItem> list, int id) {
		for(int i=0; i<list.size(); i++) {
			StateItem item = list.get(i);
			if(item.getID() ==  id)
				return item.getValue();
		}
		// An id not in the list gives an empty string rather than null; a null list throws.
		return "";
	}
	
	public static String getCommodityNameByID(String commodityID) {
		HashMap<String, CommodityQueryRepVO.M_CommodityInfo> infoMap = MemoryData.getInstance().getCommodityMap();
		// A missing map and an unknown id both give an empty string.
		if(infoMap == null) return "";
		CommodityQueryRepVO.M_CommodityInfo com = infoMap.get(commodityID);
		if(com != null) 
			return com.getCommodityName();
		return "";
	}
}
