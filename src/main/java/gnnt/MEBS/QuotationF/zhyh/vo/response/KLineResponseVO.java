/*
 * Decodes a K-line response, protocol 21. setValue reads the commodity's two codes, a short file
 * number and the K-line type, then a counted list of KLineData bars. Every bar gets tradeDayFlag
 * set from preFileNO, so that header field must be read before the loop.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * K线数据响应
 */
public class KLineResponseVO extends ResponseVO {
	
	public CommodityInfo commodityInfo;
	
	//最低分时线的最后交易日
	public short preFileNO;
	
	/**K线类型*/
	public int kLineType;

	public List<KLineData> kLineDataList = new ArrayList<KLineData>();

	public void setValue(DataInputStream reader) throws IOException {
		// Arguments are evaluated left to right, so the first UTF string on the wire becomes the
		// constructor's first argument.
		commodityInfo = new CommodityInfo(reader.readUTF(),reader.readUTF());
		preFileNO = reader.readShort();
		kLineType = reader.readInt();
		int kLineListSize = reader.readInt();
		// Each bar takes 52 bytes: a long, four floats, a long, a double, a float and a long.
		for (int i = 0; i < kLineListSize; i++) {
			KLineData kLineData = new KLineData();
			kLineData.date = reader.readLong();
			kLineData.highPrice = reader.readFloat();
			kLineData.lowPrice = reader.readFloat();
			kLineData.openPrice = reader.readFloat();
			kLineData.closePrice = reader.readFloat();
			kLineData.totalAmount = reader.readLong();
			kLineData.totalMoney = reader.readDouble();
			kLineData.balancePrice = reader.readFloat();
			kLineData.reserveCount = reader.readLong();
			// The short is widened to int before adding, so 5 gives 6 and 32767 gives 32768
			// without wrapping.
			kLineData.tradeDayFlag = preFileNO + 1;
			kLineDataList.add(kLineData);
		}
	}

	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("commodityID:" + commodityInfo.commodityID + "\n");
		stringBuffer.append("marketID:" + commodityInfo.marketID + "\n");
		stringBuffer.append("kLineType:" + kLineType + "\n");
		stringBuffer.append("preFileNO:" + preFileNO + "\n");
		for (int i = 0; i < kLineDataList.size(); i++) {
			stringBuffer.append(kLineDataList.get(i).toString());
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 21;
	}
}
