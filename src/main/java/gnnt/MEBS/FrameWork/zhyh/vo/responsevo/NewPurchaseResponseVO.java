/*
 * Abstract base for the new-purchase replies. Subclasses add their own RESULTLIST, and their item
 * classes extend NewPurchaseInfo to reuse market, code, name, issue price and listing date.
 * NewPurchaseResult converts the return code to long through StrConvertTool.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 新品申购三个列表（待申购、申购中、上市表现）应答的共同部分：返回码和每个品种的市场、代码、名称、发行价、上市日期
 */
public abstract class NewPurchaseResponseVO extends RepVO {
	private NewPurchaseResult RESULT;

	public NewPurchaseResult getResult() {
		return RESULT;
	}

	public class NewPurchaseResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class NewPurchaseInfo {
		private String MARKETID;	//市场ID
		private String SHOPCODE;	//商品代码
		private String SHOPNAME;	//商品名称
		/**
		 * Protected rather than private, so the subclasses' item classes can return it through
		 * their own getFXJ.
		 */
		protected String FXJ;		//发行价
		private String SCRQ;		//上市日期

		public String getMarektID() {
			return MARKETID;
		}

		public String getShopCode() {
			return SHOPCODE;
		}

		public String getShopName() {
			return SHOPNAME;
		}

		public String getSCRQ() {
			return SCRQ;
		}
	}
}
