/*
 * The request for confirm_dispatch_fee. Its three fields are public with no setters, so callers
 * assign them directly. getRepVO returns a ConfirmDispatchFeeRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmDispatchFeeRepVO;

/**
 * 确认配送费请求VO
 */
public class ConfirmDispatchFeeReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String OAI;//出库申请编号

    @Override
    protected void setProtocolName() {
        this.protocolName = "confirm_dispatch_fee";
    }

    @Override
    public RepVO getRepVO() {
        return new ConfirmDispatchFeeRepVO();
    }
}
