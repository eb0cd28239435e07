/*
 * Request for register_bill, with user, session and bill number held in public fields the caller
 * assigns directly; getRepVO returns a new RegisterBillRepVO for the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillRepVO;

/**
 * 仓单注册请求VO
 */
public class RegisterBillReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String BII;//仓单号

    @Override
    protected void setProtocolName() {
        this.protocolName = "register_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new RegisterBillRepVO();
    }
}
