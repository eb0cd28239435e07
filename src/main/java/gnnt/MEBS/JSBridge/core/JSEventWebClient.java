package gnnt.MEBS.JSBridge.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * 继承自 WebChromeClient 用于接受 JS 端消息的 <br>
 * <b>使用方法</b>
 * <pre>
 *      JSBridge.registerToJavascript(webView); // 向 webView 注册一个名为 NativeApi 的变量 (全局变量 window.NativeApi )
 *		
 *		webView.getSettings().setJavaScriptEnabled(true); // 开启JS功能
 *      webView.setWebChromeClient(jsEventWebClient);
 * </pre>
 * 
 * <b>行为</b>
 * <li>在WebView中调用 prompt(jsonString) 的时候，就会进入 {@link WebChromeClient#onJsPrompt}
 * 回调，且参数是 jsonString
 * <li>jsonString 参数 action 用来指定 插件名,插件名可以通过插件的 getActionName 函数获取。 <br>
 * 参数 sid 用于指定请求的唯一ID，用于保证回调数据与请求是对应的
 * <li>如果请求的插件支持异步处理，就将请求交给异步处理，并立即 confirm Prompt，处理结果通过 JSBridge.callbackJS 返回
 * <li>如果请求的插件不是异步的，就会直接通过 Prompt 的 confirm 响应
 */
public abstract class JSEventWebClient extends WebChromeClient {

	public static final String TAG = "JSEventWebClient";
    
    /* 用于 Activity 请求回调 */
    public static interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
    
    /* 用于 权限请求回调 */
    public static interface OnPermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

	private boolean DEBUG = false; /* 是否开启 debug */

	private SparseArray<OnActivityResultListener> mActivityRequestMap; /* activity 请求回调map */
	private SparseArray<OnPermissionResultListener> mPermissionRequestMap; /* 权限请求回调 */
	private int mCurRequestCode = 0xFFFF;
	
	/**
	 * 如果要开启DEBUG模式，请手动调用 setDebug(true) 设置
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		DEBUG = debug;
	}

    /**
     * Weak references keep this client from holding the Activity or Context alive. getActivity and
     * getContext return null once they are collected, so callers have to check.
     */
    private WeakReference<Context> mContextReference;
    private WeakReference<Activity> mActivityReference;
    
    /**
     * 构造函数
     * 
     * @param context
     * @param activity
     */
    public JSEventWebClient(Context context, Activity activity) {
        
    	mContextReference = new WeakReference<>(context);
        mActivityReference = new WeakReference<>(activity);
        	
        mActivityRequestMap = new SparseArray<>();
        mPermissionRequestMap = new SparseArray<>();
    }

	/**
	 * 消息接口回调
	 */
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Output looks like "[ERROR] msg at file.js:12", without the location part when sourceId
		// is empty.
		if (DEBUG) { // 如果开启 debug
			String message = consoleMessage.message();
			int line = consoleMessage.lineNumber();
			String src = consoleMessage.sourceId();
			// 获取事件类型
			String level = consoleMessage.messageLevel().name();
			consoleMessage.messageLevel();

			if (TextUtils.isEmpty(src)) {
				message = "[" + level + "] " + message;
			} else {
				message = "[" + level + "] " + message + " at " + src + ":" + line;
			}
			Log.i(TAG, message);
		}
		// Always true, so the WebView treats every console message as handled, even when DEBUG is
		// off.
		return true;
	}

	/**
	 * 实现Js中prompt()时回调给java原生层中的方法
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// 调用 JSBridge
		if (JSBridge.getInstance().handJSEvent(view, this, url, message, result)) {
			// handJSEvent has already confirmed the prompt, and returning true keeps the WebView
			// from showing its own dialog.
			return true;
		}

		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	
    /**
     * 获取新的请求码，用于调用其他activity 时候，返回 结果回调
     */
    private int newRequestCode() {
        // Codes count down from 65534 to 1, then wrap back to 65534, so they always stay within
        // 1..65534. Activity and permission requests share this one counter.
        if (mCurRequestCode <= 1) { // 如果 <= 1 就重新设置
            mCurRequestCode = 0xFFFF;
        }
        return --this.mCurRequestCode; // 自减，返回一个 >= 1 的数值
    }

    /**
     * 开始 ActivityForResult
     * @param intent
     * @param listener
     * @return 请求码
     */
    public int startActivityForResultDelegate(Intent intent, OnActivityResultListener listener) {
        int requestCode = newRequestCode();
        // After the counter wraps, put replaces any listener still waiting under the same code.
        mActivityRequestMap.put(requestCode, listener);
        startActivityForResultDelegate(intent,requestCode);
        return requestCode;
    }

    /**
     * 当打开另一个Activity的时候，其结束返回时候，会进入 Activity 的 onActivityResult 方法执行
     * 
     * @param requestCode  请求码
     * @param resultCode   结果码
     * @param data         返回的结果
     * @return 是否已处理
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        OnActivityResultListener listener = mActivityRequestMap.get(requestCode);
        if (listener != null) {
            ret = true;
            // Removed before the listener runs, so each listener fires at most once. Unknown codes
            // return false so the host Activity can handle them itself.
            mActivityRequestMap.remove(requestCode);
            listener.onActivityResult(requestCode, resultCode, data);
        }
        return ret;
    }

	/**
	 * 启动 Activity 并等待返回结果，由子类实现
	 */
	protected abstract void startActivityForResultDelegate(Intent intent, int requestCode);

    /**
     * The subclass has to pass the platform result to handleRequestPermissionsResult with this
     * code, or the listener is never called.
     */
    public int requestPermissionsDelegate(String[] permissions,OnPermissionResultListener listener) {
        int requestCode = newRequestCode();
        mPermissionRequestMap.put(requestCode,listener);
        requestPermissionsDelegate(permissions, requestCode);
        return requestCode;
    }

    /**
     * 处理权限请求结果
     * @param requestCode int
     * @param permissions String[]
     * @param grantResults int[]
     */
    public boolean handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean ret = false;
        OnPermissionResultListener listener = mPermissionRequestMap.get(requestCode);
        if (listener != null) {
            ret = true;
            mPermissionRequestMap.remove(requestCode);
            listener.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
        return ret;
    }
    
    /**
     * 请求权限
     * @param permissions
     * @param requestCode
     */
    protected abstract void requestPermissionsDelegate(String[] permissions,int requestCode);

    /**
     * 获取当前Activity
     */
    public Activity getActivity() {
        return mActivityReference != null ? mActivityReference.get() : null;
    }

    /**
     * 获取当前 Context
     */
    public Context getContext() {
        return mContextReference != null ? mContextReference.get() : null;
    }
}
