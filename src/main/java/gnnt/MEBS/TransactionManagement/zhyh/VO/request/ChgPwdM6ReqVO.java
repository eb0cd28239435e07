/*
 * Builds the change_password request: the user and session are stored as text, both passwords go
 * through EncryptUtil.encode when set, and getRepVO pairs the call with a fresh ChgPwdRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChgPwdRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil;

/**
 * 修改登录密码：OPWD 原密码（首次设置时可不传），NPWD 新密码，都经 m6Encrpt 加密
 */
public class ChgPwdM6ReqVO extends ReqVO {
    private String U;
    private String SI;
    private String OPWD;
    private String NPWD;

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The numeric session is turned into decimal text, so 900123 is stored as "900123".
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * Encoding happens in the setter, so OPWD keeps whatever EncryptUtil.encode returns; left
     * unset, OPWD stays null.
     */
    public void setOldPassword(String oldPassword) {
        this.OPWD = EncryptUtil.encode(oldPassword);
    }

    public void setNewPassword(String newPassword) {
        this.NPWD = EncryptUtil.encode(newPassword);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "change_password";
    }

    @Override
    public RepVO getRepVO() {
        return new ChgPwdRepVO();
    }
}
