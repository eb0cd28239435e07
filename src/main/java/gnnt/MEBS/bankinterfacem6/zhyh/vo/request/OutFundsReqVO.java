/*
 * Builds the out_funds withdrawal request, and its reply is read into an InfoListMessagRepVO,
 * whose bank address and parameter list cover a bank confirmation step. The amount and ids are
 * stored as given. Both passwords pass through EncryptUtil.encode as they are set.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.util.EncryptUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;

/**
 * 出金
 */
public class OutFundsReqVO extends ReqVO {
    private String U; // 交易员编号
    private String BI; // 银行编号
    private String FPI; // 资金池编号
    private String OM; // 出金金额
    private String SI; // 会话编号
    private String FPWD; // 资金密码（加密）
    private String BPWD; // 银行密码（加密）

    @Override
    protected void setProtocolName() {
        protocolName = "out_funds";
    }

    @Override
    public RepVO getRepVO() {
        return new InfoListMessagRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setBankId(String bankId) {
        this.BI = bankId;
    }

    public void setFPI(String fpi) {
        this.FPI = fpi;
    }

    public void setOM(String om) {
        this.OM = om;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    /**
     * Only the encoded form is kept, so a second call encodes its new argument and replaces the
     * earlier value.
     */
    public void setFundPwd(String fundPwd) {
        this.FPWD = EncryptUtil.encode(fundPwd);
    }

    public void setBankPwd(String bankPwd) {
        this.BPWD = EncryptUtil.encode(bankPwd);
    }
}
