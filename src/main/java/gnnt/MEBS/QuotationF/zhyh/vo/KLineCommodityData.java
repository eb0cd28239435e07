/*
 * Plain holder for the K-line screen's data on one commodity: info, market, property and quote,
 * trade details, day, month and 5-minute bars, and the file numbers still to fetch.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.Vector;

/**
 * K线页面的商品数据
 */
public class KLineCommodityData {
    public CommodityInfo commodityInfo;                               //商品
    public CommodityMarketData commodityMarketData;                   //市场数据
    public CommodityPropertyResponseVO.CommodityProperty commodityProperty; //商品属性
    public QuoteResponseVO.Quote quote;                               //行情
    public Vector<BillDataResponseVO.BillData> billDataList;          //成交明细（用来生成今日5分钟线）
    /**
     * Unlike the three file-number fields below, these arrays have no initial value, so they are
     * null until assigned.
     */
    public KLineData[] dayKLine;                                      //日线
    public KLineData[] monthKLine;                                    //月线
    public KLineData[] min5KLine;                                     //5分钟线
    /**
     * 下一个要取的日线历史文件号，-1表示还未收到
     */
    public short preDayKLineFileNo = -1;
    /**
     * 下一个要取的5分钟线历史文件号，-1表示还未收到
     */
    public short preMin5KLineFileNo = -1;
    /**
     * 今日5分钟线的文件号，-1表示还未收到
     */
    public short todayMin5KLineFileNo = -1;
    public long lastUpdateTime;                                       //放入缓存的时间
}
