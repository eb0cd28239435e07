package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 仓单出库申请应答VO：只有返回码和信息
 */
public class OutBillRepVO extends RepVO {
	public OutBillResult RESULT;

	public OutBillResult getResult() {
		return RESULT;
	}

	public class OutBillResult {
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
