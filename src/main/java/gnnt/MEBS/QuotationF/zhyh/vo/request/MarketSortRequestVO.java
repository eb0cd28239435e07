/*
 * Deprecated request, protocol 10. It sends a market code as a UTF string followed by a 4-byte
 * count.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取服务端保存的市场和所属品种代码对应表
 *
 */
@Deprecated
public class MarketSortRequestVO extends RequestVO {
    public String marketID; // 市场代码,为空时发送空字符串
    public int num; // 请求此数量的行情数据

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // A null marketID is written as an empty string, the same result delNull gives elsewhere.
        // num is 0 if unset.
        if (marketID == null) {
            dos.writeUTF("");
        } else {
            dos.writeUTF(marketID);
        }

        dos.writeInt(num);
    }

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + delNull(marketID) + "\n");
        builder.append("num:" + num + "\n");
        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 10;
    }
}
