/*
 * A request for "funds_flow_query" that pages through the flow records of one funds pool. It takes
 * the sort field, a descending flag, the page size and a cursor, all held as strings with no
 * checks. getRepVO returns a new FundsFlowQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsFlowQueryRepVO;

/**
 * 按资金池查询资金流水（按流水号分页）
 */
public class FundsFlowQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SF; // 排序字段
    private String ISD; // 是否倒序 1:倒序
    private String FPI; // 资金池编号
    private String SI; // 会话编号
    private String RC; // 每页记录数
    private String FID; // 分页游标：上一页最后一条的流水号，0为首页

    @Override
    protected void setProtocolName() {
        protocolName = "funds_flow_query";
    }

    @Override
    public RepVO getRepVO() {
        return new FundsFlowQueryRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSF(String sf) {
        this.SF = sf;
    }

    public void setISD(String isd) {
        this.ISD = isd;
    }

    public void setFPI(String fpi) {
        this.FPI = fpi;
    }

    public void setSI(String sessionId) {
        this.SI = sessionId;
    }

    public void setRC(String rc) {
        this.RC = rc;
    }

    /**
     * Per the field note, "0" asks for the first page; for later pages, pass the flow id of the
     * last record already received.
     */
    public void setFID(String fid) {
        this.FID = fid;
    }
}
