/*
 * The request for firm_info, which asks for a trader's fee information by user and session. It
 * pairs with FirmInfoRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;

/**
 * 交易商费用信息查询请求VO
 */
public class FirmInfoReqVO extends ReqVO {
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
        this.protocolName = "firm_info";
    }

    @Override
    public RepVO getRepVO() {
        return new FirmInfoRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The long session ID is stored as its decimal string.
        this.SI = String.valueOf(sessionID);
    }
}
