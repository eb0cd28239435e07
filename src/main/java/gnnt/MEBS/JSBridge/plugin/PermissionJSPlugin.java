/*
 * Base class for asynchronous plugins that need runtime permissions before they run.
 * asyncHandleActionRequest checks the permissions from getNeedPermissions. If all are held, it
 * hands the request to the base class's async handling; otherwise it asks the client to request
 * them and decides in the result listener. The isRunning flag covers the whole check-and-request
 * window, so a request that arrives in the meantime is rejected. Subclasses decide through
 * isContinue whether a partial grant is enough to proceed.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionJSPlugin extends JSPlugin {
    /**
     * True from the start of a permission check until its result has been handled. isRunning()
     * combines it with the base class's state.
     */
    private boolean isRunning;

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return isRunning || super.isRunning();
    }

    @Override
    public void asyncHandleActionRequest(final WebView webView,
                                         final JSEventWebClient client,
                                         final JSRequest request) {
        final Context context = client.getContext();
        // A recycled context, a stopped plugin or a call already in progress gets code -1 through
        // JSBridge.callbackJS, and the request is dropped rather than queued.
        if (context == null || isStop() || isRunning()) {
            JSBridge.callbackJS(webView, request.sid, new JSResponse(
                    getActionName(), -1, "Plugin is running or stop"));
            Log.w("JSPlugin", "Plugin is running or stop");
            return;
        }
        // Set before the check so that the whole permission window counts as running.
        isRunning = true;
        String[] permissions = getNeedPermissions();
        if (checkPermission(context, permissions)) {
            // The permissions are already held, so the flag is cleared and the request goes
            // straight on.
            isRunning = false;
            super.asyncHandleActionRequest(webView, client, request);
        } else {
            client.requestPermissionsDelegate(permissions, new JSEventWebClient
                    .OnPermissionResultListener() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[]
                        permissions, int[] grantResults) {
                    // Cleared first, so that every outcome below frees the plugin for the next
                    // request.
                    isRunning = false;
                    List<String> permitPermissionList = new ArrayList<>();
                    // grantResults matches the permissions array by index, so granted names are
                    // collected by position.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            permitPermissionList.add(permissions[i]);
                        }
                    }

                    // 检查所有权限是否已经获取成功
                    if (checkPermission(context, permissions)) {
                        // Full access is confirmed by asking the context again rather than by
                        // trusting grantResults.
                        PermissionJSPlugin.super.asyncHandleActionRequest(
                                webView, client, request);
                        return;
                    }

                    // 处理部分允许的情况
                    if (isContinue(client, permitPermissionList)) {
                        PermissionJSPlugin.super.asyncHandleActionRequest(
                                webView, client, request);
                        return;
                    }

                    // Neither a full grant nor an accepted partial grant, so the reply is code -2.
                    // The message text is fixed, whatever permissions the subclass asked for.
                    JSBridge.callbackJS(webView, request.sid, new JSResponse(
                            getActionName(), -2, "获取文件写入权限失败"));
                }
            });
        }
    }

    /**
     * A null or empty array counts as granted; the first permission that isn't held returns false.
     */
    public boolean checkPermission(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                int checkResult = ContextCompat.checkSelfPermission(context, permission);
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 获取此插件需要的权限
     */
    protected abstract String[] getNeedPermissions();

    /**
     * 部分权限是否可用，可以继续执行
     * @param client 调用方
     * @param granted 已获得的权限
     * @return 是否可以继续执行，true：继续执行；false：不再继续
     */
    protected abstract boolean isContinue(JSEventWebClient client, List<String> granted);
}
