/*
 * Builds an order_query request from user, session and an optional update time, all stored as
 * strings; each getRepVO call returns a new OrderQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;

/**
 * 委托查询请求VO
 */
public class OrderQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 上次查询返回的更新时间，空为全部
     */
    private String UT;

    @Override
    protected void setProtocolName() {
        this.protocolName = "order_query";
    }

    @Override
    public RepVO getRepVO() {
        return new OrderQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * Stored verbatim with no format check; if this setter is never called, UT remains null rather
     * than an empty string.
     */
    public void setUpdateTime(String updateTime) {
        this.UT = updateTime;
    }
}
