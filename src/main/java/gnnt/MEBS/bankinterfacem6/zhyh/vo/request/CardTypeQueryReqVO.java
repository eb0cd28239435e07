/*
 * A request for "card_type_query" that carries only the trader and session ids. Its setters are
 * named setU and setSI after the fields rather than setUserId and setSessionId, and getRepVO
 * returns a new CardTypeQueryRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;

/**
 * 查询证件类型
 */
public class CardTypeQueryReqVO extends ReqVO {
    private String U; // 交易员编号
    private String SI; // 会话编号

    @Override
    protected void setProtocolName() {
        protocolName = "card_type_query";
    }

    @Override
    public RepVO getRepVO() {
        return new CardTypeQueryRepVO();
    }

    public void setU(String userId) {
        this.U = userId;
    }

    public void setSI(String sessionId) {
        this.SI = sessionId;
    }
}
