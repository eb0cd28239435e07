/*
 * Downloads an image from a URL that the page supplies and saves it to the device's photos. It
 * runs only after PermissionJSPlugin has confirmed the external-storage write permission.
 * handleActionRequest checks the context and parameters, fetches the bitmap through
 * ImageDownloaUtil and stores it. It reports 0 on success and -1 with a message for each failure.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.ImageDownloaUtil;
import gnnt.MEBS.JSBridge.util.JsonUtil;

import java.util.List;

/**
 * 保存网页图片插件
 */
public class SaveImagePlugin extends PermissionJSPlugin {

    /**
     * JSON shape of a request, which carries only the image URL.
     */
    public static class Params {
        public String imgUrl;
    }

    @Override
    protected String[] getNeedPermissions() {
        // The single permission this plugin needs before it saves.
        return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    /**
     * With one permission, a partial grant means it was denied. A hint toast is shown, and
     * returning false makes the base class reply with code -2.
     */
    @Override
    protected boolean isContinue(JSEventWebClient client, List<String>
            granted) {
        if (client.getContext() != null) {
            Toast.makeText(client.getContext(), client.getContext().getString(
                    R.string.save_image_permission_hint), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected Handler getAsyncHandler() {
        return JSBridge.getInstance().getExecutor().getAsyncHandler();
    }


    @Override
    public JSResponse handleActionRequest(WebView webView,
                                          JSEventWebClient client, JSRequest request) throws Exception {
        Context context = client.getContext();
        if (context == null) {
            return new JSResponse(request.action, -1, "上下文已回收");
        }

        Params params = JsonUtil.parseFromJson(request.params, Params.class);
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数为空");
        }

        if (TextUtils.isEmpty(params.imgUrl)) {
            return new JSResponse(request.action, -1, "传入图片地址为空");
        }

        // A null bitmap from the download is reported as -1, and nothing is saved.
        Bitmap bitmap = ImageDownloaUtil.parseUrlToBitmap(params.imgUrl);
        if (bitmap == null) {
            return new JSResponse(request.action, -1, "图片下载失败");
        }
        ImageDownloaUtil.saveBitmapToPhoto(context, bitmap, "temp");
        return new JSResponse(request.action, 0);
    }

    @Override
    public String getActionName() {
        return "saveImage";
    }
}
