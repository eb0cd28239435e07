/*
 * Builds the paged registered-bill query "register_bill_query": setters fill user, session, page
 * number and page size, converting the numbers to text, and getRepVO supplies a new
 * RegisterBillQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillQueryRepVO;

/**
 * Of its six fields only U, SI, PN and PS have setters; SF and ISD keep their initial null in this
 * class.
 */
public class RegisterBillQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * （必送项）（int）（请求页码）
     */
    private String PN;
    /**
     * 排序方式
     */
    private String SF;
    /**
     * 是否检查数据状态
     */
    private String ISD;
    /**
     * （必送项）（int）（页中数据量的多少）
     */
    private String PS;

    @Override
    protected void setProtocolName() {
        this.protocolName = "register_bill_query";
    }
    @Override
    public RepVO getRepVO() {
        return new RegisterBillQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The int is converted with String.valueOf, so page 3 is stored as "3".
     */
    public void setPageNum(int pageNum) {
        this.PN = String.valueOf(pageNum);
    }

    public void setPageSize(int pageSize) {
        this.PS = String.valueOf(pageSize);
    }
}
