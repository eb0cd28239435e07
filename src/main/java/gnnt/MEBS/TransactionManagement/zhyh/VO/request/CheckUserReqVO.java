/*
 * Builds a check_user request whose response type is a new CheckUserRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;

/**
 * 校验交易员会话是否有效：U 交易员，SI 会话编号，MID 登录模块编号
 */
public class CheckUserReqVO extends ReqVO {
    private String U;
    private String SI;
    private String MID;

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * Takes the session as a long and stores its decimal text, for example 98765L becomes "98765".
     * This differs from AssetDataQueryReqVO, which accepts a String.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setModuleID(String moduleID) {
        this.MID = moduleID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "check_user";
    }

    @Override
    public RepVO getRepVO() {
        return new CheckUserRepVO();
    }
}
