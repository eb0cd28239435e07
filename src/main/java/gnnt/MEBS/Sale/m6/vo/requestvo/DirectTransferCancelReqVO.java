/*
 * Builds the request that revokes a claimed-delivery transfer application: setters copy the user,
 * session, application ID, direction and all-or-one flag into string fields, and setProtocolName
 * selects "issue_transfer_revoke" with DirectTransferCancelRepVO as the reply type.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferCancelRepVO;

/**
 * 认领交收开单撤销
 */
public class DirectTransferCancelReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * 转让标识：转让申请ID
     */
    private String TAI;
    /**
     * 买卖方向（必送项）（买、卖）
     */
    private String BS;
    /**
     * 全部转让申请标识 （Y：撤销或付款全部；N或空：撤销或付款单个）
     */
    private String ISALL;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_transfer_revoke";
    }

    @Override
    public RepVO getRepVO() {
        return new DirectTransferCancelRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The long session ID is stored as its decimal text, e.g. 9876543210L becomes "9876543210".
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setTransferId(String TID) {
        this.TAI = TID;
    }

    public void setBuySell(String BS) {
        this.BS = BS;
    }

    /**
     * The flag is stored unchecked; per the field note, "Y" revokes all and N or empty revokes
     * one.
     */
    public void setIsAll(String ISALL) {
        this.ISALL = ISALL;
    }
}
