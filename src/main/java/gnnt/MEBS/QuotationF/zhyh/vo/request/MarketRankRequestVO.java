/*
 * Sends protocol 27 with two 4-byte ints, the module ID and then the number of rows wanted, after
 * the base class's protocol byte.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

public class MarketRankRequestVO extends RequestVO {
    public int modeId;//行情排行请求模块

    public int num; // 请求此数量的行情数据

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        dos.writeInt(modeId);
        dos.writeInt(num);
    }

    @Override
    public byte getProtocolName() {
        return 27;
    }
}
