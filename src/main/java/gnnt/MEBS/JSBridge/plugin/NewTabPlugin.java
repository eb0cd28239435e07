/*
 * Handles the "newTab" action: it parses title and url from JSON, opens NewTabActivity from the
 * client's activity, and replies at once with code 0 and an empty message.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

public class NewTabPlugin extends JSPlugin {
    @Override
    public JSResponse handleActionRequest(WebView webView, JSEventWebClient client, JSRequest request) throws Exception {
        RequestParams params = JsonUtil.parseFromJson(request.params, RequestParams.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }
        // Checked here so an empty url returns error -1 instead of reaching newIntent, which
        // throws on it.
        if (TextUtils.isEmpty(params.url)) {
            return new JSResponse(request.action, -1, "url 不能为空");
        }
        Intent intent = NewTabActivity.newIntent(client.getContext(), params.title, params.url);
        client.getActivity().startActivity(intent);
        // Success is reported as soon as the activity is started, not when the page finishes
        // loading.
        return new JSResponse(request.action, 0, "");

    }

    @Override
    public String getActionName() {
        return "newTab";
    }

    private static class RequestParams {
        public String title;
        public String url;
    }
}
