/*
 * Gives pages a string key-value store kept in a private SharedPreferences file.
 * handleActionRequest validates the key and dispatches on type to getValue or setValue. Each
 * returns a response whose params echo the key and the type; reads also carry the stored value.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * 存储插件
 */
public class StoragePlugin extends JSPlugin {

    /**
     * Name of the preferences file that both get and set use, so a value written by set is read
     * back by get.
     */
    private static final String STORAGE_SPACE = "STORAGE_SPACE";
    private static final String TYPE_GET = "get";
    private static final String TYPE_SET = "set";

    /**
     * Shape of a request, which getValue and setValue also reuse as the response payload.
     */
    private static class Params {
        protected String key;
        protected String value;
        protected String type;
    }

    @Override
    public JSResponse handleActionRequest(WebView webView,
                                          JSEventWebClient client, JSRequest request) {
        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }

        if (TextUtils.isEmpty(params.key)) {
            return new JSResponse(request.action, -1, "key 不能为空");
        }

        // The context comes from the WebView itself rather than from the client.
        Context context = webView.getContext();
        if (context == null) {
            return new JSResponse(request.action, -1, "上下文为空");
        }

        // The comparison is null-safe, so a null type or any other string falls to the last
        // branch; for example "del" gives "无效的type:del".
        if (TextUtils.equals(params.type, TYPE_GET)) {
            return getValue(context, params.key);
        } else if (TextUtils.equals(params.type, TYPE_SET)) {
            return setValue(context, params.key, params.value);
        } else {
            return new JSResponse(request.action, -1, "无效的type:" + params.type);
        }
    }

    private JSResponse getValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_SPACE,
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so a page can't tell it apart from a stored "".
        String value = preferences.getString(key, "");
        JSResponse resp = new JSResponse(getActionName(), 0, "");
        Params params = new Params();
        params.key = key;
        params.type = TYPE_GET;
        params.value = value;
        resp.params = params;
        return resp;
    }

    private JSResponse setValue(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_SPACE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        editor.apply();
        JSResponse resp = new JSResponse(getActionName(), 0, "");
        // The set reply carries the key and type but leaves value null.
        Params params = new Params();
        params.key = key;
        params.type = TYPE_SET;
        resp.params = params;
        return resp;
    }

    @Override
    public String getActionName() {
        return "storage";
    }
}
