/*
 * Decodes a ranking response, protocol 27. setValue reads a mode id and a num value, then a
 * counted list of MarketRank entries, each with market and commodity codes, a name, the current
 * price, a status byte and the ranked value.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarketRankResponseVO extends ResponseVO{

	//模块Id
	public int modeId;
	//返回的数量
	public int num;
	//排序信息
	public List<MarketRank> marketSortList = new ArrayList<MarketRankResponseVO.MarketRank>();

	//响应协议解析
	public void setValue(DataInputStream reader) throws IOException {
		modeId = reader.readInt();
		num = reader.readInt();
		// This separate count, not num, decides how many entries are read, so num may differ from
		// marketSortList.size().
		int marketSortSize = reader.readInt();
		for (int i = 0; i < marketSortSize; i++) {
			MarketRank marketSort = new MarketRank();
			marketSort.marketID = reader.readUTF();
			marketSort.commodityID = reader.readUTF();
			marketSort.commodityName = reader.readUTF();
			marketSort.curPrice = reader.readFloat();
			// status is one signed byte on the wire.
			marketSort.status = reader.readByte();
			marketSort.value =  reader.readFloat();
			marketSortList.add(marketSort);
		}
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 27;
	}
	
	public class MarketRank {
		
		public String marketID;
		
	    public String commodityID;
	    
	    public String commodityName;
	    
		public float curPrice;
		
		//品种状态
		public byte status;
		
		//涨跌幅、持仓量，根据模块Id对比
		public float value;
		
		/** 输出属性值，测试用 */
		public String toString() {
			// commodityName is parsed but not included in this test text.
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
