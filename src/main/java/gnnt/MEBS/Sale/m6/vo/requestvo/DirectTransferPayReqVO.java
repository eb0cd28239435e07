/*
 * Builds the confirmation request for a claimed-delivery transfer: setters fill user, session,
 * transfer number, fund-account password, direction and all-or-one flag, and setProtocolName
 * selects "issue_transfer_sure" with DirectTransferPayRepVO as the reply type.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferPayRepVO;

/**
 * 认领交收开单确定
 */
public class DirectTransferPayReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * 转让单号（必送项）
     */
    private String TAI;
    /**
     * 密码（必送项）（资管账户密码）
     */
    private String PASSWORD;
    /**
     * 买卖方向（必送项）（买、卖）
     */
    private String BS;
    /**
     * 全部转让申请标识（Y：交割全部；N或空：交割单个）
     */
    private String ISALL;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_transfer_sure";
    }

    @Override
    public RepVO getRepVO() {
        return new DirectTransferPayRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * Converts the session ID with String.valueOf, so 42L is sent as "42".
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setTransferId(String TID) {
        this.TAI = TID;
    }

    /**
     * The password is kept exactly as passed, with no trimming or encoding in this class.
     */
    public void setPassword(String PWD) {
        this.PASSWORD = PWD;
    }

    public void setBuySell(String BS) {
        this.BS = BS;
    }

    public void setIsAll(String ISALL) {
        this.ISALL = ISALL;
    }
}
