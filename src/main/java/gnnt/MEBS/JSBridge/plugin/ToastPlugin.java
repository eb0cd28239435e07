/*
 * Shows a short toast with a message from the page, positioned according to the gravity parameter.
 * A single Toast object is created on the first call and reused after that, so a new message
 * replaces the current toast's text instead of stacking another toast.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * Toast 提示插件
 */
public class ToastPlugin extends JSPlugin {

    private static class Params {

        static final String GRAVITY_CENTER = "center";
        static final String GRAVITY_TOP = "top";
        static final String GRAVITY_BOTTOM = "bottom";

        protected String message;
        /*
            取值：
            center, top, bottom
         */
        protected String gravity;
    }

    /**
     * Created on the first request with the WebView's context and reused by every later call.
     */
    private Toast mToast;
    /**
     * Vertical offset, in pixels, for top and bottom placement.
     */
    private static int DEFAULT_OFFSET = 100;

    @SuppressLint("ShowToast")
    @Override
    public JSResponse handleActionRequest(WebView webView,
                                          JSEventWebClient client, JSRequest request) {
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }

        if (TextUtils.isEmpty(params.message)) {
            return new JSResponse(request.action, -1, "message 不能为空");
        }

        if (mToast == null) {
            mToast = Toast.makeText(webView.getContext(), "", Toast.LENGTH_SHORT);
        }

        mToast.setText(params.message);

        // "center" uses no offset, and "top" sits 100 px below the top edge. Anything else,
        // including a missing gravity, places the toast at the bottom, 100 px above the edge.
        if (TextUtils.equals(params.gravity, Params.GRAVITY_CENTER)) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else if (TextUtils.equals(params.gravity, Params.GRAVITY_TOP)) {
            mToast.setGravity(Gravity.TOP, 0, DEFAULT_OFFSET);
        } else {
            mToast.setGravity(Gravity.BOTTOM, 0, DEFAULT_OFFSET);
        }

        mToast.show();

        // The success reply uses the plugin's own action name rather than request.action.
        return new JSResponse(getActionName(), 0);
    }

    @Override
    public String getActionName() {
        return "toast";
    }
}
