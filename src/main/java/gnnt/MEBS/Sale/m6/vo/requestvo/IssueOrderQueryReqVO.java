/*
 * Builds an issue_order_query request identified by user code and session, with
 * IssueOrderQueryRepVO as the reply type created anew by each getRepVO call.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueOrderQueryRepVO;

/**
 * 发行申购委托查询请求VO
 */
public class IssueOrderQueryReqVO extends SessionReqVO {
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
        this.protocolName = "issue_order_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueOrderQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * Converts the long with String.valueOf, so 7 is kept as "7"; this class gives SI no default.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
