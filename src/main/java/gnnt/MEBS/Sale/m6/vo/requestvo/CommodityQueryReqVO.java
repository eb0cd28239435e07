/*
 * The request for commodity_query. It takes a user, a session, an optional commodity ID and an
 * update time, and pairs with CommodityQueryRepVO through getRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

/**
 * 商品查询请求VO
 */
public class CommodityQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 商品代码，空为全部
     */
    private String COI;
    /**
     * 更新时间
     */
    private String UT;

    @Override
    protected void setProtocolName() {
        this.protocolName = "commodity_query";
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The long session ID is turned into decimal text, so 123 becomes "123".
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setUpdateTime(long updateTime) {
        // The update time is stored as decimal text of the long, with no date formatting.
        this.UT = String.valueOf(updateTime);
    }
}
