/*
 * A request holding just the session id and the trader id, sent under the protocol name
 * "banks_info_query". getRepVO returns a new BanksInfoQueryRepVO on each call, and
 * FrameOutInFundFragment casts its reply to that type.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;

/**
 * 查询银行信息（所有银行及本交易员的签约状态）
 */
public class BanksInfoQueryReqVO extends ReqVO {
    private String SI; // 会话编号
    private String U; // 交易员编号

    @Override
    protected void setProtocolName() {
        protocolName = "banks_info_query";
    }

    @Override
    public RepVO getRepVO() {
        return new BanksInfoQueryRepVO();
    }

    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    public void setUserId(String userId) {
        this.U = userId;
    }
}
