/*
 * Decodes the industry dictionary, protocol 15. setValue reads an int count and then that many
 * code and name UTF pairs, storing each pair as an IndustryDict. Entries are appended, so calling
 * setValue twice on one object keeps both batches.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 行业描述
 */
public class IndustryDictResponseVO extends ResponseVO {
	
	/**
	 * The list has package access, so code outside this package reaches it only through toString.
	 */
	List<IndustryDict> industryDictList = new ArrayList<IndustryDict>();
	
	public void setValue(DataInputStream reader) throws IOException {
		// A count of zero or below leaves the list as it was.
		int industrySize = reader.readInt();
		for(int i = 0 ; i < industrySize ; i++){
			IndustryDict industryDict = new IndustryDict();
			industryDict.industryCode = reader.readUTF();
			industryDict.industryName = reader.readUTF();
			industryDictList.add(industryDict);
		}
	}


	/** 输出属性值，测试用 */
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("**" + this.getClass().getName() + "**\n");
		for (int i = 0; i < industryDictList.size(); i++) {
			stringBuffer.append(industryDictList.get(i).toString());
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}
	
	/** 响应协议 */
	public byte getProtocolName() {
		return 15;
	}
	
	public class IndustryDict{
		//行业描述代码
		public String industryCode;
		//行业描述
		public String industryName;
		
		/** 输出属性值，测试用 */
		public String toString() {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("**" + this.getClass().getName() + "**\n");
			stringBuffer.append("industryCode:" + industryCode + "\n");
			stringBuffer.append("industryName:" + industryName + "\n");
			return stringBuffer.toString();
		}
	}
}
