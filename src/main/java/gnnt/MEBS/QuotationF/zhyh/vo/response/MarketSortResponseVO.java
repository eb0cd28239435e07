/*
 * Decodes the deprecated sort response, protocol 10. setValue reads a num value and then a counted
 * list of MarketSort entries. Compared with the ranking response, it has no mode id and no
 * commodity name.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代码排序响应协议
 */
@Deprecated
public class MarketSortResponseVO extends ResponseVO {

    public int num;
    
	public List<MarketSort> marketSortList = new ArrayList<MarketSort>();

	// 响应协议解析
	public void setValue(DataInputStream reader) throws IOException {
		num = reader.readInt();
		// Only this count drives the loop; num is kept as sent and is not checked against it.
		int marketSortSize = reader.readInt();
		for (int i = 0; i < marketSortSize; i++) {
			MarketSort marketSort = new MarketSort();
			marketSort.marketID = reader.readUTF();
			marketSort.commodityID = reader.readUTF();
			marketSort.curPrice = reader.readFloat();
			// The wire order is price, status byte, then value, while MarketSort declares value
			// before status; only these reads define the layout.
			marketSort.status = reader.readByte();
			marketSort.value =  reader.readFloat();
			marketSortList.add(marketSort);
		}
	}

	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("num:" + num+ "\n");
		for (int i = 0; i < marketSortList.size(); i++) {
			stringBuffer.append(marketSortList.get(i).toString());
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 10;
	}
	
	/**
	 * Inner class, so each entry holds a reference to the response that built it.
	 */
	public class MarketSort {

		public String marketID;
	    
	    public String commodityID;
	    
		public float curPrice;
		
		public float value;
		
		public byte status;
		
		/** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("marketID:" + marketID + "\n");
			stringBuffer.append("commodityID:" + commodityID + "\n");
			stringBuffer.append("curPrice:" + curPrice + "\n");
			stringBuffer.append("status:" + status + "\n");
			stringBuffer.append("value:" + value + "\n");
			return stringBuffer.toString();
		}
	}
}
