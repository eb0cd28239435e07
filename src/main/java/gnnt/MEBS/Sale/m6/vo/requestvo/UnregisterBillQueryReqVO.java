/*
 * Builds the paged query "unregister_bill_query" for cancelled-receipt logs: setters fill user,
 * session, page number and page size, and getRepVO supplies a new UnregisterBillQueryRepVO. Only
 * U, SI, PN and PS have setters, so SF and ISD keep their initial null in this class.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillQueryRepVO;

/**
 * 注销仓单日志查询请求VO
 * 类 名 称:UnregisterBillQueryReqVO
 */
public class UnregisterBillQueryReqVO extends ReqVO {
    /**
     * 用户代码(必送项）
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * 排序方式
     */
    private String SF;
    /**
     * 是否检查数据状态（默认或空：非数据源请求；非空：数据源请求）
     */
    private String ISD;
    /**
     * 请求页码(PN)（必送项）
     */
    private String PN;
    /**
     * 页中数据量的多少(PS)（必送项）
     */
    private String PS;

    @Override
    protected void setProtocolName() {
        this.protocolName = "unregister_bill_query";
    }
    @Override
    public RepVO getRepVO() {
        return new UnregisterBillQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The int is converted with String.valueOf, so page 1 is stored as "1".
     */
    public void setPageNum(int pageNum) {
        this.PN = String.valueOf(pageNum);
    }

    /**
     * Page size is converted the same way, e.g. 20 becomes "20".
     */
    public void setPageSize(int pageSize) {
        this.PS = String.valueOf(pageSize);
    }
}
