/*
 * Plain holder for a commodity's market type, name, date, time and trading sections.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

import java.util.List;

/**
 * 画图页面用到的商品所在市场的数据
 */
public class CommodityMarketData {
    public int marketType = -1;    //市场类型，-1表示未知
    public String marketName;      //市场名称
    public int date;               //市场日期 yyyyMMdd
    /**
     * Held as an int, so 9:30:00 is stored as 93000.
     */
    public int time;               //市场时间 HHmmss
    public List<TradeSectionResponseVO.TradeSection> tradeSectionList; //交易时段
}
