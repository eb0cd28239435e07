/*
 * Holds the list of varieties waiting for subscription. It reuses the new-subscription reply and
 * adds RESULTLIST, whose REC nodes each become a WillPurchaseInfo. Each record carries the
 * inherited record fields plus the total subscribed amount, the stock-in amount and the
 * subscription date.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 待申购品种列表
 */
public class WillPurchaseResponseVO extends NewPurchaseResponseVO {
	private WillPurchaseResultList RESULTLIST;

	public WillPurchaseResultList getResultList() {
		return RESULTLIST;
	}

	public class WillPurchaseResultList {
		private ArrayList<WillPurchaseInfo> REC;

		public ArrayList<WillPurchaseInfo> getRecords() {
			return REC;
		}
	}

	public class WillPurchaseInfo extends NewPurchaseInfo {
		private String PURCHASECOUNT;	//申购总量
		private String RKCOUNT;			//入库量
		private String SGTIME;			//申购日期

		/**
		 * Converts the inherited FXJ text to a Double on each call.
		 */
		public Double getFXJ() {
			return StrConvertTool.strToDouble(FXJ);
		}

		public String getPurchaseCount() {
			return PURCHASECOUNT;
		}

		public String getRKCount() {
			return RKCOUNT;
		}

		public String getSGTime() {
			return SGTIME;
		}
	}
}
