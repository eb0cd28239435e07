package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

/**
 * 确认配送费应答VO：只有返回码和信息
 */
public class ConfirmDispatchFeeRepVO extends RepVO {
	public ConfirmDispatchFeeResult RESULT;

	public ConfirmDispatchFeeResult getResult() {
		return RESULT;
	}

	public class ConfirmDispatchFeeResult {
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
