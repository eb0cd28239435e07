/*
 * Plain holder for the intraday chart screen's data on one commodity: info, market, property,
 * quote, per-minute points and trade details, with a cache timestamp.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.Vector;

/**
 * 分时图页面的商品数据
 */
public class MinLineCommodityData {
    public CommodityInfo commodityInfo;                               //商品
    public CommodityMarketData commodityMarketData;                   //市场数据
    public CommodityPropertyResponseVO.CommodityProperty commodityProperty; //商品属性
    public QuoteResponseVO.Quote quote;                               //行情
    /**
     * These lists are Vectors, so each single call on them is synchronized.
     */
    public Vector<MinDataVO> minLineList;                             //分时数据
    public Vector<BillDataResponseVO.BillData> billDataList;          //成交明细
    public long lastUpdateTime;                                       //放入缓存的时间
}
