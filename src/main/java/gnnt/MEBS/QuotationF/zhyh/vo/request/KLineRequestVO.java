/*
 * Requests protocol 21 K-line bars for one commodity. After the base class's protocol byte, it
 * writes market ID, commodity ID, the 4-byte bar type and an 8-byte start time.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * K线（分钟、5分钟、日、月）
 *日K线datetime 格式为yyyyMMdd，如20121101
 *月K线datetime 格式为yyyyMM  如  201210
 */
public class KLineRequestVO extends RequestVO{
    public CommodityInfo commodityInfo; // 品种

    /**
     * Defaults to DAYKLINE. Values other than the four constants are written as given, with no
     * check.
     */
    public int kLintType = DAYKLINE; //(0日K,1 分钟K 2月K,5 5分钟k)
    public static final int DAYKLINE = 0;
    public static final int MINKLINE = 1;
    public static final int MONTHKLINE = 2;
    public static final int MIN5KLINE = 5;

    public long startTime; //请求K线的开始时间，返回此时间以后的数据


    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + commodityInfo.marketID + "\n");
        builder.append("commodityID:" + commodityInfo.commodityID + "\n");
        builder.append("kLintType:" + kLintType + "\n");
        builder.append("startTime:" + startTime + "\n");
        return builder.toString();
    }

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // These writes do not go through delNull, so commodityInfo and both IDs must be non-null.
        // Otherwise the write throws, the base class logs it, and nothing is sent.
        dos.writeUTF(commodityInfo.marketID);
        dos.writeUTF(commodityInfo.commodityID);
        dos.writeInt(kLintType);
        dos.writeLong(startTime);
    }

    @Override
    public byte getProtocolName() {
        return 21;
    }
}
