/*
 * Extends the shared new-purchase reply with a RESULTLIST of items being subscribed. Each item
 * adds a total quantity and start and end dates to the inherited fields.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import java.util.ArrayList;

/**
 * 申购中品种列表
 */
public class PurchasingResponseVO extends NewPurchaseResponseVO {
	private PurchasingResultList RESULTLIST;

	public PurchasingResultList getResultList() {
		return RESULTLIST;
	}

	public class PurchasingResultList {
		private ArrayList<PurchasingInfo> REC;

		public ArrayList<PurchasingInfo> getRecords() {
			return REC;
		}
	}

	public class PurchasingInfo extends NewPurchaseInfo {
		private String PURCHASECOUNT;	//申购总量
		private String STARTTIME;		//申购开始日期
		private String ENDTIME;			//申购结束日期

		/**
		 * Reads the protected FXJ of NewPurchaseInfo, which has no getter of its own.
		 */
		public String getFXJ() {
			return FXJ;
		}

		public String getPurchaseCount() {
			return PURCHASECOUNT;
		}

		public String getStartTime() {
			return STARTTIME;
		}

		public String getEndTime() {
			return ENDTIME;
		}
	}
}
