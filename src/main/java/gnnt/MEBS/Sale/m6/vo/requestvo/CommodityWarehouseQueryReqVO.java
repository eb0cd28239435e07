/*
 * The request for commodity_warehouse_query, which asks where one commodity is stored for a given
 * user and session. getRepVO returns a CommodityWarehouseQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;

/**
 * 商品所在仓库查询请求VO
 */
public class CommodityWarehouseQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 商品代码
     */
    private String COI;

    @Override
    protected void setProtocolName() {
        this.protocolName = "commodity_warehouse_query";
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityWarehouseQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The long session ID is converted to its decimal string.
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }
}
