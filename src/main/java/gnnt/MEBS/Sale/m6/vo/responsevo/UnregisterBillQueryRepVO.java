/*
 * Models the reply to an unregister-bill query, with private fields read only through getters.
 * getResult gives the return code and message plus the public totals TCQ, TDQ, TC, TFQ and TOQ,
 * and getResultList gives the REC list of UnregisterBillInfo rows. Each row carries FQ, DQ and OQ
 * quantities beside the bill fields. It can also hold a BillProperty whose getProperInfoList leads
 * to PropertyType entries and their PIN/PIV pairs. Only getRetcode and compareTo convert text,
 * using the RHVListView StrConvertTool.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

public class UnregisterBillQueryRepVO extends RepVO {
	private UnregisterBillQueryResult RESULT;
	private UnregisterBillQueryResultList RESULTLIST;

	public UnregisterBillQueryResult getResult() {
		return RESULT;
	}

	public UnregisterBillQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Inner, non-static class, so an instance needs an enclosing UnregisterBillQueryRepVO. MESSAGE
	 * and RETCODE are private, while the five totals are public and read directly.
	 */
	public class UnregisterBillQueryResult {
		private String MESSAGE;
		private String RETCODE;
		public String TCQ;
		public String TDQ;
		public String TC;
		public String TFQ;
		public String TOQ;

		public UnregisterBillQueryResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class UnregisterBillQueryResultList {
		private ArrayList<UnregisterBillQueryRepVO.UnregisterBillInfo> REC;

		public UnregisterBillQueryResultList() {
		}

		public ArrayList<UnregisterBillQueryRepVO.UnregisterBillInfo> getUnregisterBillInfoList() {
			return REC;
		}
	}

	/**
	 * Static nested class, so rows exist apart from any reply instance, yet its BPS field holds an
	 * inner BillProperty that does need one.
	 */
	public static class UnregisterBillInfo implements Comparable<UnregisterBillInfo> {
		private String BII;
		private String OVI;
		private String BRI;
		private String WHI;
		private String CQ;
		private String FQ;
		private String DQ;
		private String OQ;
		private String UN;
		private String BT;
		private String CT;
		private String UT;
		private String ISN;
		private BillProperty BPS;

		public UnregisterBillInfo() {
		}

		public String getBII() {
			return this.BII;
		}

		public String getOVI() {
			return this.OVI;
		}

		public String getBRI() {
			return this.BRI;
		}

		public String getWHI() {
			return this.WHI;
		}

		public String getCQ() {
			return this.CQ;
		}

		public String getFQ() {
			return this.FQ;
		}

		public String getDQ() {
			return this.DQ;
		}

		public String getOQ() {
			return this.OQ;
		}

		public String getUN() {
			return this.UN;
		}

		public String getBT() {
			return this.BT;
		}

		public String getCT() {
			return this.CT;
		}

		public String getUT() {
			return this.UT;
		}

		public String getISN() {
			return this.ISN;
		}

		public BillProperty getBPS() {
			return this.BPS;
		}

		/**
		 * Orders rows by BII parsed as an integer, descending: BII "4" here and "9" in another
		 * gives 9 - 4 = 5, so the other row sorts first.
		 */
		public int compareTo(UnregisterBillQueryRepVO.UnregisterBillInfo another) {
			return StrConvertTool.strToInt(another.BII) - StrConvertTool.strToInt(BII);
		}
	}

	public class BillProperty {
		private ArrayList<UnregisterBillQueryRepVO.PropertyType> PROPS;

		public BillProperty() {
		}

		public ArrayList<UnregisterBillQueryRepVO.PropertyType> getProperInfoList() {
			return PROPS;
		}
	}

	public class PropertyType {
		private String PID;
		private String PN;
		private PropertyInfoList PIS;

		public PropertyType() {
		}

		public String getPID() {
			return PID;
		}

		public String getPN() {
			return PN;
		}

		public PropertyInfoList getPIS() {
			return PIS;
		}
	}

	public class PropertyInfoList {
		private ArrayList<UnregisterBillQueryRepVO.PropertyInfo> PI;

		public PropertyInfoList() {
		}

		public ArrayList<UnregisterBillQueryRepVO.PropertyInfo> getPropertyInfoList() {
			return PI;
		}
	}

	public class PropertyInfo {
		private String PIN;
		private String PIV;

		public PropertyInfo() {
		}

		public String getPIN() {
			return PIN;
		}

		public String getPIV() {
			return PIV;
		}
	}
}
