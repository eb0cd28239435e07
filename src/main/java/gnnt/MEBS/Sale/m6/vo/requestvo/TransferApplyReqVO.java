/*
 * Builds a transfer_apply request that moves a quantity of a commodity to a target firm, with user
 * and session; every value is stored as a string and the reply object is a new TransferApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferApplyRepVO;

/**
 * 过户申请请求VO
 */
public class TransferApplyReqVO extends SessionReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 商品代码
     */
    private String COI;
    /**
     * 过户数量
     */
    private String Q;
    /**
     * 受让交易商代码
     */
    private String TF;

    @Override
    protected void setProtocolName() {
        this.protocolName = "transfer_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new TransferApplyRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    /**
     * Quantity arrives as a string and is stored unchanged, so a value like "5" is neither parsed
     * nor range-checked here.
     */
    public void setQuantity(String quantity) {
        this.Q = quantity;
    }

    public void setTargetFirmID(String targetFirmID) {
        this.TF = targetFirmID;
    }
}
