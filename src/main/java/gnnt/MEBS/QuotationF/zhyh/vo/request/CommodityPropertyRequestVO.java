/*
 * Requests protocol 3 commodity properties for one market and commodity at a given date and time.
 * After the base class's protocol byte, the body is two UTF strings followed by two 4-byte ints.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 商品属性
 *
 */
public class CommodityPropertyRequestVO extends RequestVO {

    public String marketID; // 市场ID
    public String commodityID; // 商品ID

    public int date = 0;//年月日，如 20111001
    public int time = 0;// 时分秒，如120101


    /**********************************************************************************************************
     * overrides
     **********************************************************************************************************/

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // Null IDs are sent as empty strings through delNull.
        dos.writeUTF(delNull(marketID));
        dos.writeUTF(delNull(commodityID));

        // Date and time are decimal numbers packed into ints, such as 20111001 and 120101. Both
        // are 0 when unset.
        dos.writeInt(date);
        dos.writeInt(time);
    }

    @Override
    public byte getProtocolName() {
        return 3;
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + delNull(marketID) + "\n");

        builder.append("commodityID:" + delNull(commodityID) + "\n");
        builder.append("date:" + date + "\n");
        builder.append("time:" + time + "\n");

        return builder.toString();
    }

}
