/*
 * Names the market and commodity whose daily-line history file is requested.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.http;

/**
 * 日线历史文件的请求（文件地址：行情http地址 + 市场/商品/day/文件号.zip）
 */
public class DayLineHttpRequestVO {
    public String marketID;
    public String commodityID;
}
