/*
 * Builds the funds query "simple_delivery_fund_query" for a spot delivery application: it carries
 * the same user, session, commodity, warehouse, quantity, date, delivery-type and outbound-method
 * fields as SimpleDeliveryApplyReqVO, without the recipient and shipping details, and getRepVO
 * supplies a new SimpleDeliveryFundQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SimpleDeliveryFundQueryRepVO;

/**
 * 现货交收申请资金查询请求VO
 * 类 名 称:SimpleDeliveryFundQueryReqVO
 */
public class SimpleDeliveryFundQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话代码
     */
    private String SI;
    /**
     * 品种
     */
    private String COI;
    /**
     * 仓库
     */
    private String WI;
    /**
     * 交收数量
     */
    private String DQ;
    /**
     * 交收日期
     */
    private String DD;
    /**
     * 交收单类型
     */
    private String DT;
    /**
     * 出库方式
     */
    private String OAT;

    @Override
    protected void setProtocolName() {
        this.protocolName = "simple_delivery_fund_query";
    }
    @Override
    public RepVO getRepVO() {
        return new SimpleDeliveryFundQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The session ID is stored as decimal text, e.g. 7L gives "7".
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setWarehouseID(String warehouseID) {
        this.WI = warehouseID;
    }

    /**
     * Fills DQ with the quantity text as given.
     */
    public void setDeliveryQTY(String deliveryQTY) {
        this.DQ = deliveryQTY;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.DD = deliveryDate;
    }

    /**
     * Fills DT, the delivery-type field that SimpleDeliveryApplyReqVO sets through its own
     * setDeliveryType.
     */
    public void setDeliveryType(String deliveryType) {
        this.DT = deliveryType;
    }

    /**
     * Fills OAT, the outbound method.
     */
    public void setOutType(String outType) {
        this.OAT = outType;
    }
}
