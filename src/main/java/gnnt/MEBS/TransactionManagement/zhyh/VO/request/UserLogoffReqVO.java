/*
 * Sends user_logoff for a user and session, both given as text, and reads the answer into a new
 * UserLogoffRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;

/**
 * 交易员退出登录
 */
public class UserLogoffReqVO extends ReqVO {
    private String U;
    private String SI;

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * Takes a String, so a long session ID must be converted first, as ChgPwdM6ReqVO does inside
     * its own setter.
     */
    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "user_logoff";
    }

    @Override
    public RepVO getRepVO() {
        return new UserLogoffRepVO();
    }
}
