/*
 * Queues RequestVO objects from any thread and writes them one at a time, in arrival order, to the
 * socket from QuotationConnectionService.getSocket(). A request taken while no usable socket
 * exists is dropped, not retried, and the thread pauses a second before taking the next.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.RequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送线程：请求放入队列，按顺序写到行情长连接上（没有连接时由 service.getSocket() 建立）
 *
 */
public class SendThread extends Thread {
    String tag = this.getClass().getName();
    private volatile boolean stop = false;
    private QuotationConnectionService mService;
    /**
     * Unbounded, so offer in askForData never blocks or rejects.
     */
    private LinkedBlockingQueue<RequestVO> mQueue = new LinkedBlockingQueue<RequestVO>();

    public SendThread(QuotationConnectionService mService) {
        this.mService = mService;
    }

    /**
     * 请求放入发送队列
     */
    public void askForData(RequestVO requestVO) {
        if (requestVO == null) {
            return;
        }
        // 空的自选商品请求只有协议号，服务器无法区分，不发送
        if (requestVO instanceof MyCommodityRequestVO && ((MyCommodityRequestVO) requestVO).myCommodityList.size() == 0) {
            return;
        }
        mQueue.offer(requestVO);
    }

    public void pleaseStop() {
        GnntLog.d(tag, "stop SendThread");
        this.stop = true;
        // Queued requests are discarded, and the interrupt wakes a thread blocked in take so it
        // sees stop.
        mQueue.clear();
        this.interrupt();
    }

    @Override
    public void run() {
        while (!stop) {
            RequestVO requestVO;
            try {
                requestVO = mQueue.take();
            } catch (InterruptedException e) {
                // Interrupted while waiting, so loop back and let the stop flag decide.
                continue;
            }
            if (stop) {
                break;
            }
            Socket socket = mService.getSocket();
            if (socket == null || socket.isClosed() || !socket.isConnected()) {
                // 连不上：丢掉这个请求（各页面收到市场信息（重新连接）后会重新请求），稍后再试
                GnntLog.e(tag, "no connection, request dropped: " + requestVO.getProtocolName());
                mService.setSocket(null);
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                }
                continue;
            }
            try {
                // On IOException this request is lost; it is not put back in the queue.
                requestVO.sendRequest(socket);
            } catch (IOException e) {
                GnntLog.e(tag, "send failed:" + e.toString());
                // 关闭连接，下次发送时重新连接
                mService.setSocket(null);
            }
        }
    }
}
