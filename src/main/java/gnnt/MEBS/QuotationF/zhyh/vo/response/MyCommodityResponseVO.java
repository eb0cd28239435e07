/*
 * Decodes the protocol-19 reply into a list of per-commodity quote records. setValue reads a
 * four-byte count, then that many fixed-layout records from the stream, and appends each one to
 * myCommodityList; toString dumps every record. The nested MyCommodityQuote also has fields that
 * the parse never touches, which other code can fill for display.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCommodityResponseVO extends ResponseVO {
	/**
	 * setValue only appends to this list, so calling it twice on one object leaves both batches in
	 * order.
	 */
	public List<MyCommodityQuote> myCommodityList = new ArrayList<MyCommodityQuote>();

	public void setValue(DataInputStream dataIS) throws IOException {
		// A count of zero or less skips the loop and leaves the list as it was.
		int size = dataIS.readInt();
		for (int i = 0; i < size; i++) {
			MyCommodityQuote mcq = new MyCommodityQuote();
			// Reads must follow the wire order exactly: two UTF strings (each a two-byte length
			// plus modified UTF-8 bytes), then 76 fixed bytes of numbers, then moreStr. One
			// misplaced read shifts every later field.
			mcq.marketID = dataIS.readUTF();
			mcq.commodityID = dataIS.readUTF();
			mcq.yesterBalancePrice = dataIS.readFloat();
			mcq.closePrice = dataIS.readFloat();
			mcq.openPrice = dataIS.readFloat();
			mcq.highPrice = dataIS.readFloat();
			mcq.lowPrice = dataIS.readFloat();
			mcq.curPrice = dataIS.readFloat();
			mcq.totalAmount = dataIS.readLong();
			mcq.totalMoney = dataIS.readDouble();
			mcq.curAmount = dataIS.readInt();
			mcq.consignRate = dataIS.readFloat();
			mcq.amountRate = dataIS.readFloat();
			mcq.balancePrice = dataIS.readFloat();
			mcq.reserveCount = dataIS.readInt();
			mcq.buyAmount = dataIS.readInt();
			mcq.sellAmount = dataIS.readInt();
			mcq.buyPrice = dataIS.readFloat();
			mcq.sellPrice = dataIS.readFloat();
			mcq.moreStr = dataIS.readUTF();
			myCommodityList.add(mcq);
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("**" + this.getClass().getName() + "**\n");
		for (int i = 0; i < myCommodityList.size(); i++) {
			buffer.append(myCommodityList.get(i).toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}

	public byte getProtocolName() {
		// Must match case 19 in ResponseVO.getResponseVO.
		return 19;
	}

	/**
	 * Static nested, so instances can be created without an outer response object.
	 */
	public static class MyCommodityQuote {
		public String marketID = "";
		/**
		 * Not read by setValue; it stays null unless set elsewhere.
		 */
		public String marketName;
		public String commodityID = "";
		public float yesterBalancePrice;// 昨结算价
		public float closePrice;// 收盘价
		public float openPrice;// 开盘价
		public float highPrice;// 最高价
		public float lowPrice;// 最低价
		public float curPrice;// 最新价
		public long totalAmount;// 总成交量
		public double totalMoney;// 总成交金额
		public int curAmount;// 现量
		public float consignRate;// 委托比率
		public float amountRate;// 成交比率
		public float balancePrice;// 结算价
		public int reserveCount;// 持仓量
		public int buyAmount;// 买量
		public int sellAmount;// 卖量
		public float buyPrice;// 买价
		public float sellPrice;// 卖价
		public String moreStr = "";// reserved

		/**
		 * curPriceRect and isMarketLine are not part of the wire record; setValue leaves them at
		 * null and false.
		 */
		public Rect curPriceRect;
		public boolean isMarketLine;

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
