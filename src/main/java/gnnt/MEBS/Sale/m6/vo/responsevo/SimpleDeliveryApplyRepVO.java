/*
 * Delivery application reply: only a private RepResult with code and message, read through
 * getResult.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 提货申请应答VO
 */
public class SimpleDeliveryApplyRepVO extends RepVO {
    private RepResult RESULT;

    public RepResult getResult() {
        return RESULT;
    }
}
