/*
 * The request for delete_or_default_address. It names one address and one operation, and pairs
 * with DeleteOrDefaultAddressRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeleteOrDefaultAddressRepVO;

/**
 * 删除收货地址或设为默认地址请求VO
 */
public class DeleteOrDefaultAddressReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 操作：1删除 2设为默认
     */
    private String OP;
    /**
     * 地址编号
     */
    private String ADI;

    @Override
    protected void setProtocolName() {
        this.protocolName = "delete_or_default_address";
    }

    @Override
    public RepVO getRepVO() {
        return new DeleteOrDefaultAddressRepVO();
    }

    public void setUserId(String userId) {
        this.U = userId;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    public void setOperate(String operate) {
        // Stored as the given string with no check, so only the documented "1" (delete) or "2"
        // (set default) should be passed.
        this.OP = operate;
    }

    public void setAddressID(String addressID) {
        this.ADI = addressID;
    }
}
