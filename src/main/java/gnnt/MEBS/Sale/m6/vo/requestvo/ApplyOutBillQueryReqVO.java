/*
 * Builds the outbound-application list query: callers assign the public fields directly,
 * setProtocolName sets the protocol name and getRepVO pairs the request with a new
 * ApplyOutBillQueryRepVO on each call.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;

/**
 * 出库申请查询请求VO
 * 类 名 称: ApplyOutBillQueryReqVO
 */
public class ApplyOutBillQueryReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String SF;//排序方式（1：正序排列，默认；2：逆序排列）
    public String ISD;// 是否检查数据状态（默认或空：非数据源请求；非空：数据源请求）
    /**
     * Page number and page size are plain strings with no converting setter, so callers must write
     * the numbers as text, e.g. "1".
     */
    public String PN;// （int）请求页码
    public String PS;// （int）页中数据量的多少

    @Override
    protected void setProtocolName() {
        this.protocolName = "applyout_bill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new ApplyOutBillQueryRepVO();
    }
}
