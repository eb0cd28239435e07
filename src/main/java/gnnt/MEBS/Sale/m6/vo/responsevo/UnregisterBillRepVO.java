/*
 * Models the reply to an unregister-bill request as a single RESULT, whose RETCODE getRetcode
 * parses to a long and whose MESSAGE is returned as it is.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

public class UnregisterBillRepVO extends RepVO {
	public UnregisterBillResult RESULT;

	public UnregisterBillResult getResult() {
		return RESULT;
	}

	public class UnregisterBillResult {
		public String RETCODE;
		public String MESSAGE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
