/*
 * Prepares a WebView for pages that run JavaScript and use DOM storage, and tears one down by
 * stopping it, detaching it and destroying it.
 */
package gnnt.MEBS.JSBridge.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 初始化与销毁
 */
public class WebViewInit {

    /**
     * 开启 JS 与页面本地存储
     */
    public static void init(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 从父布局移除并销毁 WebView
     */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // Detaching before destroy() takes the view out of the layout first; a WebView with no
        // ViewGroup parent is destroyed in place.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
