/*
 * A request for "funds_pool_info_query" with just the session and trader ids.
 * FrameOutInFundFragment sends it as the second step of its chain and casts the reply to the
 * FundsPoolInfoQueryRepVO that getRepVO returns.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;

/**
 * 查询交易员的资金池
 */
public class FundsPoolInfoQueryReqVO extends ReqVO {
    private String SI; // 会话编号
    private String U; // 交易员编号

    @Override
    protected void setProtocolName() {
        protocolName = "funds_pool_info_query";
    }

    @Override
    public RepVO getRepVO() {
        return new FundsPoolInfoQueryRepVO();
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    public void setUserId(String userId) {
        this.U = userId;
    }
}
