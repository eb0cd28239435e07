/*
 * Requests protocol 9 trading periods for one market, sending only the market ID as a UTF string.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 品种交易时段请求
 *
 */
public class DateTimeRequestVO extends RequestVO {
    public String marketID;//市场

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // marketID must be non-null. writeUTF throws NullPointerException on null, which the base
        // class catches and logs, so no request is sent.
        dos.writeUTF(marketID);
    }

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("marketID:" + delNull(marketID) + "\n");
        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 9;
    }
}
