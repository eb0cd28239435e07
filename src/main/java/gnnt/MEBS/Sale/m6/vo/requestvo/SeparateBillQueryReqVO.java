/*
 * Builds the paged list query "separate_bill_query": callers set the public fields directly, with
 * BS, SF and ISD optional per their notes, and getRepVO returns a new SeparateBillQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;

/**
 * 报销开单申请查询请求VO
 * 类 名 称: SeparateBillQueryReqVO
 */
public class SeparateBillQueryReqVO extends ReqVO {
    public String U;//（必送项）（用户代码）
    public String SI;//（必送项）（会话代码）
    public String BS;//（选送项）（买卖方向（买、卖））
    public String SF;//（选送项）（排序方式（1：正序排列，默认；2：逆序排列））
    public String ISD;//（选送项）（是否检查数据状态（默认或空：非数据源请求；非空：数据源请求））
    /**
     * PN and PS are strings, so callers write the numbers as text, e.g. "10".
     */
    public String PN;//       （必送项）（int）（请求页码）
    public String PS;//     （必送项）（int）（页中数据量的多少）

    @Override
    protected void setProtocolName() {
        this.protocolName = "separate_bill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new SeparateBillQueryRepVO();
    }
}
