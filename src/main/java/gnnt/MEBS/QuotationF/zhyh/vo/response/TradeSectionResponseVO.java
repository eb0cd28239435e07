/*
 * Decodes the protocol-8 reply that lists one market's trading sections: the market ID as a UTF
 * string, a four-byte count, then seven ints per section in the order orderID, beginDate,
 * beginTime, endDate, endTime, tradeDate, status.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TradeSectionResponseVO extends ResponseVO {

	public String marketID;
	public List<TradeSection> tradeSetionList = new ArrayList<TradeSection>();

	public void setValue(DataInputStream dataIS) throws IOException {
		marketID = dataIS.readUTF();
		// Each section is 28 bytes, so a count of 3 consumes 84 bytes after the count; zero or
		// less reads nothing more.
		int size = dataIS.readInt();
		for (int i = 0; i < size; i++) {
			TradeSection ti = new TradeSection();
			ti.orderID = dataIS.readInt();
			ti.beginDate = dataIS.readInt();
			ti.beginTime = dataIS.readInt();
			ti.endDate = dataIS.readInt();
			ti.endTime = dataIS.readInt();
			ti.tradeDate = dataIS.readInt();
			ti.status  = dataIS.readInt();
			tradeSetionList.add(ti);
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("**" + this.getClass().getName() + "**\n");
		buffer.append("marketID" + ":" + marketID + "\n");
		for (int i = 0; i < tradeSetionList.size(); i++) {
			buffer.append(tradeSetionList.get(i).toString());
			buffer.append("\n");
		}
		return buffer.toString();
	}

	public byte getProtocolName() {
		// Must match case 8 in ResponseVO.getResponseVO.
		return 8;
	}

	public class TradeSection {
		public int orderID;
		public int beginDate;
		public int beginTime;
		public int endDate;
		public int endTime;
		public int tradeDate;
		public int status;
		//无moreStr

		public String toString() {
			// Each value is preceded only by a colon, in the same order the values were read.
			StringBuffer buffer = new StringBuffer();
			buffer.append("**" + this.getClass().getName() + "**\n");
			buffer.append(":" + orderID + "\n");
			buffer.append(":" + beginDate + "\n");
			buffer.append(":" + beginTime + "\n");
			buffer.append(":" + endDate + "\n");
			buffer.append(":" + endTime + "\n");
			buffer.append(":" + tradeDate + "\n");
			buffer.append(":" + status + "\n");
			return buffer.toString();
		}
	}

}
