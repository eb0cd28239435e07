/*
 * Decodes the commodity table, protocol 3. setValue reads a date and time, then a counted list of
 * CommodityProperty entries, each with its own counted pinyin and trading-section lists and a
 * trailing minimum price step. getPrecision on an entry turns that step into the number of decimal
 * places to show. Reads follow the wire order exactly, and entries are appended to
 * commodityPropertyList.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代码表响应协议
 */
public class CommodityPropertyResponseVO extends ResponseVO {
	
	public int date;
	// 时间
	public int time;
	// 商品的属性
	public List<CommodityProperty> commodityPropertyList = new ArrayList<CommodityProperty>();
	
	// 响应协议解析
	public void setValue(DataInputStream reader) throws IOException {
		date = reader.readInt();
		time = reader.readInt();
		int commSize = reader.readInt();
		for (int i = 0; i < commSize; i++) {
			CommodityProperty commodityProperty = new CommodityProperty();
			commodityProperty.commodityID = reader.readUTF();
			commodityProperty.marketID = reader.readUTF();
			commodityProperty.unit = reader.readFloat();
			commodityProperty.commodityName = reader.readUTF();
			commodityProperty.status = reader.readInt();
			commodityProperty.industry = reader.readUTF();
			commodityProperty.region = reader.readUTF();
			// Nested lists are read per entry, pinyin first and then section numbers: an entry
			// with 2 pinyin and 3 sections reads an int, two UTF strings, an int and three ints.
			int pinYinSize = reader.readInt();
			for (int j = 0; j < pinYinSize; j++) {
				commodityProperty.pinyinList.add(reader.readUTF());
			}
			int secNoSize = reader.readInt();
			for (int j = 0; j < secNoSize; j++) {
				commodityProperty.tradeSecNoList.add(reader.readInt());
			}
			// readFloat returns a primitive that is boxed into the Float field, so parsed entries
			// never have a null minFloat.
			commodityProperty.minFloat = reader.readFloat();
			commodityPropertyList.add(commodityProperty);
		}
		
	}

	/** 输出属性值，测试用 */
	public String toString() {
	    StringBuffer stringBuffer = new StringBuffer();
	    stringBuffer.append("**" + this.getClass().getName() + "**\n");
	    stringBuffer.append("date:" + date + "\n");
	    stringBuffer.append("time:" + time + "\n");
	    for (int i = 0; i < commodityPropertyList.size(); i++) {
	    	stringBuffer.append(commodityPropertyList.get(i).toString());
	    	stringBuffer.append("\n");
	    }
	    return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 3;
	}
	
	/**
	 * Holds one commodity's properties; status is compared with the TYPE_ constants, and
	 * getPrecision checks only TYPE_INDEX and TYPE_INDEX_MAIN.
	 */
	public class CommodityProperty {
	    // 商品编号
	    public String commodityID;
	    // 市场代码
	    public String marketID;
	    // 交易单位
	    public float unit;
	    // 商品的中文名
	    public String commodityName;
	    // 交易状态
	    public int status;
	    // 行业大类代码
	    public String industry;
	    // 地域代码
	    public String region;
	    // 汉字拼音集
	    public List<String> pinyinList;
	    // 品种所属的所有交易节编号
	    public List<Integer> tradeSecNoList;
	    /** 最小变动单位 */
	    public Float minFloat;
	    
	    //无:0
	    //撤销:1
	    //指数:2
	    //指数副本:3
	    public static final int TYPE_INVALID = -1;		//无效类型
	    public static final int TYPE_COMMON = 0;		//普通品种
	    public static final int TYPE_CANCEL = 1;		//未上市品种
	    public static final int TYPE_INDEX = 2;			//指数
	    public static final int TYPE_INDEX_MAIN = 3;	//指数主力合约
	    
	    /**
	     * Both lists are created here so setValue can add to them at once and toString can call
	     * size() without a null check.
	     */
	    public CommodityProperty() {
	    	pinyinList = new ArrayList<String>();
	    	tradeSecNoList = new ArrayList<Integer>();
	    }
	    
	    public int getPrecision(){
	    		if(status == TYPE_INDEX || status == TYPE_INDEX_MAIN)
	    			return 2;
	    			
	    		// Decimal places are counted from Float.toString: 0.01f prints as "0.01", splits
	    		// into "0" and "01", and gives 2; 0.5f gives 1.
	    		String[] minFloatPrice = minFloat.toString().split("\\.");		//最小变动单位
				int precision = 0;		//小数位数
				// Steps of 1 or more give 0 even with a fraction, so 2.5 yields 0; a
				// default-constructed entry has a null minFloat, and the toString call above would
				// throw on it.
				if(minFloatPrice != null && minFloatPrice.length > 1 && !(minFloat >= 1)){
					precision = minFloatPrice[1].length();
				}
				return precision;
			}
	    
	    /** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("commodityID:" + commodityID + "\n");
			stringBuffer.append("marketID:" + marketID + "\n");
			stringBuffer.append("unit:" + unit + "\n");
			stringBuffer.append("commodityName:" + commodityName + "\n");
			stringBuffer.append("status:" + status + "\n");
			stringBuffer.append("industry:" + industry + "\n");
			stringBuffer.append("region:" + region + "\n");
			stringBuffer.append("pinyinList.size():" + pinyinList.size() + "\n");
			stringBuffer.append("tradeSecNoList.size():" + tradeSecNoList.size()
					+ "\n");
			stringBuffer.append("minFloat:" + minFloat + "\n");
			return stringBuffer.toString();
		}
	}
}
