/*
 * Requests protocol 4 quotes for one commodity from a given time onward. After the base class's
 * protocol byte, it writes market ID, commodity ID and the time string, each as UTF.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 品种段行情请求
 *
 */
public class QuoteRequestVO extends RequestVO {
    public CommodityInfo commodityInfo; //品种
    public String time;//时间之后的行情

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // commodityInfo itself must be set. Null IDs and a null time are sent as empty strings.
        dos.writeUTF(delNull(commodityInfo.marketID));
        dos.writeUTF(delNull(commodityInfo.commodityID));
        dos.writeUTF(delNull(time));
    }

    @Override
    public byte getProtocolName() {
        return 4;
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
        builder.append("morStr:" + delNull(time));

        return builder.toString();
    }
}
