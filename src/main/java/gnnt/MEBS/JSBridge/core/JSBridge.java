/*
 * Routes JavaScript prompt calls from a WebView to native plugins. Building the single instance
 * starts an Executor and registers one plugin per class in PluginList.PluginClassList, keyed by
 * its action name. JSEventWebClient.onJsPrompt passes each prompt message to handJSEvent, which
 * parses it as a JSRequest and finds the plugin. A synchronous plugin's result is returned at once
 * by confirming the prompt with JSON. An asynchronous request is confirmed empty and answered
 * later by callbackJS, which posts a JSBridge.response call keyed by the request's sid. destroy
 * stops the executor and every plugin, then drops the instance.
 */
package gnnt.MEBS.JSBridge.core;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.google.gson.JsonSyntaxException;

import gnnt.MEBS.JSBridge.excutor.Executor;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.PluginList;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * JSBridge 主要实现类
 *
 * 这里通过 JSPlugin 类来实现相关Native的功能
 */
public class JSBridge {

    private static final String TAG = "JSBridge";

    /**
     * Reset to null by destroy, so the next getInstance builds a fresh executor and plugin set.
     */
    private static JSBridge sInstance; /* JSBridge 单列模式 */
    private Executor mExecutor; /* 执行器 */
    private JSPluginManager mJSPluginManager; /* JSPlugin 管理类(插件管理) */
    
    /**
     * The first %s is the callback ID and the second is the response JSON. For ID 7 and {"code":0}
     * this yields javascript:JSBridge.response('7','{"code":0}').
     */
    private static final String CALL_JS_FORMAT = "javascript:JSBridge.response('%s','%s')";

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static JSBridge getInstance() {
        if (sInstance == null) {
            synchronized (JSBridge.class) {
                if (sInstance == null) {
                    sInstance = new JSBridge();
                }
            }
        }
        return sInstance;
    }

    private JSBridge() {
        mExecutor = new Executor();
        mJSPluginManager = new JSPluginManager();
        // Runs during construction, so plugins are registered before getInstance returns. An
        // exception thrown by registerPlugin, such as one for an empty action name, is not caught
        // here.
        init(); // 初始化
    }

    /**
     * 初始化
     */
    public void init() {

        /* 开启执行器 */
        mExecutor.start();

        /* 注册插件 */
        for (Class clazz : PluginList.PluginClassList) {
            // newInstance needs an accessible no-argument constructor. A class that fails is
            // logged and skipped, so requests for its action later get the "Not found" response.
            try {
                JSPlugin plugin = (JSPlugin) clazz.newInstance();
                mJSPluginManager.registerPlugin(plugin);
            } catch (InstantiationException e) {
                Log.w(TAG, "init plugin " + clazz.getSimpleName() + " error:" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.w(TAG, "init plugin " + clazz.getSimpleName() + " error:" + e.getMessage());
            }
        }
    }

    /**
     * 获取执行器
     */
    public Executor getExecutor() {
        return mExecutor;
    }

    /**
     * 获取JSPlugin管理类
     */
    public JSPluginManager getJSPluginManager() {
        return mJSPluginManager;
    }

    /**
     * 处理JS事件
     * @param view WebView
     * @param client JSEventWebClient
     * @param url url
     * @param message 消息
     * @param result JsPromptResult
     * @return 是否已处理该事件
     */
    public boolean handJSEvent(WebView view, JSEventWebClient client, String url, String message, JsPromptResult result) {
        // Returning false makes onJsPrompt fall back to the default WebChromeClient prompt
        // handling.
        boolean handleResult = false;

        if (!TextUtils.isEmpty(message)) {
            JSRequest request = null;
            
            /* 将 js 请求解析为 JSRequest 对象，解析失败时按未处理返回 */
            try {
                // Malformed JSON leaves request null, so the message is treated as an ordinary
                // prompt.
                request = JsonUtil.parseFromJson(message, JSRequest.class);
            } catch (JsonSyntaxException e) {
            }
            /* 如果转换为JSRequest 成功，并且 action 不为空 */
            if (request != null && !TextUtils.isEmpty(request.action)) {
                // Marked handled as soon as the action is non-empty, even if no plugin matches, so
                // the prompt is always confirmed below.
                handleResult = true; // 设置事件处理成功
                JSPlugin plugin = getJSPluginManager().getPlugin(request.action); // 查找对应的插件
                if (plugin != null) { // 如果找到对应的插件
                    if (plugin.isAsync()) { // 是否为异步方式
                    	
                        // If the plugin is stopped, already running, or has no handler, this
                        // reports an error through callbackJS instead of running.
                        plugin.asyncHandleActionRequest(view, client, request); // 异步处理 action 请求
                        JsPromptResult jsPromptResult = result;

                        // Confirms with no value; the real result arrives later through
                        // callbackJS, matched by request.sid.
                        jsPromptResult.confirm(); // 需要调用js Prompt 告诉WebView 请求已经处理
                    } else {
                        JSResponse response = null;
                        /* 调用 handleActionRequest 处理动作请求 */
                        try {
                            // Any exception becomes a code -1 response carrying the message, so JS
                            // always gets JSON back.
                            response = plugin.handleActionRequest(view, client, request);
                        } catch (Exception e) {
                            response = new JSResponse(request.action, -1, "plugin error:" + e.getMessage());
                        }
                        
                        JsPromptResult jsPromptResult = result;
                        
                        /* 返回调用结果*/
                        if (response != null) { 
                            String respJson = JsonUtil.toJson(response);
                            jsPromptResult.confirm(respJson);
                        } else {
                            // A null result from a synchronous plugin is answered as code 0 with
                            // only the action set.
                            String respJson = JsonUtil.toJson(new JSResponse(request.action, 0));
                            jsPromptResult.confirm(respJson);
                        }
                    }
                } else {/* 无法找到对应的插件 */
                    String msg = "Not found the '" + request.action + "' plugin";
                    JsPromptResult jsPromptResult = result;
                    String respJson = JsonUtil.toJson(new JSResponse(request.action, -1, msg));
                    jsPromptResult.confirm(respJson);

                    Log.w(TAG, msg);
                }
            }
        }
        return handleResult;
    }


    /**
     * 将执行结果返回给JS ,实际上是调用了 JSBridge.response 函数 <br>
     * 默认调用位置：JSPlugin 类里面
     */
    public static void callbackJS(final WebView webView, final String callbackID, final JSResponse response) {
        // A null WebView is logged and the response is dropped.
        if (webView == null) {
            Log.w(TAG, "The webView is null when callbackJS execute.");
            return;
        }
        // A missing callback ID or response is dropped silently, with no log.
        if (callbackID == null || response == null) {
            return;
        }

        // Posts to the executor's main handler so evaluateJavascript runs on that handler's thread
        // instead of the caller's, such as a plugin worker.
        JSBridge.getInstance().getExecutor().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String respJson = JsonUtil.toJson(response); // 转化为 jsonString
                webView.evaluateJavascript(String.format(CALL_JS_FORMAT, callbackID, respJson), null);
            }
        });
    }


    /**
     * 销毁 JSBridge 引擎
     */
    public static void destroy() {
        // Stops the executor first, then calls onStop on each plugin before emptying the map.
        if (sInstance != null) { // 如果JSBridge 还存在
            sInstance.mExecutor.stop(); // 关闭执行器
            sInstance.mJSPluginManager.clear(); // 清除插件管理器
        }
        sInstance = null;
    }
    /** 
     * 注册 NativeApi 到全局变量中，以便在 js 中调用 window.NativeApi.enableJSBridge()
     * @param webView
     */
    public void registerToJavascript(WebView webView) {
    	// Each call adds a new NativeApi object under the same JS name.
    	webView.addJavascriptInterface(new NativeApi(), "NativeApi");
    }

    /**
     * 用来封装JS环境中需要调用的 API
     */
    public static class NativeApi {
        /**
         * 空方法，供 JS 层调用以判断 NativeApi 是否已经注册
         */
        @JavascriptInterface
        public void enableJSBridge() {

        }
    }
}
