/*
 * A request for "execute_regest" that registers a bank for the trader. It holds eight string
 * fields: the ids, the card number, the account name, the credential type and number, and the
 * mobile number. Each is set only by its setter with no check, and any field left unset stays
 * null. The reply is an OnlyMessagRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 银行签约
 */
public class ExecuteRegestReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号
    private String BI; // 银行编号
    private String BC; // 银行卡号
    private String AN; // 户名
    private String CTI; // 证件类型
    private String CN; // 证件号码
    private String MP; // 手机号

    @Override
    protected void setProtocolName() {
        protocolName = "execute_regest";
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

    public void setBankId(String bankId) {
        this.BI = bankId;
    }

    public void setBankCard(String bankCard) {
        this.BC = bankCard;
    }

    public void setAccountName(String accountName) {
        this.AN = accountName;
    }

    public void setCredentTypeId(String credentTypeId) {
        this.CTI = credentTypeId;
    }

    public void setCredentNo(String credentNo) {
        this.CN = credentNo;
    }

    public void setMobilePhone(String mobilePhone) {
        this.MP = mobilePhone;
    }
}
