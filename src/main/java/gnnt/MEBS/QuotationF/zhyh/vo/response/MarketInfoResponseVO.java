/*
 * Decodes the market list, protocol 1. setValue reads an int count of markets, each as a UTF code,
 * a UTF name and two ints for type and commodity count, and then reads timeInterval, which follows
 * the whole list on the wire. Markets are appended to marketInfoList.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场信息响应
 */
public class MarketInfoResponseVO extends ResponseVO {

	public int timeInterval;
	
	public List<MarketInfo> marketInfoList;

	/**
	 * The list is created here so setValue can append to it and toString can iterate it before any
	 * parse.
	 */
	public MarketInfoResponseVO() {
		marketInfoList = new ArrayList<MarketInfo>();
	}

	// 响应协议解析
	public void setValue(DataInputStream reader) throws IOException {
		int marketSize = reader.readInt();
		for (int i = 0; i < marketSize; i++) {
			MarketInfo marketInfo = new MarketInfo();
			marketInfo.marketID = reader.readUTF();
			marketInfo.marketName = reader.readUTF();
			marketInfo.marketType = reader.readInt();
			marketInfo.commodityNum = reader.readInt();
			marketInfoList.add(marketInfo);
		}
		// This int follows the last market record, so moving its read before the loop would
		// misread every field after it.
		timeInterval = reader.readInt();
	}

	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("timeInterval:" + timeInterval + "\n");
		for (int i = 0; i < marketInfoList.size(); i++) {
			stringBuffer.append(marketInfoList.get(i).toString());
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 1;
	}
	
	/**
	 * MarketInfo is an inner class, so each record keeps a reference to its response.
	 */
	public class MarketInfo {
		
	    // 市场代码
	    public String marketID;
	    // 市场名称(中文简称)
	    public String marketName;
	    // 市场类型
	    public int marketType;
	    // 市场所拥有的商品的数量
	    public int commodityNum;
	    
		/** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("marketID:" + marketID + "\n");
			stringBuffer.append("marketName:" + marketName + "\n");
			stringBuffer.append("marketType:" + marketType + "\n");
			stringBuffer.append("commodityNum:" + commodityNum + "\n");
			return stringBuffer.toString();
		}
	}
}
