/*
 * Request for the news sections, named "NewsMode" and answered by a NewsModeResponseVO.
 * loadNewsData sends it first, with the device code and session ID from NPMemoryData.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;

/**
 * 资讯版块请求
 */
public class NewsModeRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SessionID = String.valueOf(sessionID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "NewsMode";
    }

    @Override
    public RepVO getRepVO() {
        return new NewsModeResponseVO();
    }
}
