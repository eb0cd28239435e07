/*
 * Commodity detail query request; its only field, SYSID, is fixed at "307", and getRepVO returns a
 * new CommodityImageRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityImageRepVO;

/**
 * 商品详情查询请求vo
 */
public class CommodityImageReqVO extends ReqVO {
    /**
     * Set once at construction; no member of this class changes it.
     */
    private String SYSID = "307";
    @Override
    protected void setProtocolName() {
        this.protocolName = "mobile_system_commodity_detail_query";
    }
    @Override
    public RepVO getRepVO() {
        return new CommodityImageRepVO();
    }
}
