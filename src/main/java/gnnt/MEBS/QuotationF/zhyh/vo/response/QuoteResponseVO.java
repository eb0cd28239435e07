/*
 * Decodes the protocol-4 reply, a snapshot of one commodity's quote, into a single Quote object.
 * setValue replaces quote with a fresh instance and reads the identifiers and a date/time pair. It
 * derives a Date from that pair through CommonUtils, then reads the price and volume fields, a
 * counted list of buy/sell levels and a trailing moreStr. toString reads quote directly, so
 * setValue must have run first.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 简单行情数据

public class QuoteResponseVO extends ResponseVO {
    /**
     * Null until setValue runs; each call swaps in a new object rather than merging.
     */
    public Quote quote;

    public void setValue(DataInputStream dataIS) throws IOException {
        quote = new Quote();
        quote.marketID = dataIS.readUTF();
        quote.commodityID = dataIS.readUTF();
        // Both ints are kept raw in the Quote and also combined into time, so callers can use
        // either form.
        int tradeDate = dataIS.readInt();
        int tradeTime = dataIS.readInt();

        quote.tradeDate = tradeDate;
        quote.tradeTime = tradeTime;

        // Only the two ints are passed to the helper, not the stream, so this conversion does not
        // move the read position.
        quote.time = CommonUtils.HHmmssToDateTime(tradeDate, tradeTime).getTime();

        quote.closePrice = dataIS.readFloat();
        quote.openPrice = dataIS.readFloat();
        quote.highPrice = dataIS.readFloat();
        quote.lowPrice = dataIS.readFloat();
        quote.curPrice = dataIS.readFloat();
        quote.totalAmount = dataIS.readLong();
        quote.totalMoney = dataIS.readDouble();
        quote.curAmount = dataIS.readInt();
        quote.consignRate = dataIS.readFloat();
        quote.amountRate = dataIS.readFloat();
        quote.balancePrice = dataIS.readFloat();
        quote.reserveCount = dataIS.readInt();
        // Unlike MyCommodityResponseVO and SortResponseVO, this reply sends yesterBalancePrice
        // after reserveCount and then three extra ints. Each protocol code has its own layout.
        quote.yesterBalancePrice = dataIS.readFloat();
        quote.reserveChange = dataIS.readInt();
        quote.inAmount = dataIS.readInt();
        quote.outAmount = dataIS.readInt();

        // Count of buy/sell levels. Each level is 16 bytes (float, int, float, int), so a len of 5
        // consumes 80 bytes. Zero or less adds nothing and goes straight to moreStr.
        int len = dataIS.readInt();
        for (int i = 0; i < len; i++) {
            BSPriceAmount bsPA = new BSPriceAmount();
            bsPA.buyPrice = dataIS.readFloat();
            bsPA.buyAmount = dataIS.readInt();
            bsPA.sellPrice = dataIS.readFloat();
            bsPA.sellAmount = dataIS.readInt();
            quote.bsList.add(bsPA);
        }
        // On the wire moreStr follows the levels, while toString prints it before them.
        quote.moreStr = dataIS.readUTF();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("**" + this.getClass().getName() + "**\n");
        buffer.append("marketID" + ":" + quote.marketID + "\n");
        buffer.append("commodityID" + ":" + quote.commodityID + "\n");
        buffer.append("tradeDate" + ":" + quote.tradeDate + "\n");
        buffer.append("tradeTime" + ":" + quote.tradeTime + "\n");
        buffer.append("time" + ":" + quote.time + "\n");
        buffer.append("closePrice" + ":" + quote.closePrice + "\n");
        buffer.append("openPrice" + ":" + quote.openPrice + "\n");
        buffer.append("highPrice" + ":" + quote.highPrice + "\n");
        buffer.append("lowPrice" + ":" + quote.lowPrice + "\n");
        buffer.append("curPrice" + ":" + quote.curPrice + "\n");
        buffer.append("totalAmount" + ":" + quote.totalAmount + "\n");
        buffer.append("totalMoney" + ":" + quote.totalMoney + "\n");
        buffer.append("curAmount" + ":" + quote.curAmount + "\n");
        buffer.append("consignRate" + ":" + quote.consignRate + "\n");
        buffer.append("amountRate" + ":" + quote.amountRate + "\n");
        buffer.append("balancePrice" + ":" + quote.balancePrice + "\n");
        buffer.append("reserveCount" + ":" + quote.reserveCount + "\n");
        buffer.append("yesterBalancePrice" + ":" + quote.yesterBalancePrice + "\n");
        buffer.append("reserveChange" + ":" + quote.reserveChange + "\n");
        buffer.append("inAmount" + ":" + quote.inAmount + "\n");
        buffer.append("outAmount" + ":" + quote.outAmount + "\n");
        buffer.append("moreStr" + ":" + quote.moreStr + "\n");
        for (int i = 0; i < quote.bsList.size(); i++) {
            buffer.append(quote.bsList.get(i).toString());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    public byte getProtocolName() {
        // Must match case 4 in ResponseVO.getResponseVO.
        return 4;
    }

    /**
     * Non-static inner class, so a Quote can only be created through an enclosing QuoteResponseVO
     * instance, as setValue does.
     */
    public class Quote {
        public String marketID;
        public String commodityID;
        public int tradeDate;
        public int tradeTime;
        public Date time;
        public float closePrice;
        public float openPrice;
        public float highPrice;
        public float lowPrice;
        public float curPrice;
        public long totalAmount;
        public double totalMoney;
        public int curAmount;    //现手
        public float consignRate;

        public float amountRate;

        public float balancePrice;
        public int reserveCount;  //持仓量
        public float yesterBalancePrice; //昨结算
        public int reserveChange;
        public int inAmount;
        public int outAmount;
        /**
         * Starts empty for each Quote and is filled in stream order by setValue.
         */
        public List<BSPriceAmount> bsList = new ArrayList<BSPriceAmount>();
        public String moreStr;
    }

    /**
     * One depth level whose buy side and sell side are read together. It is also an inner class
     * bound to the response object.
     */
    public class BSPriceAmount {
        public float buyPrice;
        public int buyAmount;
        public float sellPrice;
        public int sellAmount;
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("**" + this.getClass().getName() + "**\n");
            buffer.append("buyPrice" + ":" + buyPrice + "\n");
            buffer.append("buyAmount" + ":" + buyAmount + "\n");
            buffer.append("sellPrice" + ":" + sellPrice + "\n");
            buffer.append("sellAmount" + ":" + sellAmount + "\n");
            return buffer.toString();
        }
    }


}
