/*
 * Builds an issue_commodity_query request with only user and session values; each getRepVO call
 * creates a fresh IssueCommodityQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueCommodityQueryRepVO;

/**
 * 发行商品查询请求VO
 */
public class IssueCommodityQueryReqVO extends SessionReqVO {
    /**
     * 用户代码
     */
    private String U;
    /**
     * 会话编号
     */
    private String SI;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_commodity_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueCommodityQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * String.valueOf turns the long into text, e.g. 42 into "42"; U and SI stay null until their
     * setters run.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
