/*
 * Request with protocol name Market that carries a market ID and an update time, both stored as
 * decimal strings; its reply is parsed as MarketResponseVO.
 */
package gnnt.MEBS.QuotationF.zhyh.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.test.vo.response.MarketResponseVO;

public class MarketRequestVO extends ReqVO {
    private String MARKETID;
    private String UPTIME;

    /**
     * For example, setMarketID(7) stores "7".
     */
    public void setMarketID(int marketID) {
        MARKETID = String.valueOf(marketID);
    }

    public void setUptime(long uptime) {
        UPTIME = String.valueOf(uptime);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "Market";
    }

    @Override
    public RepVO getRepVO() {
        return new MarketResponseVO();
    }
}
