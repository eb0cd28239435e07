/*
 * Builds the protocol 7 request for a commodity's trade or order details. The base class writes
 * the protocol byte first. sendRequest then appends, in fixed order: market ID, commodity ID, a
 * calculation flag, the start and end record numbers, and an extra string.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 成交明细、委托明细请求类
 *
 */
public class BillDataRequestVO extends RequestVO {
    public CommodityInfo commodityInfo; // 品种

    public boolean isJoinCalculate; //是否参与计算统计

    public long startNum;//委托开始记录数(startNum=0,endNum=0为例外)
    public long endNum;//委托结束记录数
    public String moreStr;//附加数据

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // commodityInfo itself must be set. Its IDs and moreStr may be null, because delNull sends
        // them as empty strings.
        dos.writeUTF(delNull(commodityInfo.marketID));
        dos.writeUTF(delNull(commodityInfo.commodityID));
        // The flag goes out as one byte: 1 for true, 0 for false.
        dos.writeByte(isJoinCalculate ? 1 : 0);
        // Both bounds are written as 8-byte big-endian longs by DataOutputStream.
        dos.writeLong(startNum);
        dos.writeLong(endNum);
        dos.writeUTF(delNull(moreStr));
    }

    @Override
    public byte getProtocolName() {
        return 7;
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + commodityInfo.marketID + "\n");
        builder.append("commodityID:" + commodityInfo.commodityID + "\n");
        builder.append("isJoinCalculate:" + isJoinCalculate + "\n");
        builder.append("startNum:" + startNum + "\n");
        builder.append("endNum:" + endNum + "\n");
        builder.append("morStr:" + delNull(moreStr));

        return builder.toString();
    }
}
