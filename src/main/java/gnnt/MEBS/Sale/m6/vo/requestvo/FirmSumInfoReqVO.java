/*
 * The request for firm_sum_info, which asks for a trader's fund summary by user and session. It
 * pairs with FirmSumInfoRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmSumInfoRepVO;

/**
 * 交易商资金汇总查询请求VO
 */
public class FirmSumInfoReqVO extends ReqVO {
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
        this.protocolName = "firm_sum_info";
    }

    @Override
    public RepVO getRepVO() {
        return new FirmSumInfoRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The long session ID becomes decimal text, so 7 is sent as "7".
        this.SI = String.valueOf(sessionID);
    }
}
