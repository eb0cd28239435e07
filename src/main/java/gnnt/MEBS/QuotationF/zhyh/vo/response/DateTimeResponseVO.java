/*
 * Decodes the market date and time response, protocol 9. setValue reads a UTF market code and then
 * two ints, date followed by time.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场日期、时间 响应协议
 */
public class DateTimeResponseVO extends ResponseVO {
	
	public String marketID;
	
	public int date;
	
	public int time;
	
	public void setValue(DataInputStream reader) throws IOException {
		marketID = reader.readUTF();
		// Both values are stored as raw ints, with no conversion or validation.
		date = reader.readInt();
		time = reader.readInt();
	}
	
	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("marketID:" + marketID + "\n");
		stringBuffer.append("date:" + date + "\n");
		stringBuffer.append("time:" + time + "\n");
		return stringBuffer.toString();
	}
	
	@Override
	public byte getProtocolName() {
		return 9;
	}

	
}
