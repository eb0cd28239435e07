/*
 * Describes a request identified only by protocol number 22, whose body writes nothing to the
 * stream.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * * 获取面板服务商名称的请求（回应为 GetServiceNameResponse）
 *
 */
public class GetServiceNameRequest extends RequestVO {

    /**
     * 无参数，请求只有协议号 22
     */
    @Override
    protected void sendRequest(DataOutputStream dos) throws IOException {
        // 当前无参数
    }

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        // Only the class name is printed, framed by double asterisks, because the request carries
        // no fields.
        builder.append("**" + getClass().getName() + "**\n");
        return builder.toString();
    }

    @Override
    public byte getProtocolName() {
        return 22;
    }
}
