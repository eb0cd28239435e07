/*
 * Builds a pending_order_query request from commodity, side, snapshot time and a start and end
 * sequence number, with no user or session fields; int arguments are turned into strings by the
 * setters.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;

/**
 * 挂单查询请求VO
 */
public class PendingOrderQueryReqVO extends ReqVO {
    /**
     * 商品代码
     */
    private String COI;
    /**
     * 挂单买卖方向：1买 2卖
     */
    private String BS;
    /**
     * 上次返回的快照时间
     */
    private String ST;
    /**
     * 起始序号（从1开始）
     */
    private String SN;
    /**
     * 结束序号
     */
    private String EN;

    @Override
    protected void setProtocolName() {
        this.protocolName = "pending_order_query";
    }

    @Override
    public RepVO getRepVO() {
        return new PendingOrderQueryRepVO();
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    /**
     * Any int is accepted and rendered as text, so 2 becomes "2"; values other than 1 or 2 are not
     * rejected here.
     */
    public void setBuySell(int buySell) {
        this.BS = String.valueOf(buySell);
    }

    public void setSnapshotTime(String snapshotTime) {
        this.ST = snapshotTime;
    }

    /**
     * setStartNo(1) with setEndNo(20) stores "1" and "20"; nothing checks that start is at most
     * end.
     */
    public void setStartNo(int startNo) {
        this.SN = String.valueOf(startNo);
    }

    public void setEndNo(int endNo) {
        this.EN = String.valueOf(endNo);
    }
}
