/*
 * Request for check_user_login_broke carrying three String fields, filled by setUserID,
 * setPassword and setIC. getRepVO pairs it with a new CheckUserLoginBrokeRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserLoginBrokeRepVO;

/**
 * 校验交易员的经纪会员
 */
public class CheckUserLoginBrokeReqVO extends ReqVO {
    private String U;
    private String P;
    private String IC;

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The password is stored as given, with no transformation in this class.
     */
    public void setPassword(String password) {
        this.P = password;
    }

    public void setIC(String iC) {
        this.IC = iC;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "check_user_login_broke";
    }

    @Override
    public RepVO getRepVO() {
        return new CheckUserLoginBrokeRepVO();
    }
}
