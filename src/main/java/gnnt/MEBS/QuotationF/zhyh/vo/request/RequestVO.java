package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * * 请求父类
 *
 */
public abstract class RequestVO {
    protected String tag = getClass().getName();

    /**
     *  长连接 用此方法与服务端交互
     * @param socket 长连接socket
     * @throws IOException
     */
    public void sendRequest(Socket socket) throws IOException {
        // With no socket, nothing is sent and no error is raised.
        if (socket == null) {
            return;
        }
        // Not closed here, because closing a socket's output stream closes the socket.
        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());

        // The message is built in memory so it reaches the socket in one write. The protocol byte
        // comes first, then the subclass fields, with no length prefix.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // 写入协议(请求)名称
            out.writeByte(getProtocolName());
            // 由子类写入请求参数
            sendRequest(out);
            out.flush();
        } catch (Exception e) {
            // A subclass failure is only logged, and nothing of the request is sent.
            GnntLog.e(tag, e.toString());
            return;
        } finally {
            baos.close();
            out.close();
        }
        dos.write(baos.toByteArray());
        dos.flush();
    }

    /**
     * 供子类实现如何写入参数到服务器端
     *
     * @param dos DataOutputStream
     */
    protected abstract void sendRequest(DataOutputStream dos) throws IOException;

    /**
     * 处理引用问题
     *
     * @param str
     * @return 若str为null则最终返回“”,否则返回str本身
     */
    protected String delNull(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * 每个子类都需要重新实现
     *
     * @return 协议(请求)名称
     */
    public abstract byte getProtocolName();

}
