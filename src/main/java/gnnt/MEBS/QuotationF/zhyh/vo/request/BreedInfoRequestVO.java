/*
 * Sends protocol 25 with a single 4-byte tradeType, which is 0 unless set, after the base class's
 * protocol byte.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

public class BreedInfoRequestVO extends RequestVO {
    public int tradeType = 0;

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        dos.writeInt(tradeType);
    }

    @Override
    public byte getProtocolName() {
        return 25;
    }
}
