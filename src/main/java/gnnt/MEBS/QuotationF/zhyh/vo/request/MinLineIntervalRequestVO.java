/*
 * Asks for the minute interval of the intraday line chart as protocol 12. The body carries no
 * parameters, so the whole request is the single byte 12.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 分时折线图 获取分钟周期
 *
 */
public class MinLineIntervalRequestVO extends RequestVO {

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // 当前无参数
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 12;
    }
}
