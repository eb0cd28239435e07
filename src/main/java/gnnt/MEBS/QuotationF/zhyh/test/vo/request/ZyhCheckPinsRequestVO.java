package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZyhCheckPinsResponseVO;

public class ZyhCheckPinsRequestVO extends ReqVO {
    private String PINSCODE;
    private String DEVICEID;

    public void setPinsCode(String pinsCode) {
        PINSCODE = String.valueOf(pinsCode);
    }

    public void setDeviceID(String deviceID) {
        DEVICEID = String.valueOf(deviceID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhCheckPins";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhCheckPinsResponseVO();
    }
}
