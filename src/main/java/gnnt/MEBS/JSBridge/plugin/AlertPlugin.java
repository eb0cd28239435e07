/*
 * Handles the "alert" action: it parses JSON params, requires a message, and shows an AlertDialog.
 * It returns no immediate response, because the action is async. The answer is sent later through
 * callback, from whichever listener fires, with a clickType of positive, negative, neutral or
 * cancel.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.util.JsonUtil;

/**
 * alert plugin.
 */
public class AlertPlugin extends JSPlugin {

    @Override
    public JSResponse handleActionRequest(WebView webView, JSEventWebClient webClient, JSRequest call) {
        // A failed parse or an empty message returns error code -1 at once, and no dialog is
        // shown.
        RequestParams params = JsonUtil.parseFromJson(call.params, RequestParams.class);
        if (params == null) {
            return new JSResponse(call.action, -1, "请求参数解析失败");
        }
        if (TextUtils.isEmpty(params.message)) {
            return new JSResponse(call.action, -1, "message 不能为空");
        }
        showAlert(webView.getContext(), params);
        // Null because the real response comes later from a dialog listener.
        return null;
    }

    private void showAlert(Context context, RequestParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(params.message);
        // The title and positive button fall back to resource strings. Negative and neutral
        // buttons appear only when their text is given, so the dialog has one to three buttons.
        if (TextUtils.isEmpty(params.title)) {
            builder.setTitle(R.string.alert_title);
        } else {
            builder.setTitle(params.title);
        }
        if (TextUtils.isEmpty(params.positiveText)) {
            builder.setPositiveButton(R.string.alert_positive, mPositiveClickListener);
        } else {
            builder.setPositiveButton(params.positiveText, mPositiveClickListener);
        }
        if (!TextUtils.isEmpty(params.negativeText)) {
            builder.setNegativeButton(params.negativeText, mNegativeClickListener);
        }
        if (!TextUtils.isEmpty(params.neutralText)) {
            builder.setNeutralButton(params.neutralText, mNeutralClickListener);
        }
        // Fires on back or an outside touch, and only when cancelable is true. Button clicks
        // dismiss the dialog without triggering it.
        builder.setOnCancelListener(mOnCancelListener);
        builder.setCancelable(params.cancelable);
        builder.show();
    }

    DialogInterface.OnClickListener mPositiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Every listener responds with code 0 and differs only in clickType.
            JSResponse response = new JSResponse(getActionName(), 0);
            response.params = new ResponseParams(ResponseParams.TYPE_POSITIVE);
            callback(response);
        }
    };
    DialogInterface.OnClickListener mNegativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSResponse response = new JSResponse(getActionName(), 0);
            response.params = new ResponseParams(ResponseParams.TYPE_NEGATIVE);
            callback(response);
        }
    };
    DialogInterface.OnClickListener mNeutralClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSResponse response = new JSResponse(getActionName(), 0);
            response.params = new ResponseParams(ResponseParams.TYPE_NEUTRAL);
            callback(response);
        }
    };
    DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            JSResponse response = new JSResponse(getActionName(), 0);
            response.params = new ResponseParams(ResponseParams.TYPE_CANCEL);
            callback(response);
        }
    };

    @Override
    public String getActionName() {
        return "alert";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    /**
     * Fields are filled from the request JSON by JsonUtil. cancelable starts as true, so the
     * dialog is cancelable unless the parsed JSON sets it to false.
     */
    private static class RequestParams {
        protected String title;
        protected String message;
        protected String positiveText;
        protected String negativeText;
        protected String neutralText;
        protected boolean cancelable = true;
    }

    /**
     * Sent back as the response params, so the page reads clickType to learn how the dialog
     * closed.
     */
    private static class ResponseParams {
        static final String TYPE_POSITIVE = "positive";
        static final String TYPE_NEGATIVE = "negative";
        static final String TYPE_NEUTRAL = "neutral";
        static final String TYPE_CANCEL = "cancel";
        protected String clickType;

        public ResponseParams(String type) {
            clickType = type;
        }
    }
}
