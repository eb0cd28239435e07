/*
 * Holds one minute of the intraday chart and can copy itself field by field.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 分时图上一分钟的数据
 */
public class MinDataVO {
    public int tradeDate;      //交易日 yyyyMMdd
    public int tradeTime;      //服务器给出的时间 HHmmss
    public int time;           //该分钟的时间 HHmmss
    public float curPrice;     //现价
    public float averPrice;    //均价
    public long totalAmount;   //成交量
    public double totalMoney;  //成交金额
    public int reserveCount;   //订货量（持仓量）

    /**
     * 复制一份数据，用于以前一分钟的数据补齐缺失的分钟
     */
    public MinDataVO getNewInstance() {
        // All eight fields are copied, time included; the copy is a separate object, so changing
        // it leaves the source unchanged.
        MinDataVO vo = new MinDataVO();
        vo.tradeDate = tradeDate;
        vo.tradeTime = tradeTime;
        vo.time = time;
        vo.curPrice = curPrice;
        vo.averPrice = averPrice;
        vo.totalAmount = totalAmount;
        vo.totalMoney = totalMoney;
        vo.reserveCount = reserveCount;
        return vo;
    }
}
