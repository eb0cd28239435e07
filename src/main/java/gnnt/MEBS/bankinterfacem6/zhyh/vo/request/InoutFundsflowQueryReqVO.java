/*
 * Builds the request for the inout_fundsflow_query protocol, and getRepVO supplies an empty
 * InoutFundsflowQueryRepVO to read the reply into. Callers fill the filter and paging fields
 * through the setters. Paging works by cursor rather than by page number: IID is 0 for the first
 * page, then the record number of the last record already read.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InoutFundsflowQueryRepVO;

/**
 * 查询出入金流水（按记录号分页）
 */
public class InoutFundsflowQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SD; // 开始日期 yyyy-M-d
    private String ED; // 结束日期 yyyy-M-d
    private String IOTY; // 类型 -1:全部 0:入金 1:出金
    private String TBI; // 银行编号，ALL为全部
    private String ST; // 状态，-100为全部
    private String RC; // 每页记录数
    /**
     * Each follow-up request carries the IID of the last InoutFundsflowQueryInfo received. RC
     * fixes how many records one page may hold.
     */
    private String IID; // 分页游标：上一页最后一条的记录号，0为首页
    private String SI; // 会话编号

    @Override
    protected void setProtocolName() {
        protocolName = "inout_fundsflow_query";
    }

    @Override
    public RepVO getRepVO() {
        return new InoutFundsflowQueryRepVO();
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

    public void setIOTY(String ioty) {
        this.IOTY = ioty;
    }

    public void setTBI(String tbi) {
        this.TBI = tbi;
    }

    public void setST(String st) {
        this.ST = st;
    }

    public void setRC(String rc) {
        this.RC = rc;
    }

    public void setIID(String iid) {
        this.IID = iid;
    }

    public void setSI(String sessionId) {
        this.SI = sessionId;
    }
}
