package gnnt.MEBS.JSBridge.core;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.PluginList;

import java.lang.ref.WeakReference;

/**
 * JSBridge 当中提供Native调用的插件
 */
public abstract class JSPlugin implements PluginList {
    public static final String TAG = "JSPlugin";

    private boolean mIsStop = false;
    /**
     * Non-null while an async request is in flight. Each plugin instance handles only one async
     * request at a time.
     */
    private AsyncRequestRunnable mAsyncRunnable;

    /**
     * 处理异步请求的返回<br>
     * 每个插件有 返回类型：同步，异步。请按照规定处理 <br>
     */
    public class AsyncRequestRunnable implements Runnable {
        protected WeakReference<WebView> webViewReference;
        protected WeakReference<JSEventWebClient> clientReference;
        protected JSRequest request;

        public AsyncRequestRunnable(WebView webView, JSEventWebClient client, JSRequest request) {
            this.webViewReference = new WeakReference<>(webView);
            this.clientReference = new WeakReference<>(client);
            this.request = request;
        }

        @Override
        public void run() {
            JSResponse response = null;
            try {
                // The WebView or client may already be collected, so handleActionRequest can
                // receive null for either.
                response = handleActionRequest(webViewReference.get(), clientReference.get(), request);
            } catch (Exception e) {
                Log.w("tag", "plugin error:" + e.getMessage());
                // Errors here are tagged with getActionName, not with the request's action.
                response = new JSResponse(getActionName(), -1, "plugin error:" + e.getMessage());
            }
            callback(response);
        }

        public void callback(JSResponse response) {
            // Nothing is delivered after onStop. A null response leaves the request marked as
            // running until a later non-null callback clears it.
            if (isStop()) return;
            if (response != null) {
                JSBridge.callbackJS(webViewReference.get(), request.sid, response);
                mAsyncRunnable = null;
            }
        }
    }

    public boolean isRunning() {
        return mAsyncRunnable != null;
    }

    public boolean isStop() {
        return mIsStop;
    }

    public void asyncHandleActionRequest(final WebView webView, final JSEventWebClient client, final JSRequest request) {
        // A stopped or busy plugin still answers the page with code -1 through the request's sid.
        if (isStop() || isRunning()) {
            JSBridge.callbackJS(webView, request.sid, new JSResponse(getActionName(), -1, "Plugin is running or stop"));
            Log.w(TAG, "Plugin is running or stop");
            return;
        }

        Handler handler = getAsyncHandler();
        if (handler == null) {
            JSBridge.callbackJS(webView, request.sid, new JSResponse(getActionName(), -1, "getAsyncHandler return null"));
            Log.w(TAG, "getAsyncHandler return null");
        } else {
            mAsyncRunnable = new AsyncRequestRunnable(webView, client, request);
            handler.post(mAsyncRunnable);
        }
    }

    /**
     * Defaults to the main handler, so handleActionRequest still runs on the UI thread, only
     * later. Override it to run the work elsewhere.
     */
    protected Handler getAsyncHandler() {
        return JSBridge.getInstance().getExecutor().getMainHandler();
    }

    public void onStop() {
        // Permanent, since nothing resets mIsStop. A request that is posted but has not run yet is
        // removed.
        mIsStop = true;
        if (getAsyncHandler() != null && mAsyncRunnable != null) {
            getAsyncHandler().removeCallbacks(mAsyncRunnable);
        }
    }

    /**
     * Lets an async plugin whose handleActionRequest returned null reply later. It does nothing
     * when no request is in flight.
     */
    public void callback(JSResponse response) {
        if (mAsyncRunnable != null) {
            mAsyncRunnable.callback(response);
        }
    }

    /**
     * 插件是否为异步操作 <br>
     * 1、如果返回true，则 handleActionRequest 通过 getAsyncHandler 执行，结果通过 JSBridge.callbackJS 回调给JS <br>
     * 2、如果返回false，则插件使用同步方式，handleActionRequest 的返回值直接作为 Prompt 的结果
     *
     * @return true:异步 false:同步
     * @see #handleActionRequest(WebView, JSEventWebClient, JSRequest)
     * @see #asyncHandleActionRequest
     */
    public boolean isAsync() {
        return false;
    }

    /**
     * 插件的名字 <br>
     * <b>注意</b> 该方法返回值对应的就是Native 的插件名，
     * 所以当调用JS的接口的时候JS层传递的 action 就需要等于相应的插件名 <br>
     * <br>
     * 这样在接受到JS层发过来的指令的时候，才能对应的调用相应的插件
     *
     * @return 插件名
     */
    public abstract String getActionName();

    /**
     * 处理Action请求<br>
     * 1、如果插件是同步方式(即 isAsync() 返回 false)，则使用该方法处理动作请求返回结果 <br>
     * 2、如果插件是异步方式(即 isAsync() 返回 true)，非 null 的返回值会回调给JS；返回 null 时可稍后调用 callback 返回结果 <br>
     * 3、同步方式下该方法一般使用 try catch 块包裹：
     * <pre>
     *      try{
     *          ... 具体逻辑 ...
     *      }catch (Exception e){
     *          return new JSResponse(getActionName(), -1, "plugin error:" + e.getMessage());
     *      }
     * </pre>
     *
     * @param webView   webView
     * @param client    WebViewClient
     * @param request   JSRequest
     * @return 响应结果
     * @throws Exception 异常
     * @see JSBridge#handJSEvent 具体调用位置
     */
    public abstract JSResponse handleActionRequest(WebView webView, JSEventWebClient client, JSRequest request) throws Exception;
}
