/*
 * Holds the three text values for the ztrademodelinfo call and hands back a new GetTradeModelRepVO
 * to receive its reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.GetTradeModelRepVO;

/**
 * 查询市场的交易模式
 */
public class GetTradeModelReqVO extends ReqVO {
    /**
     * Unlike MarketLogonInfoRequestVO, all three values are taken as text already, so callers
     * convert numeric IDs themselves.
     */
    private String PINSCODE;
    private String MARKETID;
    private String SESSIONID;

    public void setPINSCODE(String pINSCODE) {
        this.PINSCODE = pINSCODE;
    }

    public void setMARKETID(String mARKETID) {
        this.MARKETID = mARKETID;
    }

    public void setSESSIONID(String sESSIONID) {
        this.SESSIONID = sESSIONID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ztrademodelinfo";
    }

    @Override
    public RepVO getRepVO() {
        return new GetTradeModelRepVO();
    }
}
