/*
 * Builds the total_funds_query request from trader id and session id alone. getRepVO hands back an
 * empty TotalFundsQueryRepVO, whose records give available, frozen and total money per fund pool.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.TotalFundsQueryRepVO;

/**
 * 查询各资金池的资金
 */
public class TotalFundsQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号

    @Override
    protected void setProtocolName() {
        protocolName = "total_funds_query";
    }

    @Override
    public RepVO getRepVO() {
        return new TotalFundsQueryRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }
}
