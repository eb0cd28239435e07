/*
 * Decodes yellow and white line data, protocol 6. setValue reads the market and commodity codes
 * and then a counted list of MinData points. The type, date and time fields are never read from
 * the stream, so they keep their initial values of 0 unless the caller sets them, yet toString
 * prints them.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 黄白线 响应协议
 */
public class MinDataResponseVO extends ResponseVO{

	public String marketID;
	// 商品代码
	public String commodityID;
	// 类型 黄线:0， 白线:1
	public byte type;
	// 日期
	public int date = 0;
	// 时间
	public int time;
	// 数据集合
	public List<MinData> minDataList = new ArrayList<MinDataResponseVO.MinData>();
	
	// 响应协议解析
	public void setValue(DataInputStream reader) throws IOException {
		marketID = reader.readUTF();
		commodityID = reader.readUTF();
		// Each point takes 28 bytes: int date, int time, float price, long amount, float average
		// price and int reserve count; a count of zero or below reads none.
		int minDataSize = reader.readInt();
		for (int i = 0; i < minDataSize; i++) {
			MinData minData = new MinData();
			minData.tradeDate = reader.readInt();
		    minData.tradeTime = reader.readInt();
		   	minData.curPrice = reader.readFloat();
			minData.totalAmount = reader.readLong();
		    minData.averPrice = reader.readFloat();
		    minData.reserveCount = reader.readInt();
		    // Points are appended, so parsing twice into one object keeps both batches.
		    minDataList.add(minData);
		}
	}

	/** 输出属性值，测试用 */
	public String toString() {
	    StringBuffer stringBuffer = new StringBuffer();
	    stringBuffer.append("**" + this.getClass().getName() + "**\n");
	    stringBuffer.append("marketID:" + marketID + "\n");
	    stringBuffer.append("commodityID:" + commodityID + "\n");
	    stringBuffer.append("type:" + type + "\n");
	    stringBuffer.append("date:" + date + "\n");
	    stringBuffer.append("time:" + time + "\n");
	    for (int i = 0; i < minDataList.size(); i++) {
	    	stringBuffer.append(minDataList.get(i).toString());
	    	stringBuffer.append("\n");
	    }
	   
	    return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 6;
	}
	
	
	
	/**
	 * Inner class, so each point keeps a reference to its enclosing response.
	 */
	public class MinData {
		
	    public int tradeDate;

		public int tradeTime;

		public float curPrice;
		
		public long totalAmount;
		
		public float averPrice;
		
		public int reserveCount;

		/** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("tradeDate:" + tradeDate + "\n");
			stringBuffer.append("tradeTime:" + tradeTime + "\n");
			stringBuffer.append("curPrice:" + curPrice + "\n");
			stringBuffer.append("totalAmount:" + totalAmount + "\n");
			stringBuffer.append("averPrice:" + averPrice + "\n");
			stringBuffer.append("reserveCount:" + reserveCount + "\n");
			return stringBuffer.toString();
		}
	}
}
