package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 仓单注册应答VO：只有返回码和信息
 */
public class RegisterBillRepVO extends RepVO {
	public RegisterBillResult RESULT;

	public RegisterBillResult getResult() {
		return RESULT;
	}

	public class RegisterBillResult {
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
