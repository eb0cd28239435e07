/*
 * Reads responses from the socket held by QuotationConnectionService and passes each parsed
 * ResponseVO to handleReceiveResponse. Each message is one protocol byte, then a body that
 * ResponseVO.getResponseVO reads from the same stream. Any failure or unknown protocol clears the
 * service's socket, so reading resumes only when the service hands out a new one.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.Socket;

/**
 * 接收线程：从行情长连接上依次读取 [协议号][内容]，解析后交给 service 分发
 *
 */
public class ReceiveThread extends Thread {
    /**
     * 最后一次收到数据（或建立连接）的时间，心跳线程据此判断连接是否已断
     */
    public static volatile long LastReceiveTime = System.currentTimeMillis();
    String tag = this.getClass().getName();
    /**
     * Volatile because pleaseStop runs on another thread; the loop checks it at the top of each
     * pass and again after a blocking read.
     */
    private volatile boolean stop = false;
    private QuotationConnectionService mService;
    /**
     * The socket that mInput currently wraps. It is compared by identity, so a reconnect that
     * returns a different Socket object makes the loop build a new stream.
     */
    private Socket mCurSocket;
    private DataInputStream mInput;

    public ReceiveThread(QuotationConnectionService mService) {
        this.mService = mService;
        LastReceiveTime = System.currentTimeMillis();
    }

    /**
     * 停止并关闭连接，使阻塞的读取返回
     */
    public void pleaseStop() {
        GnntLog.d(tag, "stop ReceiveThread");
        this.stop = true;
        mService.setSocket(null);
        this.interrupt();
    }

    @Override
    public void run() {
        while (!stop) {
            try {
                Socket socket = mService.getSocket();
                if (socket == null || socket.isClosed() || !socket.isConnected()) {
                    mService.setSocket(null);
                    sleep(1000);
                    continue;
                }
                if (socket != mCurSocket) {
                    // 新的连接：从连接时刻开始计时
                    mCurSocket = socket;
                    mInput = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    LastReceiveTime = System.currentTimeMillis();
                }
                // Blocks until a byte arrives. A closed stream raises an exception, which the
                // generic catch turns into a socket reset and a one-second pause.
                byte protocol = mInput.readByte();
                ResponseVO responseVO = ResponseVO.getResponseVO(protocol, mInput);
                // Checked after the read so that a response arriving during shutdown is not
                // dispatched.
                if (stop) {
                    break;
                }
                // Set before the null check, so even an unknown protocol counts as data received.
                LastReceiveTime = System.currentTimeMillis();
                if (responseVO == null) {
                    // 不认识的协议：内容长度未知，数据流已无法继续读，重新连接
                    mService.setSocket(null);
                    continue;
                }
                mService.handleReceiveResponse(responseVO);
            } catch (InterruptedException e) {
                // 停止
            } catch (Exception e) {
                if (stop) {
                    break;
                }
                GnntLog.e(tag, "receive failed:" + e.toString());
                mService.setSocket(null);
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }
}
