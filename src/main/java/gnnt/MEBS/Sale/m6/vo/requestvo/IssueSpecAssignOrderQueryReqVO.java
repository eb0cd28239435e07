/*
 * Builds an issue_spec_assign_order_query request from user and session values, paired with a new
 * IssueSpecAssignOrderQueryRepVO for the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSpecAssignOrderQueryRepVO;

/**
 * 定向配售查询请求VO
 */
public class IssueSpecAssignOrderQueryReqVO extends SessionReqVO {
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
        this.protocolName = "issue_spec_assign_order_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueSpecAssignOrderQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * Stores the session as its decimal string, e.g. 88 as "88"; SI stays null if this is never
     * called.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
