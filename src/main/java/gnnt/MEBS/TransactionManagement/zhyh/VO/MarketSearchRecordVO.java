/*
 * Pairs a market ID that is fixed at construction with a mutable long sort key. Only pxh has a
 * setter, so an existing record can be re-ranked without being replaced.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 一条市场搜索记录（以 JSON 存在本地），pxh 是最后选中的时间，用来排序
 */
public class MarketSearchRecordVO {
    private String marketId;
    private long pxh;

    public MarketSearchRecordVO(String marketId, long pxh) {
        this.marketId = marketId;
        this.pxh = pxh;
    }

    public String getMarketId() {
        return marketId;
    }

    public long getPxh() {
        return pxh;
    }

    public void setPxh(long pxh) {
        this.pxh = pxh;
    }
}
