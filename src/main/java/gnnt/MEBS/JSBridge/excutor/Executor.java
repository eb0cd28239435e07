/*
 * Holds a main-thread Handler and a background AsyncJSThread whose Handler is created lazily from
 * that thread's looper. start() always stops any previous thread first, and stop() drops both the
 * thread and its handler.
 */
package gnnt.MEBS.JSBridge.excutor;

import android.os.Handler;
import android.os.Looper;

public class Executor {
    private Handler mMainHandler;
    private Handler mAsyncHandler;
    private AsyncJSThread mAsyncThread;

    public Executor() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        stop();
        mAsyncThread = new AsyncJSThread();
        mAsyncThread.start();
    }

    public void stop() {
        if (mAsyncThread != null) {
            mAsyncThread.quit();
            mAsyncThread = null;
            mAsyncHandler = null;
        }
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Returns null before start, after stop, or while the thread's looper is still null; the
     * handler is then built on the first call that finds a looper.
     */
    public Handler getAsyncHandler() {
        if (mAsyncHandler == null && mAsyncThread != null &&
                mAsyncThread.getLooper() != null) {
            mAsyncHandler = new Handler(mAsyncThread.getLooper());
        }
        return mAsyncHandler;
    }
}
