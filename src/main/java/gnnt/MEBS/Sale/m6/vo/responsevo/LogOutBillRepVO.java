package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 撤销出库申请应答VO：只有返回码和信息
 */
public class LogOutBillRepVO extends RepVO {
	public LogOutBillResult RESULT;

	public LogOutBillResult getResult() {
		return RESULT;
	}

	public class LogOutBillResult {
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
