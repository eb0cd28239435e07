/*
 * Builds the heartbeat request: protocol 0 with an empty body. Each send therefore puts exactly
 * one byte, value 0, on the socket.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 与服务器段心跳连接
 *
 */
public class HeartRequestVO extends RequestVO {
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 0;
    }

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // Nothing
    }
}
