/*
 * Request that saves the notice push settings, named "NoticeSet" and answered by a
 * NoticeSetResponseVO. It carries the device code, the session ID and two comma-terminated lists,
 * one of market IDs and one of notice types.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeSetResponseVO;

/**
 * 公告推送设置请求
 */
public class NoticeSetRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;
    /** 推送的市场ID，逗号结尾，如 3,7, */
    private String MarketID;
    /** 推送的公告类型，逗号结尾，如 1,2, */
    private String Type;

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SessionID = String.valueOf(sessionID);
    }

    /**
     * Stored unchanged, so the caller has to add the trailing comma, as in "3,7," for markets 3
     * and 7.
     */
    public void setMarketID(String MarketID) {
        this.MarketID = MarketID;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "NoticeSet";
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeSetResponseVO();
    }
}
