/*
 * Lets a page set the status bar colour and the text mode of the client's current activity window.
 * The colour is applied first, and only when one is given. An unparseable colour returns -1 before
 * the text mode is changed.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;
import gnnt.MEBS.JSBridge.util.StatusBarUtils;

public class StatusBarPlugin extends JSPlugin {

    @Override
    public JSResponse handleActionRequest(WebView webView, JSEventWebClient client, JSRequest request) throws Exception {
        // JSON that can't be parsed, or a missing activity, returns -1 before the window is
        // touched.
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }

        Activity activity = client.getActivity();
        if (activity == null) {
            return new JSResponse(request.action, -1, "当前引用的 activity 不存在");
        }

        // An empty colour leaves the bar colour unchanged. Color.parseColor accepts forms such as
        // "#RRGGBB" and names such as "red".
        if (!TextUtils.isEmpty(params.color)) {
            try {
                int colorValue = Color.parseColor(params.color);
                StatusBarUtils.setStatusBar(activity.getWindow(), colorValue);
            } catch (IllegalArgumentException e) {
                return new JSResponse(request.action, -1, "未知的颜色值");
            }
        }

        // isDarkText 为 true 时使用深色状态栏文字，否则使用浅色文字
        if (params.isDarkText) {
            StatusBarUtils.statusBarLightMode(activity.getWindow());
        } else {
            StatusBarUtils.statusBarDarkMode(activity.getWindow());
        }

        return new JSResponse(request.action, 0);
    }

    @Override
    public String getActionName() {
        return "statusBar";
    }

    public static class Params {
        public String color;
        /**
         * When the JSON omits isDarkText, it stays false and statusBarDarkMode is applied.
         */
        public boolean isDarkText = false;
    }
}
