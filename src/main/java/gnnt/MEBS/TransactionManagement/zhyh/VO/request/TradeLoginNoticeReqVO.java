/*
 * Sends trade_login_notice with six text values and reads the outcome into a
 * TradeLoginNoticeRepVO, whose result has only a code and a message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.TradeLoginNoticeRepVO;

/**
 * 交易员登录成功后通知众易汇
 */
public class TradeLoginNoticeReqVO extends ReqVO {
    /**
     * The first five fields share their names with those of TradeLoginGetEncryptionReqVO; JJHYDM
     * is the only one not found there.
     */
    private String SFSBM;
    private String SESSIONID;
    private String HYBH;
    private String SCBH;
    private String JYZH;
    private String JJHYDM;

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

    public void setJJHYDM(String jJHYDM) {
        this.JJHYDM = jJHYDM;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "trade_login_notice";
    }

    @Override
    public RepVO getRepVO() {
        return new TradeLoginNoticeRepVO();
    }
}
