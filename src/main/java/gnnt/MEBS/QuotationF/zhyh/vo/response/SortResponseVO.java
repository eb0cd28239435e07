/*
 * Decodes the deprecated protocol-5 sorted-quote reply: a four-byte row count, that many Sort
 * rows, then a date int and a time int. Each row is two UTF strings, 76 fixed bytes with four-byte
 * volume fields, and a trailing UTF moreStr. SortNewResponseVO carries the same row fields with
 * eight-byte volumes, plus a request header and totals. toString prints the date and time before
 * the rows.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SortResponseVO extends ResponseVO {
    /**
     * Stays 0 until setValue reads the trailer, which comes after all rows.
     */
    public int date = 0;
    public int time;
    /**
     * Rows are appended, so a second setValue on the same object adds to the earlier rows.
     */
    public List<Sort> sortList = new ArrayList<Sort>();

    public void setValue(DataInputStream dataIS) throws IOException {
        // A count of zero or less reads no rows, and the date and time are still read next.
        int len = dataIS.readInt();
        for (int i = 0; i < len; i++) {
            Sort sort = new Sort();
            sort.marketID = dataIS.readUTF();
            sort.commodityID = dataIS.readUTF();
            sort.yesterBalancePrice = dataIS.readFloat();
            sort.closePrice = dataIS.readFloat();
            sort.openPrice = dataIS.readFloat();
            sort.highPrice = dataIS.readFloat();
            sort.lowPrice = dataIS.readFloat();
            sort.curPrice = dataIS.readFloat();
            sort.totalAmount = dataIS.readLong();
            sort.totalMoney = dataIS.readDouble();
            // Four-byte int, unlike the long read for the same field in SortNewResponseVO; the
            // same holds for reserveCount, buyAmount and sellAmount.
            sort.curAmount = dataIS.readInt();
            sort.consignRate = dataIS.readFloat();
            sort.amountRate = dataIS.readFloat();
            sort.balancePrice = dataIS.readFloat();
            sort.reserveCount = dataIS.readInt();
            sort.buyAmount = dataIS.readInt();
            sort.sellAmount = dataIS.readInt();
            sort.buyPrice = dataIS.readFloat();
            sort.sellPrice = dataIS.readFloat();
            sort.moreStr = dataIS.readUTF();
            sortList.add(sort);
        }
        // Date and time follow the rows. With len 2 and each row's three strings taking 20 bytes,
        // they start 2 × (76 + 20) = 192 bytes after the count.
        date = dataIS.readInt();
        time = dataIS.readInt();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("**" + this.getClass().getName() + "**\n");
        buffer.append("date" + ":" + date + "\n");
        buffer.append("time" + ":" + time + "\n");
        for (int i = 0; i < sortList.size(); i++) {
            buffer.append(sortList.get(i).toString());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    public byte getProtocolName() {
        // Must match case 5 in ResponseVO.getResponseVO.
        return 5;
    }

    /**
     * Inner class, created only through an enclosing SortResponseVO, as setValue does.
     */
    public class Sort {
        public String marketID;
        public String commodityID;
        public float yesterBalancePrice; //昨结算价
        public float closePrice; //收盘价
        public float openPrice; //开盘价
        public float highPrice; //最高价
        public float lowPrice; //最低价
        public float curPrice; //最新价
        public long totalAmount; //总成交量
        public double totalMoney; //总成交额
        public int curAmount; //现量
        public float consignRate; //委托比率
        public float amountRate; //成交比率
        public float balancePrice; //均价
        public int reserveCount; //持仓量
        public int buyAmount; //委买量
        public int sellAmount; //委卖量
        public float buyPrice; //委买价
        public float sellPrice; //委卖价
        public String moreStr; //reserved

        /**
         * hightLightTime, isDraw and curPriceRect are not read from the stream; after setValue
         * they hold 0, false and null.
         */
        public int hightLightTime;

        public boolean isDraw;
        public Rect curPriceRect;

        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("**" + this.getClass().getName() + "**\n");
            buffer.append("marketID" + ":" + marketID + "\n");
            buffer.append("commodityID" + ":" + commodityID + "\n");
            buffer.append("yesterBalancePrice" + ":" + yesterBalancePrice + "\n");
            buffer.append("closePrice" + ":" + closePrice + "\n");
            buffer.append("openPrice" + ":" + openPrice + "\n");
            buffer.append("highPrice" + ":" + highPrice + "\n");
            buffer.append("lowPrice" + ":" + lowPrice + "\n");
            buffer.append("curPrice" + ":" + curPrice + "\n");
            buffer.append("totalAmount" + ":" + totalAmount + "\n");
            buffer.append("totalMoney" + ":" + totalMoney + "\n");
            buffer.append("curAmount" + ":" + curAmount + "\n");
            buffer.append("consignRate" + ":" + consignRate + "\n");
            buffer.append("amountRate" + ":" + amountRate + "\n");
            buffer.append("balancePrice" + ":" + balancePrice + "\n");
            buffer.append("reserveCount" + ":" + reserveCount + "\n");
            buffer.append("buyAmount" + ":" + buyAmount + "\n");
            buffer.append("sellAmount" + ":" + sellAmount + "\n");
            buffer.append("buyPrice" + ":" + buyPrice + "\n");
            buffer.append("sellPrice" + ":" + sellPrice + "\n");
            buffer.append("moreStr" + ":" + moreStr + "\n");
            return buffer.toString();
        }
    }

}
