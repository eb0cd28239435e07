/*
 * Collects four values for market_logon_info, accepting the market ID and session as numbers and
 * storing them as decimal text; the reply goes to a new MarketLogonInfoResponseVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MarketLogonInfoResponseVO;

/**
 * 把交易员在市场的登录信息告诉众易汇
 */
public class MarketLogonInfoRequestVO extends ReqVO {
    private String PINSCODE;
    private String MARKETID;
    private String SESSIONID;
    private String TRADERID;

    public void setPinsCode(String pinsCode) {
        this.PINSCODE = pinsCode;
    }

    /**
     * An int market ID of 7 becomes "7"; negative values keep their sign, as in "-7".
     */
    public void setMarketID(int marketID) {
        this.MARKETID = String.valueOf(marketID);
    }

    public void setSessionID(long sessionID) {
        this.SESSIONID = String.valueOf(sessionID);
    }

    public void setTraderID(String traderID) {
        this.TRADERID = traderID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "market_logon_info";
    }

    @Override
    public RepVO getRepVO() {
        return new MarketLogonInfoResponseVO();
    }
}
