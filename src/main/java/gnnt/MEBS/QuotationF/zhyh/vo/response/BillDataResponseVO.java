/*
 * Decodes a tick-by-tick data response, protocol 7. setValue reads the market and commodity codes,
 * a one-byte join flag, the start and end record numbers, a counted list of BillData records and a
 * trailing extra string, strictly in that wire order. A read out of step with the sender shifts
 * every later field. Records are appended to billDataList, so reusing one object for two responses
 * keeps both batches.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成逐笔的响应
 */
public class BillDataResponseVO extends ResponseVO {

	public String marketID;
	// 商品代码
	public String commodityID;
	// 是否已经做过了累加
	public boolean isJoinCalculate;
	// 记录开始编号
	public long startNum;
	// 记录结束编号
	public long endNum;
	// 能显示区域的数据
	public List<BillData> billDataList = new ArrayList<BillData>();

	// 附加数据
	public String moreStr;
	
	public void setValue(DataInputStream reader) throws IOException {
		marketID = reader.readUTF();
		commodityID = reader.readUTF();
		// Only a byte of exactly 1 sets isJoinCalculate; 0 or any other value leaves it false.
		byte joinFlag = reader.readByte();
		if (joinFlag == 1) {
			isJoinCalculate = true;
		} else
			isJoinCalculate = false;
		startNum = reader.readLong();
		endNum = reader.readLong();
		// A count of zero or below skips the loop. Each record takes 60 fixed bytes (int, int,
		// long, int, three floats, long, double, two ints, float), plus a UTF string of 2 length
		// bytes and its content.
		int billSize = reader.readInt();
		for (int i = 0; i < billSize; i++) {
			BillData billData = new BillData();
			billData.tradeDate = reader.readInt();
			billData.tradeTime = reader.readInt();
			// The 8-byte value is narrowed to int, so anything above 2147483647 wraps; 2147483648
			// becomes -2147483648.
			billData.num = (int) reader.readLong();
			billData.reserveCount = reader.readInt();
			billData.buyPrice = reader.readFloat();
			billData.curPrice = reader.readFloat();
			billData.sellPrice = reader.readFloat();
			billData.totalAmount = reader.readLong();
			billData.totalMoney = reader.readDouble();
			billData.openAmount = reader.readInt();
			billData.closeAmount = reader.readInt();
			billData.balancePrice = reader.readFloat();
			billData.moreStr = reader.readUTF();
			billDataList.add(billData);
		}
		moreStr = reader.readUTF();
	}

	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("marketID:" + marketID + "\n");
		stringBuffer.append("commodityID:" + commodityID + "\n");
		stringBuffer.append("isJoinCalculate:" + isJoinCalculate + "\n");
		stringBuffer.append("startNum:" + startNum + "\n");
		stringBuffer.append("endNum:" + endNum + "\n");
		// Record text leaves out each record's moreStr, and the response's own moreStr is not
		// printed either.
		for (int i = 0; i < billDataList.size(); i++) {
			stringBuffer.append(billDataList.get(i).toString());
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 7;
	}

	/**
	 * BillData is an inner class, so each instance holds a reference to the response that created
	 * it.
	 */
	public class BillData {

		public int tradeDate;

		public int tradeTime;

		public int num;

		public int reserveCount;

		public float buyPrice;

		public float curPrice;

		public float sellPrice;

		public long totalAmount;

		public double totalMoney;

		public int openAmount;

		public int closeAmount;

		public float balancePrice;

		public String moreStr;
		
		/** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("tradeDate:" + tradeDate + "\n");
			stringBuffer.append("tradeTime:" + tradeTime + "\n");
			stringBuffer.append("num:" + num + "\n");
			stringBuffer.append("reserveCount:" + reserveCount + "\n");
			stringBuffer.append("buyPrice:" + buyPrice + "\n");
			stringBuffer.append("curPrice:" + curPrice + "\n");
			stringBuffer.append("sellPrice:" + sellPrice + "\n");
			stringBuffer.append("totalAmount:" + totalAmount + "\n");
			stringBuffer.append("totalMoney:" + totalMoney + "\n");
			stringBuffer.append("openAmount:" + openAmount + "\n");
			stringBuffer.append("closeAmount:" + closeAmount + "\n");
			stringBuffer.append("balancePrice:" + balancePrice + "\n");
			return stringBuffer.toString();
		}
	}
}
