/*
 * Represents the heartbeat response, protocol 0, whose body is empty, so setValue consumes no
 * bytes.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 心跳协议
 */
public class HeartResponseVO extends ResponseVO {

	// 心跳协议没有需要解析的内容
	public void setValue(DataInputStream reader) throws IOException {

	}

	/** 输出属性值，测试用 */
	public String toString() {
		// With no fields, the test text is only the class-name header.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		return stringBuffer.toString();
	}

	/** 响应协议 */
	public byte getProtocolName() {
		return 0;
	}

}
