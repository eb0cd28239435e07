/*
 * Asks tradeserverinfo for the server of one market and trade model, keyed by four text values,
 * and pairs the call with a new QueryTradeServerRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

/**
 * 查询市场某交易模式的交易服务器地址
 */
public class QueryTradeServerReqVO extends ReqVO {
    private String SESSIONID;
    private String PINSCODE;
    private String MARKETID;
    private String TRADEMODELID;

    public void setSESSIONID(String sESSIONID) {
        this.SESSIONID = sESSIONID;
    }

    public void setPINSCODE(String pINSCODE) {
        this.PINSCODE = pINSCODE;
    }

    public void setMARKETID(String mARKETID) {
        this.MARKETID = mARKETID;
    }

    /**
     * Taken as text, whereas GetTradeModelRepVO.TradeModelInfo also offers an int through
     * getTradeModelID; the string from getTRADEMODELID can be passed straight in.
     */
    public void setTRADEMODELID(String tRADEMODELID) {
        this.TRADEMODELID = tRADEMODELID;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "tradeserverinfo";
    }

    @Override
    public RepVO getRepVO() {
        return new QueryTradeServerRepVO();
    }
}
