package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.ZyhGetActiveCodeResponseVO;

public class ZyhGetActiveCodeRequestVO extends ReqVO {
    private String USERID;
    private String MARKETID;
    private String SESSIONID;

    public void setUserID(String userID) {
        USERID = String.valueOf(userID);
    }

    public void setMarketID(int marketID) {
        MARKETID = String.valueOf(marketID);
    }

    public void setSessionID(long sessionID) {
        SESSIONID = String.valueOf(sessionID);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhGetActiveCode";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhGetActiveCodeResponseVO();
    }
}
