package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZyhLogonResponseVO;

public class ZyhLogonRequestVO extends ReqVO {
    private String USERID;
    private String PASSWORD;
    private String LOGONTYPE;
    private String DEVICEID;
    private String MARKETID;

    public void setUserID(String userID) {
        USERID = String.valueOf(userID);
    }

    public void setPassword(String password) {
        PASSWORD = String.valueOf(password);
    }

    public void setLogonType(int logonType) {
        LOGONTYPE = String.valueOf(logonType);
    }

    public void setDeviceID(String deviceID) {
        DEVICEID = String.valueOf(deviceID);
    }

    public void setMarketID(int marketID) {
        MARKETID = String.valueOf(marketID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhLogon";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhLogonResponseVO();
    }
}
