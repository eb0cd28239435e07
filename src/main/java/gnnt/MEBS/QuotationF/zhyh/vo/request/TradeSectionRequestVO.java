/*
 * Encodes the time-segment request for one market under protocol number 8; the body is only the
 * market code.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 时间分段请求及响应协议
 */
public class TradeSectionRequestVO extends RequestVO{
	/**市场代码**/
	public String marketID;
	@Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException{
    	// marketID is written as given, not through delNull as in toString, so a null value makes
    	// writeUTF throw a NullPointerException.
    	outputArray.writeUTF(marketID);
    }

    /** 输出属性值，测试用 */
    public String toString(){
    	StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append("**" + this.getClass().getName() + "**\n");
    	stringBuffer.append("marketID:" + delNull(marketID) + "\n");
    	return stringBuffer.toString();
	    }
	/** 请求协议 */
	public byte getProtocolName() {
		return 8;
	}
}
