/*
 * Builds an issue_order request: user and session plus the issue plan number and apply quantity,
 * all held as strings, with a new IssueOrderRepVO as the reply object.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueOrderRepVO;

/**
 * 发行申购请求VO
 */
public class IssueOrderReqVO extends SessionReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 发行计划编号
     */
    private String IPI;
    /**
     * 申购数量
     */
    private String AQ;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_order";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueOrderRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setIssuePlanID(String issuePlanID) {
        this.IPI = issuePlanID;
    }

    /**
     * The quantity is taken as the caller's string unchanged, with no parsing or range check, so
     * "100" is stored as "100".
     */
    public void setApplyQuantity(String applyQuantity) {
        this.AQ = applyQuantity;
    }
}
