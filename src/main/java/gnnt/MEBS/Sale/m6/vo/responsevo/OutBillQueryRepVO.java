/*
 * Models the reply to an out-bill query. RESULT carries the return code, the message and the
 * totals TQ and TCQ, and RESULTLIST carries the REC list of OutBillInfo rows. Each row can hold a
 * BillProperty tree, which is a list of PropertyType entries, each owning a PropertyInfoList of
 * PIN/PIV pairs. All fields are public and have no setters, so callers read them directly or
 * through the few getters, and RETCODE is converted with the RHVListView StrConvertTool.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

public class OutBillQueryRepVO extends RepVO {
	public OutBillQueryResult RESULT;
	public OutBillQueryResultList RESULTLIST;

	public OutBillQueryResult getResult() {
		return RESULT;
	}

	public OutBillQueryResultList getResultList() {
		return RESULTLIST;
	}

	public class OutBillQueryResult {
		public String TQ;
		public String MESSAGE;
		public String RETCODE;
		public String TCQ;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class OutBillQueryResultList {
		public ArrayList<OutBillQueryRepVO.OutBillInfo> REC;
	}

	public static class OutBillInfo implements Comparable<OutBillInfo> {
		public String UT;
		public String BT;
		public String CQ;
		public String UN;
		public String CT;
		public String BRI;
		public String WHI;
		public String BII;
		public String OVI;

		public OutBillQueryRepVO.BillProperty BPS;

		/**
		 * Sorts rows by BII as an integer, largest first: with BII "5" here and "3" in another, 3
		 * - 5 = -2, so this row comes first.
		 */
		public int compareTo(OutBillInfo another) {
			return StrConvertTool.strToInt(another.BII) - StrConvertTool.strToInt(BII);
		}
	}

	public class BillProperty {
		public ArrayList<OutBillQueryRepVO.PropertyType> PROPS;
	}

	public class PropertyType {
		public String PID;
		public String PN;
		public OutBillQueryRepVO.PropertyInfoList PIS;
	}

	public class PropertyInfoList {
		public ArrayList<OutBillQueryRepVO.PropertyInfo> PI;
	}

	public class PropertyInfo {
		public String PIN;
		public String PIV;
	}
}
