/*
 * A request for "deleteregest_bankflow_query" with the trader and session ids and a start date and
 * an end date. The dates are kept as strings exactly as passed in; nothing here checks their
 * format or their order. getRepVO returns a new DeleteregestBankflowQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.DeleteregestBankflowQueryRepVO;

/**
 * 查询签解约流水
 */
public class DeleteregestBankflowQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号
    private String SD; // 开始日期 yyyy-M-d
    private String ED; // 结束日期 yyyy-M-d

    @Override
    protected void setProtocolName() {
        protocolName = "deleteregest_bankflow_query";
    }

    @Override
    public RepVO getRepVO() {
        return new DeleteregestBankflowQueryRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    /**
     * No parsing or padding is done here, so the caller must already supply the format noted on
     * the field.
     */
    public void setStartDate(String startDate) {
        this.SD = startDate;
    }

    public void setEndDate(String endDate) {
        this.ED = endDate;
    }
}
