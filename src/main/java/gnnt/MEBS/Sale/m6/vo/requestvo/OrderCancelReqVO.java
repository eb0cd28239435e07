/*
 * Builds an order_cancel request naming the order to withdraw by its number, together with user
 * and session; the reply object is a new OrderCancelRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderCancelRepVO;

/**
 * 撤单请求VO
 */
public class OrderCancelReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 委托号
     */
    private String ON;

    @Override
    protected void setProtocolName() {
        this.protocolName = "order_cancel";
    }

    @Override
    public RepVO getRepVO() {
        return new OrderCancelRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The order number is kept as the caller's string, not parsed, so leading zeros such as "0012"
     * stay as given.
     */
    public void setOrderNO(String orderNO) {
        this.ON = orderNO;
    }
}
