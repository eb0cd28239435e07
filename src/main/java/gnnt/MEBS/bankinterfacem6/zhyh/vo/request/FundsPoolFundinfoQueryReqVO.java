/*
 * A request for "funds_pool_fundinfo_query" that asks for the funds available to withdraw, for the
 * session and trader given, in the funds pool set by setFPID. getRepVO returns a new
 * FundsPoolFundinfoQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolFundinfoQueryRepVO;

/**
 * 查询资金池的可出资金
 */
public class FundsPoolFundinfoQueryReqVO extends ReqVO {
    private String SI; // 会话编号
    private String U; // 交易员编号
    private String FPID; // 资金池编号
    private String IQA; // 是否查询全部 0:只查此资金池

    @Override
    protected void setProtocolName() {
        protocolName = "funds_pool_fundinfo_query";
    }

    @Override
    public RepVO getRepVO() {
        return new FundsPoolFundinfoQueryRepVO();
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setFPID(String fpid) {
        this.FPID = fpid;
    }

    /**
     * Per the field note, "0" limits the query to the pool set by setFPID; the value is stored
     * unchecked.
     */
    public void setIQA(String iqa) {
        this.IQA = iqa;
    }
}
