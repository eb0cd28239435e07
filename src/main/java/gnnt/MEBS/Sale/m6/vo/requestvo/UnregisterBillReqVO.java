/*
 * Builds the "logout_bill" request that cancels a warehouse receipt: callers assign user, session
 * and receipt number to the public fields, and getRepVO supplies a new UnregisterBillRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillRepVO;

/**
 * 提货注销仓单请求VO
 * 类 名 称: UnregisterBillReqVO
 */
public class UnregisterBillReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String BII;//注销仓单号

    @Override
    protected void setProtocolName() {
        this.protocolName = "logout_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new UnregisterBillRepVO();
    }
}
