/*
 * Models the reply to a separate-bill query. RESULT gives the return code, the message and the TQ,
 * TDQ and TCQ totals, and RESULTLIST gives the REC list of SeparateBillInfo rows with public
 * string fields. Rows implement Serializable and sort by DBII. BillProperty, PropertyType,
 * PropertyInfoList and PropertyInfo nest into a tree of PIN/PIV pairs.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.io.Serializable;
import java.util.ArrayList;

public class SeparateBillQueryRepVO extends RepVO {
	public SeparateBillQueryResult RESULT;
	public SeparateBillQueryResultList RESULTLIST;

	public SeparateBillQueryResult getResult() {
		return RESULT;
	}

	public SeparateBillQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class SeparateBillQueryResult {
		public String TQ;
		public String RETCODE;
		public String MESSAGE;
		public String TDQ;
		public String TCQ;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class SeparateBillQueryResultList {
		public ArrayList<SeparateBillQueryRepVO.SeparateBillInfo> REC;
	}

	public static class SeparateBillInfo implements Serializable, Comparable<SeparateBillInfo> {
		public String PT;

		public String UN;

		public String BT;

		public String BRI;

		public String BII;

		public String OVI;

		public String AT;

		public String NOVI;

		public String DQ;

		public String CQ;

		public String NBII;

		public String DBII;

		public String WHI;

		/**
		 * Orders rows by DBII parsed as an integer, largest first: DBII "20" here and "8" in
		 * another gives 8 - 20 = -12, so this row comes first.
		 */
		public int compareTo(SeparateBillInfo another) {
			return StrConvertTool.strToInt(another.DBII) - StrConvertTool.strToInt(DBII);
		}
	}

	public class BillProperty {
		public ArrayList<SeparateBillQueryRepVO.PropertyType> PROPS;
	}

	public class PropertyType {
		public String PID;
		public String PN;
		public SeparateBillQueryRepVO.PropertyInfoList PIS;
	}

	public class PropertyInfoList {
		public ArrayList<SeparateBillQueryRepVO.PropertyInfo> PI;
	}

	public class PropertyInfo {
		public String PIN;
		public String PIV;
	}
}
