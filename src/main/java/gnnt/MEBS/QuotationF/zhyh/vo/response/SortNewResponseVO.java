/*
 * Decodes the protocol-26 sorted-quote reply, which has three parts read strictly in order by
 * setValue. First comes a header echoing the request (market, breed number, flags, sort settings
 * and range), then a counted page of Sort rows, then market totals with a date and time. Compared
 * with SortResponseVO, curAmount, reserveCount, buyAmount and sellAmount are eight-byte longs
 * here, so each row is 92 fixed bytes plus three UTF strings instead of 76.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SortNewResponseVO extends ResponseVO {

	/**市场代码*/
	public String marketID;
	/**品种号*/
	public int breedID;
	public int breedId;
	/**请求类型标志*/
	public byte requestTypeFlag;
	/**排序类型*/
	public byte sortType;
	/**排序序列*/
	public byte sequenceType;
	/**返回行情条数范围的起始*/
	public int startNumber;
	/**返回行情条数范围的结束*/
	public int endNumber;
	/**排序行情列表的总个数 int*/
	public int totalCount;

	/**
	 * Its length comes from the separate size value read after totalCount, not from totalCount or
	 * the start/end range.
	 */
	public List<Sort> sortList = new ArrayList<Sort>();

	public double totalTradeMoney;
	public long totalTradeQuantity;
	public long inventoryQuantity;
	/**
	 * Starts at 0 and keeps that value until setValue reads the trailer.
	 */
	public int date = 0;
	public int time;

	@Override
	public void setValue(DataInputStream dataIS) throws IOException {
		marketID = dataIS.readUTF();
		breedID = dataIS.readInt();
		requestTypeFlag = dataIS.readByte();
		sortType = dataIS.readByte();
		sequenceType = dataIS.readByte();
		startNumber = dataIS.readInt();
		endNumber = dataIS.readInt();
		totalCount = dataIS.readInt();
		// Row count for this reply; zero or less reads no rows and goes straight to the totals.
		int size = dataIS.readInt();
		for(int i = 0; i < size; i++) {
			Sort sortVo = new Sort();
			sortVo.marketID = dataIS.readUTF();
			sortVo.commodityID = dataIS.readUTF();
			sortVo.yesterBalancePrice = dataIS.readFloat();
			sortVo.closePrice = dataIS.readFloat();
			sortVo.openPrice = dataIS.readFloat();
			sortVo.highPrice = dataIS.readFloat();
			sortVo.lowPrice = dataIS.readFloat();
			sortVo.curPrice = dataIS.readFloat();
			sortVo.totalAmount = dataIS.readLong();
			sortVo.totalMoney = dataIS.readDouble();
			// Read as eight bytes here, where SortResponseVO reads four for the same field. Mixing
			// the two layouts misaligns every field that follows.
			sortVo.curAmount = dataIS.readLong();
			sortVo.consignRate = dataIS.readFloat();
			sortVo.amountRate = dataIS.readFloat();
			sortVo.balancePrice = dataIS.readFloat();
			sortVo.reserveCount = dataIS.readLong();
			sortVo.buyAmount = dataIS.readLong();
			sortVo.sellAmount = dataIS.readLong();
			sortVo.buyPrice = dataIS.readFloat();
			sortVo.sellPrice = dataIS.readFloat();
			sortVo.moreStr = dataIS.readUTF();
			sortList.add(sortVo);
		}
		// The trailer (a double and two longs, 24 bytes, then two ints) is only reached once every
		// row has been consumed.
		totalTradeMoney = dataIS.readDouble();
		totalTradeQuantity = dataIS.readLong();
		inventoryQuantity = dataIS.readLong();
		date = dataIS.readInt();
		time = dataIS.readInt();


	}

	@Override
	public byte getProtocolName() {
		// Must match case 26 in ResponseVO.getResponseVO.
		return 26;
	}

	/**
	 * Prints only the sort settings and range, not the rows or totals.
	 */
	public String toString() {
		return "SortNewResponseVO{" +
				"sortType=" + sortType +
				", sequenceType=" + sequenceType +
				", startNumber=" + startNumber +
				", endNumber=" + endNumber +
				", totalCount=" + totalCount +
				'}';
	}

	public class Sort {
		public String marketID;
		public String commodityID;
		public float yesterBalancePrice;//昨结算价
		public float closePrice;//收盘价
		public float openPrice;//开盘价
		public float highPrice;//最高价
		public float lowPrice;//最低价
		public float curPrice;//最新价
		public long totalAmount;//总成交量
		public double totalMoney;//总成交金额
		public long curAmount;//现量
		public float consignRate; //委托比率
		public float amountRate;	//成交比率
		public float balancePrice;//结算价
		public long reserveCount;	//持仓量
		public long buyAmount;//买量
		public long sellAmount;//卖量
		public float buyPrice;//买价
		public float sellPrice;//卖价
		public String moreStr;		//reserved

		/**
		 * hightLightTime, isDraw and curPriceRect are not on the wire; setValue leaves them at 0,
		 * false and null.
		 */
		public int hightLightTime;

		public boolean isDraw;
		public Rect curPriceRect;

		public String toString()
		{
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
