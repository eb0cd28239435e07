/*
 * Request that reports an ad click. setProtocolName names it "ADStat" and getRepVO supplies an
 * ADStatResponseVO to receive the reply. It carries the device code, session ID and ad ID as
 * strings.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.ADStatResponseVO;

/**
 * 广告点击统计请求
 */
public class ADStatRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;
    /** 广告ID */
    private String AdID;

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        // The long session ID is kept as its decimal text, so 1024 becomes "1024".
        this.SessionID = String.valueOf(sessionID);
    }

    public void setAdID(String AdID) {
        this.AdID = AdID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ADStat";
    }

    @Override
    public RepVO getRepVO() {
        return new ADStatResponseVO();
    }
}
