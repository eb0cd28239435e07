/*
 * The request for the address_query protocol. Setters fill the user, session and default-only
 * fields, and getRepVO supplies an AddressQueryRepVO for the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.AddressQueryRepVO;

/**
 * 收货地址查询请求VO
 */
public class AddressQueryReqVO extends ReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;
    /**
     * 是否只查默认地址：1是 0否
     */
    private String QD;

    @Override
    protected void setProtocolName() {
        this.protocolName = "address_query";
    }

    @Override
    public RepVO getRepVO() {
        return new AddressQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The session ID is a String here, while several sibling requests take a long.
     */
    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    public void setQueryDefault(boolean queryDefault) {
        // true is sent as "1" and false as "0".
        this.QD = queryDefault ? "1" : "0";
    }
}
