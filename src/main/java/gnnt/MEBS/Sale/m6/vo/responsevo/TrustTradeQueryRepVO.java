/*
 * Models the reply to a trust-trade query. RESULT gives only the return code and the message, and
 * RESULTLIST gives the REC list of TrustTradeInfo rows. Each row keeps its fields as strings. The
 * date, time, ID and name getters return them as they are, while price, quantity, IC, fee and
 * order quantity are parsed on every call with the gnntUtil StrConvertTool. Rows sort by trade
 * number through Long.parseLong rather than StrConvertTool.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class TrustTradeQueryRepVO extends RepVO {
	private TrustTradeQueryResult RESULT;
	private TrustTradeQueryResultList RESULTLIST;

	public TrustTradeQueryResult getResult() {
		return RESULT;
	}

	public TrustTradeQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class TrustTradeQueryResult {
		private String RETCODE;
		private String MESSAGE;

		public TrustTradeQueryResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class TrustTradeQueryResultList {
		private ArrayList<TrustTradeQueryRepVO.TrustTradeInfo> REC;

		public TrustTradeQueryResultList() {
		}

		public ArrayList<TrustTradeQueryRepVO.TrustTradeInfo> getTrustTradeInfoList() {
			return REC;
		}
	}

	/**
	 * Inner, non-static class, so each row needs an enclosing TrustTradeQueryRepVO instance.
	 */
	public class TrustTradeInfo implements Comparable<TrustTradeInfo> {
		private String TN;
		private String PI;
		private String COI;
		private String CON;
		private String SD;
		private String ED;
		private String TP;
		private String TQ;
		private String TT;
		private String IC;
		private String TF;
		private String OQ;

		public TrustTradeInfo() {
		}

		public String getTradeNO() {
			return this.TN;
		}

		public String getPurchaseID() {
			return this.PI;
		}

		public String getCommodityID() {
			return this.COI;
		}

		public String getCommodityName() {
			return this.CON;
		}

		public String getStartDate() {
			return this.SD;
		}

		public String getEndDate() {
			return this.ED;
		}

		public double getTradePrice() {
			return StrConvertTool.strToDouble(this.TP);
		}

		public int getTradeQuantity() {
			return StrConvertTool.strToInt(this.TQ);
		}

		public String getTradeTime() {
			return this.TT;
		}

		/**
		 * Reads the IC field and converts it with strToDouble on every call.
		 */
		public double getTradeHK() {
			return StrConvertTool.strToDouble(this.IC);
		}

		public double getTradeFee() {
			return StrConvertTool.strToDouble(this.TF);
		}

		/**
		 * Returns OQ through strToDouble as a double, while getTradeQuantity returns TQ through
		 * strToInt as an int.
		 */
		public double getOrderQuantity() {
			return StrConvertTool.strToDouble(this.OQ);
		}

		/**
		 * Orders by trade number, largest first. Long.parseLong throws NumberFormatException when
		 * TN is null or not a whole number. For trades "1002" and "1001", 1001 compares below 1002, so
		 * "1002" comes first.
		 */
		public int compareTo(TrustTradeQueryRepVO.TrustTradeInfo another) {
			return Long.valueOf(Long.parseLong(another.getTradeNO())).compareTo(Long.parseLong(getTradeNO()));
		}
	}
}
