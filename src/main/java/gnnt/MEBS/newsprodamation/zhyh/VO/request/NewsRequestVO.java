/*
 * Request for one section's news list, named "News" and answered by a NewsResponseVO. Besides the
 * device code and session ID, it takes a section ID, a starting news ID and a signed count, all
 * held as strings.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;

/**
 * 资讯列表请求
 */
public class NewsRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;
    /** 版块ID */
    private String ModelID;
    /** 起始资讯ID（不含），不传时为最新 */
    private String ID;
    /** 条数：非负取比起始ID新的资讯，负数取更早的资讯，绝对值为条数 */
    private String COUNT;

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SessionID = String.valueOf(sessionID);
    }

    public void setModelID(String ModelID) {
        this.ModelID = ModelID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * COUNT is stored exactly as given, so ID "120" with COUNT "-20" asks for 20 items older than
     * item 120.
     */
    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "News";
    }

    @Override
    public RepVO getRepVO() {
        return new NewsResponseVO();
    }
}
