/*
 * Posts system notifications that web pages request, and routes a tap back into the hosting
 * activity. The constructor stores the icon resources and registers the notification channel on
 * Android O and later. handleActionRequest validates the parsed JSON and fills in a default title,
 * then notify builds and posts the notification. Tapping it relaunches the client's activity class
 * with the page parameters and the new-tab flag as extras. callbackToJavascript escapes a string
 * and passes it to JSBridge.onNotificationClick in the page.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

public class NotificationPlugin extends JSPlugin {

    /**
     * Channel id used both by createChannel and by every notification that notify builds. The
     * channelName given to the constructor is only the channel's display name.
     */
    public static final String DEFAULT_CHANNEL = "NotificationPlugin";
    /**
     * The argument is placed inside single quotes, so escapeJsString must neutralise quotes and
     * backslashes before it is inserted.
     */
    private static final String CALL_BACK_JS = "javascript:JSBridge.onNotificationClick('%s')";

    /**
     * Intent extra keys under which notify stores the page parameters and the new-tab flag.
     */
    public static final String EXTRA_PARAMS = "extraParams";
    public static final String EXTRA_NEW_TAB = "newTab";
    private int mSmallIconRes;
    private int mLargeIconRes;

    /**
     * Both icon resource ids are used by every notification this instance posts. The channel is
     * created here so that it exists before the first notify.
     */
    public NotificationPlugin(Context context, String channelName,
                              int smallIconRes, int largeIconRes) {
        this.mSmallIconRes = smallIconRes;
        this.mLargeIconRes = largeIconRes;
        createChannel(context, channelName);
    }

    @Override
    public JSResponse handleActionRequest(WebView webView,
                                          JSEventWebClient client, JSRequest request) throws Exception {
        RequestParams params = JsonUtil.parseFromJson(
                request.params, RequestParams.class);
        // JSON that can't be parsed returns code -1, and nothing is posted.
        if (params == null) {
            return new JSResponse(request.action, -1, "请求参数解析失败");
        }

        if (TextUtils.isEmpty(params.message)) {
            return new JSResponse(request.action, -1, "message 不能为空");
        }

        if (TextUtils.isEmpty(params.title)) {
            // A missing or empty title falls back to a localized string resource.
            params.title = client.getContext().getString(R.string.notification_default_title);
        }

        notify(client, params);
        return new JSResponse(request.action, 0);
    }

    /**
     * A null argument makes escapeJsString return null, which String.format renders as the text
     * null inside the quotes.
     */
    public void callbackToJavascript(WebView webView, String params) {
        webView.evaluateJavascript(String.format(CALL_BACK_JS, escapeJsString(params)), null);
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Left-pads with zeros to four hex digits, because toHexString drops leading zeros
                // ("a" becomes "000a").
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void notify(JSEventWebClient client, RequestParams params) {
        final Context context = client.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL);
        // The tap target is the class of the client's current activity. CLEAR_TOP closes the
        // activities above an existing instance in the task, so no new copy is stacked on top of
        // them.
        Intent intent = new Intent(context, client.getActivity().getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_PARAMS, params.params);
        intent.putExtra(EXTRA_NEW_TAB, params.newTab);
        // The request code also serves as the PendingIntent request code. With
        // FLAG_UPDATE_CURRENT, a matching pending intent keeps its identity but takes the new
        // extras.
        PendingIntent activity = PendingIntent.getActivity(
                context, params.getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.setTicker(params.title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(params.title)
                .setContentText(params.message)
                .setSmallIcon(mSmallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), mLargeIconRes))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(activity).setAutoCancel(true).build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The tag "plugin" and the request code together identify the notification, so a
            // second request with the same code replaces the first.
            notificationManager.notify("plugin", params.getRequestCode(), notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Context context, String channelName) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions and a missing service
        // skip creation.
        if (notificationManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // An existing channel is left as it is, so a different channelName passed later doesn't
        // rename it.
        if (notificationManager.getNotificationChannel(DEFAULT_CHANNEL) != null) {
            return;
        }

        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL, channelName,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);
    }

    private static class RequestParams {
        public String message;
        public String title;
        public String requestCode = "1";
        public String params; // 要透传到下一个页面的参数
        public boolean newTab; // 是否在新 Tab 打开页面

        /**
         * Parses requestCode and falls back to 1 when it is null or not a number: "42" gives 42,
         * "abc" gives 1.
         */
        public int getRequestCode() {
            int code = 1;
            try {
                code = Integer.parseInt(requestCode);
            } catch (NumberFormatException e) {
            }
            return code;
        }
    }

    @Override
    public String getActionName() {
        return "notification";
    }
}
