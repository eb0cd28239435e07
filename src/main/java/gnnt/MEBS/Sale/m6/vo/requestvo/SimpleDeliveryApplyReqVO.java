/*
 * Builds the spot delivery application "simple_delivery": one setter per field copies the given
 * string, or the session ID's decimal text, into the matching field, and getRepVO supplies a new
 * SimpleDeliveryApplyRepVO. Which of the recipient, address, postcode and fee fields apply depends
 * on the delivery method, as the field notes say. No setter validates or converts its argument, so
 * quantities, dates and fees travel in whatever text form the caller gives.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SimpleDeliveryApplyRepVO;

/**
 * 现货交收申请请求vo
 */
public class SimpleDeliveryApplyReqVO extends ReqVO {
    /**
     * 用户代码(必送项)
     */
    private String U;
    /**
     * 会话代码(必送项)
     */
    private String SI;
    /**
     * 交收类型TNo(必送项)
     */
    private String DT;
    /**
     * 品种(COI)（必送项）（商品）
     */
    private String COI;
    /**
     * 仓库(WI)（必送项）（默认最大余额仓库）
     */
    private String WI;
    /**
     * 交收数量(DQ)（必送项）
     */
    private String DQ;
    /**
     * 交收日期(DD)（必送项）（有交收区间，送两端之内日期）
     */
    private String DD;
    /**
     * 出库方式(OA_TNo)（必送项）
     */
    private String OAT;
    /**
     * 领货人姓名(包括送货时的联系人)(DP)
     */
    private String DP;
    /**
     * 送货时领货人证件号(IN)
     */
    private String IN;
    /**
     * 邮寄地址(DA)（配送方式为邮递时）
     */
    private String DA;
    /**
     * 邮编(PC)（配送方式为邮递时）
     */
    private String PC;
    /**
     * 联系电话(TEL)（非必送项）
     */
    private String TEL;
    /**
     * 配送费用(DVF)（配送方式为送货、邮递时）
     */
    private String DVF;

    @Override
    protected void setProtocolName() {
        this.protocolName = "simple_delivery";
    }

    @Override
    public RepVO getRepVO() {
        return new SimpleDeliveryApplyRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The session ID is stored as decimal text, e.g. 100L becomes "100".
        this.SI = String.valueOf(sessionID);
    }

    public void setDeliveryType(String deliveryType) {
        this.DT = deliveryType;
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setWarehouseID(String warehouseID) {
        this.WI = warehouseID;
    }

    /**
     * The quantity arrives already as text, unlike the long-based quantity setter in OrderReqVO.
     */
    public void setDeliveryQuantity(String deliveryQuantity) {
        this.DQ = deliveryQuantity;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.DD = deliveryDate;
    }

    /**
     * Writes the outbound-method field OAT.
     */
    public void setTransferType(String transferType) {
        this.OAT = transferType;
    }

    public void setDeliveryPerson(String deliveryPerson) {
        this.DP = deliveryPerson;
    }

    /**
     * Fills IN, the recipient's ID number used when goods are delivered.
     */
    public void setIDNumber(String IDNumber) {
        this.IN = IDNumber;
    }

    public void setAddress(String address) {
        this.DA = address;
    }

    public void setPostcode(String postcode) {
        this.PC = postcode;
    }

    public void setTelephone(String telephone) {
        this.TEL = telephone;
    }

    /**
     * Fills DVF; the fee is a string, so e.g. "15.00" is sent exactly as written.
     */
    public void setDeliveryFee(String deliveryFee) {
        this.DVF = deliveryFee;
    }
}
