/*
 * Builds the regest_info_query request, which needs only the trader id and session id. It pairs
 * the request with a fresh RegestInfoQueryRepVO, which lists the signed bank cards and marks the
 * main one.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

/**
 * 查询签约信息（已签约的银行卡）
 */
public class RegestInfoQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号

    @Override
    protected void setProtocolName() {
        protocolName = "regest_info_query";
    }

    @Override
    public RepVO getRepVO() {
        return new RegestInfoQueryRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }
}
