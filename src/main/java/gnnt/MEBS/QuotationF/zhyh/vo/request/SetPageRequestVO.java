/*
 * Tells the server which page the client is showing: protocol 13, followed by curPage as a 4-byte
 * int.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 反馈客户端当前显示页面的请求类
 *
 */
public class SetPageRequestVO extends RequestVO {
    public int curPage;//反馈给服务端，当前显示页面

    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // curPage is 0 when unset. Any int is sent as is, with no range check.
        dos.writeInt(curPage);
    }

    /*
     * toString
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("**" + getClass().getName() + "**\n");
        builder.append("curPage:" + curPage + "\n");

        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 13;
    }
}
