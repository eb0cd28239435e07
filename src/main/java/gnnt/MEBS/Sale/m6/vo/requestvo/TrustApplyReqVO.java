/*
 * Builds a trust_apply request: user and session plus the trust plan number and requested
 * quantity, all stored as strings, with a new TrustApplyRepVO as the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustApplyRepVO;

/**
 * 托管申请请求VO
 */
public class TrustApplyReqVO extends SessionReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 托管计划编号
     */
    private String TPI;
    /**
     * 申请数量
     */
    private String AQ;

    @Override
    protected void setProtocolName() {
        this.protocolName = "trust_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new TrustApplyRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setTrustPlanID(String trustPlanID) {
        this.TPI = trustPlanID;
    }

    /**
     * The quantity string is kept exactly as passed, with no parsing or range check, so "50" stays
     * "50".
     */
    public void setApplyQuantity(String applyQuantity) {
        this.AQ = applyQuantity;
    }
}
