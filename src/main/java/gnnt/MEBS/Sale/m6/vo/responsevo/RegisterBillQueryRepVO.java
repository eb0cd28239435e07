/*
 * Models the reply to a register-bill query, with private fields read only through getters.
 * getResult gives the return code, the message and the TCQ and TC totals, and getResultList gives
 * the REC list of RegisterBillInfo rows. Each row can carry a BillProperty whose getProperInfoList
 * returns PropertyType entries, each owning a PropertyInfoList of PIN/PIV pairs. Only getRetcode
 * and compareTo convert text, using the RHVListView StrConvertTool. Every other getter returns the
 * stored string or object as it is.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

public class RegisterBillQueryRepVO extends RepVO {
	private RegisterBillQueryResult RESULT;
	private RegisterBillQueryResultList RESULTLIST;

	public RegisterBillQueryResult getResult() {
		return RESULT;
	}

	public RegisterBillQueryResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Inner, non-static class, so creating one needs an enclosing RegisterBillQueryRepVO. MESSAGE
	 * and RETCODE are private and reached only through getRetMessage and getRetcode, while TCQ and
	 * TC are public.
	 */
	public class RegisterBillQueryResult {
		private String MESSAGE;
		private String RETCODE;
		public String TCQ;
		public String TC;

		public RegisterBillQueryResult() {
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class RegisterBillQueryResultList {
		private ArrayList<RegisterBillQueryRepVO.RegisterBillInfo> REC;

		public RegisterBillQueryResultList() {
		}

		public ArrayList<RegisterBillQueryRepVO.RegisterBillInfo> getRegisterBillInfoList() {
			return REC;
		}
	}

	/**
	 * Static nested class, so rows can be built and sorted without an enclosing reply object,
	 * though its BPS field holds an inner BillProperty that does need one.
	 */
	public static class RegisterBillInfo implements Comparable<RegisterBillInfo> {
		private String BII;
		private String OVI;
		private String BRI;
		private String WHI;
		private String CQ;
		private String UN;
		private String BT;
		private String CT;
		private String UT;
		private String ISN;
		private BillProperty BPS;

		public RegisterBillInfo() {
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
		 * Orders rows by BII parsed as an integer, descending: BII "12" here against another's "7"
		 * gives 7 - 12 = -5, placing "12" before "7".
		 */
		public int compareTo(RegisterBillQueryRepVO.RegisterBillInfo another) {
			return StrConvertTool.strToInt(another.BII) - StrConvertTool.strToInt(BII);
		}
	}

	public class BillProperty {
		private ArrayList<RegisterBillQueryRepVO.PropertyType> PROPS;

		public BillProperty() {
		}

		public ArrayList<RegisterBillQueryRepVO.PropertyType> getProperInfoList() {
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
		private ArrayList<RegisterBillQueryRepVO.PropertyInfo> PI;

		public PropertyInfoList() {
		}

		public ArrayList<RegisterBillQueryRepVO.PropertyInfo> getPropertyInfoList() {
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
