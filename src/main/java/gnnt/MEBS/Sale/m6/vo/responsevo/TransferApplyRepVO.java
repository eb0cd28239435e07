/*
 * Transfer application reply: only a private RepResult with code and message.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 过户申请应答VO
 */
public class TransferApplyRepVO extends RepVO {
    private RepResult RESULT;

    public RepResult getResult() {
        return RESULT;
    }
}
