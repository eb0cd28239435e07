/*
 * The request for edit_address, used both to add and to change a delivery address. It pairs with
 * EditAddressRepVO through getRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.EditAddressRepVO;

/**
 * 新增或修改收货地址请求VO
 */
public class EditAddressReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 地址编号（修改时）
     */
    private String ADI;
    /**
     * 操作：1新增 2修改
     */
    private String OP;
    /**
     * 收件人姓名
     */
    private String RVN;
    /**
     * 收件人身份证号（加密）
     */
    private String RID;
    /**
     * 收件人电话（加密）
     */
    private String RVP;
    /**
     * 收货地址
     */
    private String RVAD;
    /**
     * 邮编
     */
    private String RVPC;

    @Override
    protected void setProtocolName() {
        this.protocolName = "edit_address";
    }

    @Override
    public RepVO getRepVO() {
        return new EditAddressRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    public void setAddressID(String addressID) {
        // Only meaningful when OP is "2", and left unset when adding.
        this.ADI = addressID;
    }

    public void setOperate(String operate) {
        // Stored unchecked, so the documented "1" (add) or "2" (modify) must be passed.
        this.OP = operate;
    }

    public void setName(String name) {
        this.RVN = name;
    }

    public void setIDCard(String iDCard) {
        // Stored exactly as given, so any encryption the field doc requires must happen before
        // this call.
        this.RID = iDCard;
    }

    public void setPhone(String phone) {
        // Like the ID card, stored unchanged, so the caller supplies the encrypted form.
        this.RVP = phone;
    }

    public void setAddress(String address) {
        this.RVAD = address;
    }

    public void setPostcode(String postcode) {
        this.RVPC = postcode;
    }
}
