/*
 * Plain holder for one market cached by the quotation service: identity, type, commodity count,
 * date, time, trading sections and the stamp of the last property fetch.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

import java.util.List;

/**
 * 行情服务中缓存的一个市场的数据
 */
public class MarketDataVO {
    public String marketID;        //市场ID
    public String marketName;      //市场名称
    public int marketType;         //市场类型
    public int commodityNum;       //商品数量
    public int date;               //市场日期 yyyyMMdd
    public int time;               //市场时间 HHmmss
    /**
     * 交易时段；null表示还不知道（切换交易日后需重新请求）
     */
    public List<TradeSectionResponseVO.TradeSection> tradeSectionList;
    /**
     * 上次取得全部商品属性时服务器给出的日期、时间（再次请求时带上）
     */
    public int preGetCommodityPropertyDate;
    /**
     * Paired with the date above; both stay 0 until a fetch stores them.
     */
    public int preGetCommodityPropertyTime;
}
