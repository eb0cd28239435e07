/*
 * Extends the shared new-purchase reply with a RESULTLIST of listed items. Each ListPurchaseInfo
 * adds previous close, limit-up streak and rise over issue price to the inherited fields.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import java.util.ArrayList;

/**
 * 已上市品种的上市表现
 */
public class ListPurchaseResponseVO extends NewPurchaseResponseVO {
	private ListPurchaseResultList RESULTLIST;

	public ListPurchaseResultList getResultList() {
		return RESULTLIST;
	}

	public class ListPurchaseResultList {
		private ArrayList<ListPurchaseInfo> REC;

		public ArrayList<ListPurchaseInfo> getRecords() {
			return REC;
		}
	}

	public class ListPurchaseInfo extends NewPurchaseInfo {
		private String OLDPRICE;	//昨收
		private String LXZT;		//连续涨停天数
		private String ZF;			//较发行价涨幅（%）

		/**
		 * NewPurchaseInfo declares FXJ protected and gives no getter for it, so this subclass
		 * exposes it.
		 */
		public String getFXJ() {
			return FXJ;
		}

		public String getOldPrice() {
			return OLDPRICE;
		}

		public String getlXZT() {
			return LXZT;
		}

		public String getZF() {
			return ZF;
		}
	}
}
