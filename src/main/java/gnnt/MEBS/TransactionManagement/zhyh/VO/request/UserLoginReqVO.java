/*
 * Builds the user_login request from an account, an encoded password, IC and RK, and pairs it with
 * a new UserLoginRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;

/**
 * 交易系统登录：U 登录账号（交易员编号、登录名或手机号），P 密码（m6Encrpt 加密），IC 加密串，RK 上次登录返回的随机key
 */
public class UserLoginReqVO extends ReqVO {
    private String U;
    private String P;
    private String IC;
    private String RK;

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * P keeps whatever EncryptUtil.encode returns, not the raw argument, because encoding runs at
     * set time.
     */
    public void setPassword(String password) {
        this.P = EncryptUtil.encode(password);
    }

    public void setIC(String iC) {
        this.IC = iC;
    }

    /**
     * RK is taken as given; if never set it stays null.
     */
    public void setRandomKey(String randomKey) {
        this.RK = randomKey;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "user_login";
    }

    @Override
    public RepVO getRepVO() {
        return new UserLoginRepVO();
    }
}
