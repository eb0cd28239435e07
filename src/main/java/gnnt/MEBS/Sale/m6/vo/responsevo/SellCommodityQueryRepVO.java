/*
 * Models the reply to a sell-commodity query. RESULT carries the return code, the message, a
 * counter C and an RP value, and RESULTLIST carries the REC list of SellCommodityInfo rows. Each
 * row stores its quotes as strings and converts them on every getter call with the gnntUtil
 * StrConvertTool, turning prices into doubles and quantities into ints. Rows sort by the text of
 * their commodity ID.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SellCommodityQueryRepVO extends RepVO {
	private SellCommodityQueryResult RESULT;
	private SellCommodityQueryResultList RESULTLIST;

	public SellCommodityQueryResult getResult() {
		return RESULT;
	}

	public SellCommodityQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class SellCommodityQueryResult {
		private String RP;
		private String C;
		private String RETCODE;
		private String MESSAGE;

		public SellCommodityQueryResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Parses C as a long on every call, whereas getReload returns RP unconverted.
		 */
		public long getCounter() {
			return StrConvertTool.strToLong(C);
		}

		public String getReload() {
			return RP;
		}
	}

	public class SellCommodityQueryResultList {
		private ArrayList<SellCommodityQueryRepVO.SellCommodityInfo> REC;

		public SellCommodityQueryResultList() {
		}

		public ArrayList<SellCommodityQueryRepVO.SellCommodityInfo> getSellCommodityInfoList() {
			return REC;
		}
	}

	/**
	 * Inner, non-static class, so each row needs an enclosing SellCommodityQueryRepVO instance.
	 */
	public class SellCommodityInfo implements Comparable<SellCommodityInfo> {
		private String COI;
		private String CON;
		private String HP;
		private String LP;
		private String MQ;
		private String Q;
		private String BHP;
		private String BLP;
		private String BQ;
		private String BHPC;
		private String SLPC;

		public SellCommodityInfo() {
		}

		public String getCommodityID() {
			return this.COI;
		}

		public String getCommodityName() {
			return this.CON;
		}

		public double getSellLowestPrice() {
			return StrConvertTool.strToDouble(this.LP);
		}

		public double getSellHighestPrice() {
			return StrConvertTool.strToDouble(this.HP);
		}

		public int getSellQuantity() {
			return StrConvertTool.strToInt(this.Q);
		}

		public int getMinChangeQTY() {
			return StrConvertTool.strToInt(this.MQ);
		}

		public double getBuyLowestPrice() {
			return StrConvertTool.strToDouble(this.BLP);
		}

		public double getBuyHighestPrice() {
			return StrConvertTool.strToDouble(this.BHP);
		}

		public int getBuyQuantity() {
			return StrConvertTool.strToInt(this.BQ);
		}

		public int getBuyHighestQuoteQTY() {
			return StrConvertTool.strToInt(this.BHPC);
		}

		public int getSellLowestQuoteQTY() {
			return StrConvertTool.strToInt(this.SLPC);
		}

		/**
		 * Compares COI strings by character code, ascending, so "A10" sorts before "A9" because
		 * '1' is below '9'. A null COI on either side throws NullPointerException.
		 */
		public int compareTo(SellCommodityQueryRepVO.SellCommodityInfo another) {
			return getCommodityID().compareTo(another.getCommodityID());
		}
	}
}
