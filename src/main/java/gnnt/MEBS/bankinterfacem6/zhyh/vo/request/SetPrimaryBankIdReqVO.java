/*
 * Builds the set_primary_bankid request from trader id, session id and bank id. The reply is an
 * OnlyMessagRepVO, so success is judged by its return code alone, with no data list coming back.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

/**
 * 设置主银行
 */
public class SetPrimaryBankIdReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号
    private String BI; // 银行编号

    @Override
    protected void setProtocolName() {
        protocolName = "set_primary_bankid";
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
}
