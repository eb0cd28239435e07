/*
 * A request for "change_funds_password" with the trader and session ids and the old and new
 * passwords. The password fields are set only through setOldPwd and setNewPwd. Both setters store
 * the result of EncryptUtil.encode, so the plain text is never kept in the object. The reply is an
 * OnlyMessagRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.util.EncryptUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 修改资金密码
 */
public class ChangeFundsPasswordReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号
    private String OPWD; // 原资金密码（加密）
    private String NPWD; // 新资金密码（加密）

    @Override
    protected void setProtocolName() {
        protocolName = "change_funds_password";
    }

    @Override
    public RepVO getRepVO() {
        return new OnlyMessagRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    public void setOldPwd(String oldPwd) {
        // Encoding happens at set time, so each later change to the password must go through this
        // setter rather than the field.
        this.OPWD = EncryptUtil.encode(oldPwd);
    }

    public void setNewPwd(String newPwd) {
        this.NPWD = EncryptUtil.encode(newPwd);
    }
}
