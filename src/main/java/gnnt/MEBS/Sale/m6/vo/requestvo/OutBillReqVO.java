/*
 * Request for out_bill: the caller fills nine public fields directly, since no setters exist, and
 * getRepVO returns a new OutBillRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillRepVO;

/**
 * 仓单出库申请请求VO
 */
public class OutBillReqVO extends ReqVO {
    public String U;//用户代码
    public String SI;//会话编号
    public String BII;//仓单号
    public String DP;//提货人
    /**
     * This class does no encryption, so IN and TEL hold whatever form the caller assigns.
     */
    public String IN;//提货人身份证号（加密）
    public String OAT;//出库方式：1配送 0自提
    public String DA;//收货地址
    public String PC;//邮编
    public String TEL;//电话（加密）

    @Override
    protected void setProtocolName() {
        this.protocolName = "out_bill";
    }

    @Override
    public RepVO getRepVO() {
        return new OutBillRepVO();
    }
}
