/*
 * Plain holder for the trade-detail screen: one commodity's info, market data, property, quote and
 * current page of trade details, plus its trade date and cache timestamp.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.Vector;

/**
 * 成交明细页面的商品数据
 */
public class BillDetailCommodityData {
    public CommodityInfo commodityInfo;                               //商品
    public CommodityMarketData commodityMarketData;                   //市场数据
    public CommodityPropertyResponseVO.CommodityProperty commodityProperty; //商品属性
    public QuoteResponseVO.Quote quote;                               //行情
    /**
     * A Vector, so each single call on this list is synchronized.
     */
    public Vector<BillDataResponseVO.BillData> detailPageBillDataList; //当前页的成交明细
    public int tradeDate;                                             //交易日，0表示还未收到交易时段
    public long lastUpdateTime;                                       //放入缓存的时间
}
