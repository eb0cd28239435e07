/*
 * Sends the user's watch list as protocol 19, after the base class's protocol byte. The body is a
 * 4-byte count followed by a market ID and commodity ID UTF pair for each entry.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * MyCommodityRequestVO 自选商品 请求类，用 $myCommodityList 存储请求 $myCommodityList
 *
 */

public class MyCommodityRequestVO extends RequestVO {

    public List<CommodityInfo> myCommodityList = new ArrayList<CommodityInfo>(); //自选商品集

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // With an empty list nothing is written, not even a zero count. The request is then the
        // protocol byte 19 alone.
        if (myCommodityList.size() == 0) {
            return;
        }

        // 写自选商品集长度
        dos.writeInt(myCommodityList.size());

        // 写自选商品集
        for (int i = 0; i < myCommodityList.size(); i++) {
            CommodityInfo commodity = myCommodityList.get(i);
            // These writes do not go through delNull, so a null entry or ID throws. The base class
            // then logs the error and sends nothing.
            dos.writeUTF(commodity.marketID);
            dos.writeUTF(commodity.commodityID);

        }
    }

    @Override
    public byte getProtocolName() {
        return 19;
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append(" myCommodityList.size():" + myCommodityList.size() + "\n");
        for (int i = 0; i < myCommodityList.size(); i++) {
            builder.append(myCommodityList.get(i).toString());
            builder.append("\n");
        }
        return builder.toString();
    }

}
