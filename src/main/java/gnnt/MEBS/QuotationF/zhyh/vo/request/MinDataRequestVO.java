/*
 * Subscribes to real-time minute data as protocol 6, for one commodity or several at once.
 * sendRequest writes the mode byte, a one-byte count, each commodity's market and commodity IDs as
 * UTF strings, then the date and the time of the last chart point. toString lists the same fields,
 * using each CommodityInfo's own toString.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * * 此为长连接当总共开即时数据的时候需要向服务端发送的请求消息
 * 一次性订阅多个品种或者逐个订阅皆可
 *
 */
public class MinDataRequestVO extends RequestVO {
    /**
     * 需要开即时数据品种代码
     */
    public List<CommodityInfo> commodityInfoList = new ArrayList<>();

    public byte oneOrManyType; // 0逐个订阅,1一次订阅
    public int date = 0;//交易日期，如 20111001
    public int time;//表示分时折线图里面Y轴最后一个点的时间，如130112

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        dos.writeByte(oneOrManyType);
        // The count goes out as a single byte, because writeByte keeps only the low 8 bits. It
        // therefore matches the number of ID pairs that follow only for lists of 0 to 255 entries.
        dos.writeByte(commodityInfoList.size());
        for (int i = 0; i < commodityInfoList.size(); i++) {
            CommodityInfo info = commodityInfoList.get(i);
            // Each list entry must be non-null. Null IDs inside an entry become empty strings.
            dos.writeUTF(delNull(info.marketID));
            dos.writeUTF(delNull(info.commodityID));
        }
        dos.writeInt(date);
        dos.writeInt(time);
    }

    @Override
    public byte getProtocolName() {
        return 6;
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + oneOrManyType + "\n");
        builder.append("commodityInfoList.size():" + commodityInfoList.size() + "\n");
        for (int i = 0; i < commodityInfoList.size(); i++) {
            builder.append(commodityInfoList.get(i).toString());
            builder.append("\n");
        }
        builder.append("date:" + date + "\n");
        builder.append("time:" + time + "\n");

        return builder.toString();
    }

    /**
     * * 此内部类对象 用于发给服务端的行情 请求详细数据
     *
     */
    public class MinData_Request {
        /**
         * 品种代码
         */
        public String marketID;
        public String commodityID;

        /*
         * toString
         */
        @Override
        public String toString() {
            // delNull here resolves to the enclosing MinDataRequestVO's inherited method, since
            // this inner class is non-static.
            StringBuffer builder = new StringBuffer();
            builder.append("**" + getClass().getName() + "**\n");
            builder.append("marketID:" + delNull(marketID) + "\n");
            builder.append("commodityID:" + delNull(commodityID) + "\n");
            return builder.toString();
        }
    }
}
