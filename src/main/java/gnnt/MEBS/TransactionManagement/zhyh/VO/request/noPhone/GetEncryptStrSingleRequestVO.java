/*
 * Requests get_encrypt_str_single with five text values and pairs it with a noPhone
 * GetEncryptStrSingleResponseVO that returns JMC.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;

/**
 * 单市场登录取加密串
 */
public class GetEncryptStrSingleRequestVO extends ReqVO {
    private String MARKETID;
    private String USERID;
    private String PASSWORD;
    private String ANSWER;
    private String ID;

    public void setMarketID(String marketID) {
        this.MARKETID = marketID;
    }

    public void setUserID(String userID) {
        this.USERID = userID;
    }

    /**
     * Stored as given, unlike UserLoginReqVO, which runs its password through EncryptUtil.encode.
     */
    public void setPassword(String password) {
        this.PASSWORD = password;
    }

    public void setAnswer(String answer) {
        this.ANSWER = answer;
    }

    /**
     * Named setId here, while the noPhone GetNumberRequestVO uses setID for a field also called
     * ID.
     */
    public void setId(String id) {
        this.ID = id;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "get_encrypt_str_single";
    }

    @Override
    public RepVO getRepVO() {
        return new GetEncryptStrSingleResponseVO();
    }
}
