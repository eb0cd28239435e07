/*
 * Out-bill application reply: only a public RepResult with code and message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 仓单出库申请应答VO：只有返回码和信息
 */
public class OutBillRepVO extends RepVO {
	public RepResult RESULT;

	public RepResult getResult() {
		return RESULT;
	}
}
