package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 仓单拆分应答VO：只有返回码和信息
 */
public class SeparateBillRepVO extends RepVO {
	public SeparateBillResult RESULT;

	public SeparateBillResult getResult() {
		return RESULT;
	}

	public class SeparateBillResult {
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
