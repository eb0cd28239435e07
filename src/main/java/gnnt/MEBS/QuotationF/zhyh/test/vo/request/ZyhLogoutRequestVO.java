package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZyhLogoutResponseVO;

public class ZyhLogoutRequestVO extends ReqVO {
    private String SESSIONID;

    public void setSessionID(long sessionID) {
        SESSIONID = String.valueOf(sessionID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhLogout";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhLogoutResponseVO();
    }
}
