/*
 * Builds an issue_trust_plan_query request with user and session only; the reply object is a new
 * IssueTrustPlanQueryRepVO from getRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTrustPlanQueryRepVO;

/**
 * 托管计划查询请求VO
 */
public class IssueTrustPlanQueryReqVO extends SessionReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_trust_plan_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueTrustPlanQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The long becomes decimal text, so 77 is stored as "77"; U and SI have no defaults.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
