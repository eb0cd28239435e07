package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 品种排序vo
 */
public class SortNewRequestVO extends RequestVO{
	/**市场代码**/
	public String marketID;
	/**
	 * 品种ID
	 * -1表示所有品种双向绑定(默认)
	 * 0表示不包含品种双向绑定
	 * 其他的为品种双向绑定
	 * */
	public int breedID = -1;
	/**
	  类型
	  0:涨跌幅排序
	  1:成交总量排序
	  2:成交额排序
	  3:成交笔数排序
	  4:持仓量排序
	  5:换手率排序
	 */
	public byte sortType;
	/**
	  排序方式
	  0:升序
	  1:降序
	 */
	public byte sequenceType;
	/**
	  开始记录号
	 */
	public int startNum;
	/**
	  结束记录号
	 */
	public int endNum;
	/**日期 可以为0 表示最新**/
	public int date = 0;
	/**时间**/
	public int time;
	/**
	 * The field order is the wire layout for protocol 26. It matches protocol 5 except for
	 * breedID, a 4-byte int after the market string, so 22 bytes follow that string instead of 18.
	 */
	@Override
    protected void sendRequest(DataOutputStream outputArray) throws IOException{
    	outputArray.writeUTF(delNull(marketID));
    	outputArray.writeInt(breedID);
        outputArray.writeByte(sortType);
        outputArray.writeByte(sequenceType);
        outputArray.writeInt(startNum);
        outputArray.writeInt(endNum);
        outputArray.writeInt(date);
        outputArray.writeInt(time);
    }
	/** 请求协议 */
	public byte getProtocolName() {
		return 26;
	}
}
