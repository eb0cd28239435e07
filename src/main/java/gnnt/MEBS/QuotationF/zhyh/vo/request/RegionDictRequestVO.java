/*
 * Requests the region dictionary as protocol 16. The body is empty, so the whole request is the
 * single byte 16 written by the base class.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

public class RegionDictRequestVO extends RequestVO {
    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // nothing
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
        return 16;
    }
}
