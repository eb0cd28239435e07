/*
 * Parameterless request for pending_style_query: it declares no fields, so only the protocol name
 * distinguishes it, and the reply object is a new PendingStyleQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;

/**
 * 摘挂牌模式（客户端配置）查询请求VO
 */
public class PendingStyleQueryReqVO extends ReqVO {

    @Override
    protected void setProtocolName() {
        this.protocolName = "pending_style_query";
    }

    @Override
    public RepVO getRepVO() {
        return new PendingStyleQueryRepVO();
    }
}
