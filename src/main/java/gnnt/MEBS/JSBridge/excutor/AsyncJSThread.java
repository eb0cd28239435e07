/*
 * A HandlerThread named AsyncJSThread; it must be started before its Looper can back a Handler.
 */
package gnnt.MEBS.JSBridge.excutor;

import android.os.HandlerThread;

/**
 * 执行异步插件请求的线程
 */
public class AsyncJSThread extends HandlerThread {
    public AsyncJSThread() {
        super("AsyncJSThread");
    }
}
