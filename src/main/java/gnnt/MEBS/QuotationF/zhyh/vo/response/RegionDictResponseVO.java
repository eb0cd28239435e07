/*
 * Decodes the protocol-16 reply into region code/name pairs: a four-byte count, then for each
 * entry two UTF strings in code-then-name order, appended to regionDictList.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegionDictResponseVO extends ResponseVO {
	public List<RegionDict> regionDictList = new ArrayList<RegionDict>();

	public void setValue(DataInputStream dataIS) throws IOException {
		// Zero or a negative count leaves the list unchanged. Entries are appended, so the list is
		// not cleared between calls.
		int len = dataIS.readInt();
		for (int i = 0; i < len; i++) {
			RegionDict regionDict = new RegionDict();
			regionDict.regionCode = dataIS.readUTF();
			regionDict.regionName = dataIS.readUTF();
			regionDictList.add(regionDict);
		}
	}

	public String toString() {
		StringBuffer bf = new StringBuffer();
		bf.append("**" + this.getClass().getName() + "**\n");
		for (int i = 0; i < regionDictList.size(); i++) {
			bf.append(regionDictList.get(i).toString());
			bf.append("\n");
		}
		return bf.toString();
	}

	public class RegionDict {
		public String regionCode;
		public String regionName;

		public String toString() {
			StringBuffer bf = new StringBuffer();
			bf.append("**" + this.getClass().getName() + "**\n");
			bf.append("regionCode" + ":" + regionCode + "\n");
			bf.append("regionName" + ":" + regionName + "\n");
			return bf.toString();
		}
	}

	public byte getProtocolName() {
		return 16;
	}

}
