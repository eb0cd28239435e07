/*
 * Names the market and commodity whose five-minute-line history file is requested.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.http;

/**
 * 5分钟线历史文件的请求（文件地址：行情http地址 + 市场/商品/5min/文件号.zip）
 */
public class FiveMinLineHttpRequestVO {
    public String marketID;
    public String commodityID;
}
