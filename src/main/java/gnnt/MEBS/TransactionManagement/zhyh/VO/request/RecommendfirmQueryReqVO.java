/*
 * Pages through recommendfirm_query: user and session identify the caller, PN and PS pick the page
 * and its size, and a new RecommendfirmQueryRepVO takes the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.RecommendfirmQueryRepVO;

/**
 * 查询交易员推荐的交易商（报表前置机），分页
 */
public class RecommendfirmQueryReqVO extends ReqVO {
    private String U;
    private String SI;
    private String PN;//请求页码
    private String PS;//每页条数

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(String sessionID) {
        this.SI = sessionID;
    }

    /**
     * Both paging values are text; page 2 with 20 rows is sent as "2" and "20", and no range check
     * is made here.
     */
    public void setPageNO(String pageNO) {
        this.PN = pageNO;
    }

    public void setPageCount(String pageCount) {
        this.PS = pageCount;
    }

    @Override
    protected void setProtocolName() {
        protocolName = "recommendfirm_query";
    }

    @Override
    public RepVO getRepVO() {
        return new RecommendfirmQueryRepVO();
    }
}
