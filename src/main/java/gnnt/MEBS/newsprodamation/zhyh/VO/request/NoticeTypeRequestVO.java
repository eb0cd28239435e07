/*
 * Request for the notice types, named "NoticeType" and answered by a NoticeTypeResponseVO. Uptime
 * carries the timestamp of the locally held types and is passed through as given.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeTypeResponseVO;

/**
 * 公告类型请求
 */
public class NoticeTypeRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;
    /** 本地公告类型的时间戳 */
    private String Uptime;

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SessionID = String.valueOf(sessionID);
    }

    public void setUptime(String Uptime) {
        this.Uptime = Uptime;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "NoticeType";
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeTypeResponseVO();
    }
}
