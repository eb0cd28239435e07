/*
 * Reply for confirming a dispatch fee, exposing only the shared RepResult through getResult.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 确认配送费应答VO：只有返回码和信息
 */
public class ConfirmDispatchFeeRepVO extends RepVO {
	public RepResult RESULT;

	public RepResult getResult() {
		return RESULT;
	}
}
