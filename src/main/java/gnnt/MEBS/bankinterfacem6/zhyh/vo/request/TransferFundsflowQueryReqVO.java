/*
 * Builds the transfer_fundsflow_query request over a date range, and the reply is read back as a
 * TransferFundsflowQueryRepVO. It pages by cursor: ION starts at 0, and for each further page it
 * takes the ION of the last TransferFundsflowInfo already received. RC sets the page size.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.TransferFundsflowQueryRepVO;

/**
 * 查询资金划转流水（按划转号分页）
 */
public class TransferFundsflowQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SD; // 开始日期 yyyy-M-d
    private String ED; // 结束日期 yyyy-M-d
    private String SI; // 会话编号
    private String RC; // 每页记录数
    private String ION; // 分页游标：上一页最后一条的划转号，0为首页

    @Override
    protected void setProtocolName() {
        protocolName = "transfer_fundsflow_query";
    }

    @Override
    public RepVO getRepVO() {
        return new TransferFundsflowQueryRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setStartDate(String startDate) {
        this.SD = startDate;
    }

    public void setEndDate(String endDate) {
        this.ED = endDate;
    }

    public void setSI(String sessionId) {
        this.SI = sessionId;
    }

    public void setRC(String rc) {
        this.RC = rc;
    }

    public void setION(String ion) {
        this.ION = ion;
    }
}
