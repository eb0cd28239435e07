/*
 * Decodes the notice that a market has finished clearing, protocol 14; setValue reads only the UTF
 * market code, which toString prints for testing.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 市场是否清理完成 响应协议
 */
public class ClearResponseVO extends ResponseVO {
	
	public String marketID;
	
	public void setValue(DataInputStream reader) throws IOException {
		marketID = reader.readUTF();
	}
	
	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		stringBuffer.append("marketID:" + marketID + "\n");
		return stringBuffer.toString();
	}
	
	//响应时一个字节
	@Override
	public byte getProtocolName() {
		return 14;
	}

	
}
