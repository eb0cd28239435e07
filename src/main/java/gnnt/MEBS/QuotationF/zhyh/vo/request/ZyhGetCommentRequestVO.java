/*
 * Builds a paged query for a commodity's comments under the protocol name ZyhGetComment, with
 * ZyhGetCommentResponseVO as its response type. The time cursor and the count are numbers that are
 * kept as strings.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhGetCommentResponseVO;

/**
 * 查询商品的评论，回应为 ZyhGetCommentResponseVO
 */
public class ZyhGetCommentRequestVO extends ReqVO {
    /** 行情市场ID */
    private String MARKETID;
    /** 商品ID */
    private String COMMODITYID;
    /** 时间游标（毫秒），0表示从最新的开始 */
    private String TIME;
    /** 条数：正数取比TIME新的，负数取比TIME旧的 */
    private String COUNT;

    public void setMarketID(String marketID) {
        MARKETID = marketID;
    }

    public void setCommodityID(String commodityID) {
        COMMODITYID = commodityID;
    }

    public void setTime(long time) {
        // Converted to a decimal string; for example, 1700000 becomes "1700000".
        TIME = String.valueOf(time);
    }

    public void setCount(int count) {
        // A negative count keeps its sign in the string; for example, -20 becomes "-20" and asks
        // for older entries.
        COUNT = String.valueOf(count);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "ZyhGetComment";
    }

    @Override
    public RepVO getRepVO() {
        return new ZyhGetCommentResponseVO();
    }
}
