/*
 * Gathers seven text values, including JYMM and ANSWER, for the encryptstr call; the reply, a
 * TradeLoginGetEncryptionRepVO, carries DLJMC and JYJMC.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.TradeLoginGetEncryptionRepVO;

/**
 * 取交易登录的加密串
 */
public class TradeLoginGetEncryptionReqVO extends ReqVO {
    private String SFSBM;
    private String SESSIONID;
    private String HYBH;
    private String SCBH;
    private String JYZH;
    private String JYMM;
    private String ANSWER;

    public void setSFSBM(String sFSBM) {
        this.SFSBM = sFSBM;
    }

    public void setSESSIONID(String sESSIONID) {
        this.SESSIONID = sESSIONID;
    }

    public void setHYBH(String hYBH) {
        this.HYBH = hYBH;
    }

    public void setSCBH(String sCBH) {
        this.SCBH = sCBH;
    }

    public void setJYZH(String jYZH) {
        this.JYZH = jYZH;
    }

    /**
     * Unlike the password setters in ChgPwdM6ReqVO and UserLoginReqVO, this one stores the value
     * as given without calling EncryptUtil.encode.
     */
    public void setJYMM(String jYMM) {
        this.JYMM = jYMM;
    }

    /**
     * ANSWER is set through setAnswer rather than setANSWER, unlike the other setters here.
     */
    public void setAnswer(String answer) {
        this.ANSWER = answer;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "encryptstr";
    }

    @Override
    public RepVO getRepVO() {
        return new TradeLoginGetEncryptionRepVO();
    }
}
