/*
 * Parses the reply for protocol code 12: its body is one big-endian four-byte int, read into
 * timeInterval, and no other bytes are consumed.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

public class MinLineIntervalResponseVO extends ResponseVO {

	public int timeInterval;
	
	public void setValue(DataInputStream dataIS) throws IOException {
		timeInterval = dataIS.readInt();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("**" + this.getClass().getName() + "**\n");
		buffer.append("timeInterval" + ":" + timeInterval + "\n");
		return buffer.toString();
	}

	public byte getProtocolName() {
		return 12;
	}

}
