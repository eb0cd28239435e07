package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZyhActiveResponseVO;

public class ZyhActiveRequestVO extends ReqVO {
    private String ACTIVECODE;
    private String DEVICEID;
    private String MARKETID;
    private String SESSIONID;
    private String USERID;

    public void setActiveCode(String activeCode) {
        ACTIVECODE = String.valueOf(activeCode);
    }

    public void setDeviceID(String deviceID) {
        DEVICEID = String.valueOf(deviceID);
    }

    public void setMarketID(int marketID) {
        MARKETID = String.valueOf(marketID);
    }

    public void setSessionID(long sessionID) {
        SESSIONID = String.valueOf(sessionID);
    }

    public void setUserID(String userID) {
        USERID = String.valueOf(userID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhActive";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhActiveResponseVO();
    }
}
