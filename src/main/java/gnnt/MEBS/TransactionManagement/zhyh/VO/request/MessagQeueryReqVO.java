/*
 * Sends message_query with a user and session, both given as text, and receives the result in a
 * new MessageQueryRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MessageQueryRepVO;

/**
 * 查询交易员的系统消息（消息前置机），每条只返回一次
 */
public class MessagQeueryReqVO extends ReqVO {
    private String U;
    private String SI;

    public void setUserId(String userId) {
        this.U = userId;
    }

    /**
     * The session comes in as a String here, while ChgPwdM6ReqVO takes a long for its SI field.
     */
    public void setSessionId(String sessionId) {
        this.SI = sessionId;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "message_query";
    }

    @Override
    public RepVO getRepVO() {
        return new MessageQueryRepVO();
    }
}
