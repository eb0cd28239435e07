/*
 * Request for separate_bill whose public fields, including the split quantities as one string, are
 * set by the caller.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillRepVO;

/**
 * 仓单拆分请求VO
 */
public class SeparateBillReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String BII;//仓单号
    /**
     * Three parts of 10, 20 and 30 are written "10;20;30"; nothing here checks the format.
     */
    public String SBQ;//拆分数量，多个以";"分隔

    @Override
    protected void setProtocolName() {
        this.protocolName = "separate_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new SeparateBillRepVO();
    }
}
