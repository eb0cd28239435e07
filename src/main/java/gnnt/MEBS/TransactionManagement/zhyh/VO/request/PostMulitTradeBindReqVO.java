/*
 * Submits bindings through post_mulit_trade_bind, with BDXX holding all of them in one string, and
 * reads the reply into a PostMulitTradeBindRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.PostMulitTradeBindRepVO;

/**
 * 提交用户绑定的交易账户：BDXX 为“市场ID,交易员;...”
 */
public class PostMulitTradeBindReqVO extends ReqVO {
    private String SFSBM;
    private String SESSIONID;
    private String BDXX;

    public void setSFSBM(String sFSBM) {
        this.SFSBM = sFSBM;
    }

    public void setSESSIONID(String sESSIONID) {
        this.SESSIONID = sESSIONID;
    }

    /**
     * Stored as given with no checks; by the class comment's layout, two bindings would be sent as
     * one value such as "1,T01;2,T02".
     */
    public void setBDXX(String bDXX) {
        this.BDXX = bDXX;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "post_mulit_trade_bind";
    }

    @Override
    public RepVO getRepVO() {
        return new PostMulitTradeBindRepVO();
    }
}
