/*
 * Encodes a deprecated sort request under protocol number 5. sendRequest writes the market code,
 * sort type, direction, start and end record numbers, date and time to the stream in a fixed
 * order, and the reader must match that wire layout.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 代码排序请求及响应协议
 */
@Deprecated
public class SortRequestVO extends RequestVO{
	/**市场代码**/
	public String marketID;
	/**
	  sortType	类型
				0:涨跌幅排序
				1:成交总量排序
				2:成交额排序
				3:成交笔数排序
				4:持仓量排序
				5:换手率排序
	 */
	public byte sortType;
	/**
	  sequenceType	排序方式
			  		0:升序
			  		1:降序
	 */
	public byte sequenceType;
	/**
	  startNum	开始记录号
	 */
	public int startNum;
	/**
	  endNum	结束记录号
	 */
	public int endNum;
	/**日期 可以为0 表示最新**/
	public int date = 0;
	/**时间**/
	public int time;
	@Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException{
    	// Unlike the SortNewRequestVO layout (protocol 26), no breedID int follows the market code
    	// here, so the two sort bytes come right after it.
    	outputArray.writeUTF(delNull(marketID));
        // Six fixed-size fields follow the string: 1 + 1 + 4 + 4 + 4 + 4 = 18 bytes.
        outputArray.writeByte(sortType);
        outputArray.writeByte(sequenceType);
        outputArray.writeInt(startNum);
        outputArray.writeInt(endNum);
        outputArray.writeInt(date);
        outputArray.writeInt(time);
    }

    /** 输出属性值，测试用 */
    public String toString(){
    	StringBuffer stringBuffer = new StringBuffer();
    	stringBuffer.append("**" + this.getClass().getName() + "**\n");
    	stringBuffer.append("marketID:" + delNull(marketID) + "\n");
    	stringBuffer.append("sortType:" + sortType + "\n");
    	stringBuffer.append("sequenceType:" + sequenceType + "\n");
    	stringBuffer.append("startNum:" + startNum + "\n");
    	stringBuffer.append("endNum:" + endNum + "\n");
    	stringBuffer.append("date:" + date + "\n");
    	stringBuffer.append("time:" + time + "\n");
    	return stringBuffer.toString();
	    }
	
	/** 请求协议 */
	public byte getProtocolName() {
		return 5;
	}
}
