/*
 * Request for the news ads, named "GetAD" and answered by a GetADResponseVO. It carries only the
 * device code and session ID, which NewsNoticeManager.loadNewsData fills from NPMemoryData.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;

/**
 * 资讯广告请求
 */
public class GetADRequestVO extends ReqVO {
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
        protocolName = "GetAD";
    }

    @Override
    public RepVO getRepVO() {
        return new GetADResponseVO();
    }
}
