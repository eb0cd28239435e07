/*
 * A request for "fee_query" with the trader, session and bank ids, the in/out type and the amount,
 * all held as strings. getRepVO returns a new FeeQueryRepVO on each call.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FeeQueryRepVO;

/**
 * 查询出入金手续费
 */
public class FeeQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号
    private String BI; // 银行编号
    private String OIT; // 出入金类型 0:入金 1:出金
    private String OIM; // 出入金金额

    @Override
    protected void setProtocolName() {
        protocolName = "fee_query";
    }

    @Override
    public RepVO getRepVO() {
        return new FeeQueryRepVO();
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

    /**
     * Stored unchecked; per the field note, "0" means funds in and "1" means funds out.
     */
    public void setOIT(String oit) {
        this.OIT = oit;
    }

    /**
     * The amount is passed as text, so the caller decides its formatting.
     */
    public void setOIM(String oim) {
        this.OIM = oim;
    }
}
