/*
 * One bar of price and volume data, with a shallow clone and a toString that prints every field.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一根K线的数据
 */
public class KLineData implements Cloneable {
    /**
     * 日期：日线yyyyMMdd，月线yyyyMM（或yyyyMMdd），分钟线yyyyMMddHHmm
     */
    public long date;
    public float openPrice;    //开盘价
    public float highPrice;    //最高价
    public float lowPrice;     //最低价
    public float closePrice;   //收盘价
    public float balancePrice; //结算价
    public long totalAmount;   //成交量
    public double totalMoney;  //成交金额
    public long reserveCount;  //订货量（持仓量）
    /**
     * 数据来源的文件号（历史文件号，或今日5分钟线的文件号）
     */
    public int tradeDayFlag;

    /**
     * 复制一根K线，各字段都是基本类型，浅复制即可
     */
    @Override
    public KLineData clone() {
        try {
            // This cannot fail because the class implements Cloneable; the catch exists only for
            // the checked exception, and AssertionError marks it as unreachable.
            return (KLineData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Lists all ten fields by short label, from date through flag.
        return "date:" + date + " open:" + openPrice + " high:" + highPrice + " low:" + lowPrice
                + " close:" + closePrice + " balance:" + balancePrice + " amount:" + totalAmount
                + " money:" + totalMoney + " reserve:" + reserveCount + " flag:" + tradeDayFlag;
    }
}
