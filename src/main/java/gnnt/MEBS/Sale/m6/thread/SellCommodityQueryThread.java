/*
 * Polls for changes to commodities on sale until it is stopped. Each pass, unless it is paused or
 * no communicator exists, it sends the stored counter and checks the reply. A good reply is handed
 * to the main thread, which advances the counter, merges the items into MemoryData's
 * sell-commodity map and notifies the listener. The pass then sleeps before the next one. The
 * counter and map are written only on the main thread, while the flags are volatile so other
 * threads can flip them.
 */
package gnnt.MEBS.Sale.m6.thread;

import android.os.Handler;
import android.os.Looper;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

/**
 * 循环查询出售商品（按流水号增量）。有更新时在主线程并入MemoryData的出售商品表并通知监听器。
 */
public class SellCommodityQueryThread extends Thread {
    private String mTag = getClass().getName();
    /**
     * Volatile because pleaseStop, pause and restore are called from other threads while the loop
     * and the posted runnables read these flags.
     */
    private volatile boolean mIsStop = false;
    private volatile boolean mIsPause = false;
    private volatile OnReceiveRepVOListener mOnReceiveRepVOListener;
    /**
     * Bound to the main looper, so the merge below runs on the UI thread whatever thread starts
     * this one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mOnReceiveRepVOListener = listener;
    }

    public void pause() {
        mIsPause = true;
    }

    public void restore() {
        mIsPause = false;
    }

    /**
     * The flag ends the loop at its next check, and interrupt() cuts a pending sleep short.
     * Runnables already posted see the flag and do nothing.
     */
    public void pleaseStop() {
        GnntLog.d(mTag, "stop SellCommodityQueryThread");
        mIsStop = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!mIsStop) {
            try {
                HTTPCommunicate communicate = MemoryData.getInstance().getHttpCommunicate();
                // When paused, or before any communicator exists, the pass sends nothing but still
                // sleeps.
                if (!mIsPause && communicate != null) {
                    SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
                    // The stored counter makes the server return only changes after it.
                    reqVO.setCounter(MemoryData.getInstance().getCounter());
                    final SellCommodityQueryRepVO repVO = (SellCommodityQueryRepVO) communicate.getResponseVO(reqVO);
                    // A retcode of zero or more counts as success. The result, the list wrapper
                    // and the list must all be present or the reply is ignored.
                    if (repVO.getResult() != null && repVO.getResult().getRetcode() >= 0 && repVO.getResultList() != null
                            && repVO.getResultList().getSellCommodityInfoList() != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIsStop) {
                                    return;
                                }
                                // The counter advances only when this runnable runs. A pass that
                                // starts before then sends the old counter again, and its items
                                // are merged the same way.
                                MemoryData.getInstance().setCounter(repVO.getResult().getCounter());
                                List<SellCommodityQueryRepVO.SellCommodityInfo> list = repVO.getResultList().getSellCommodityInfoList();
                                for (SellCommodityQueryRepVO.SellCommodityInfo info : list) {
                                    // Entries are keyed by commodity ID, so a repeat replaces the
                                    // earlier entry. Nothing is ever removed here.
                                    MemoryData.getInstance().getSellCommodityMap().put(info.getCommodityID(), info);
                                }
                                if (mOnReceiveRepVOListener != null) {
                                    mOnReceiveRepVOListener.onReceiveRepVO(repVO);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Errors such as a failed request or a reply of another type are logged, and
                // polling continues.
                GnntLog.e(mTag, "查询出售商品出错：" + e);
            }
            try {
                // An interrupt from pleaseStop lands here and is ignored, and the loop condition
                // then sees mIsStop.
                sleep(Config.QUOTATIONQUERY_TIMESPACE);
            } catch (InterruptedException e) {
            }
        }
    }
}
