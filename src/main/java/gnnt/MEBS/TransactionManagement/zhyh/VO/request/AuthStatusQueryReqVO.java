/*
 * Pairs the auth_status_query protocol with a new AuthStatusQueryRepVO as its response type. The
 * user and session both go in as Strings, here through setUserID and setSessionID.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AuthStatusQueryRepVO;

/**
 * 查询实名认证、风险评估、资产证明、银行卡绑定的状态
 */
public class AuthStatusQueryReqVO extends ReqVO {
    private String U;
    private String SI;

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "auth_status_query";
    }

    @Override
    public RepVO getRepVO() {
        return new AuthStatusQueryRepVO();
    }
}
