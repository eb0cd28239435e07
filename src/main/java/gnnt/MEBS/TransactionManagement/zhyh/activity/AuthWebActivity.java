/*
 * Shows an authentication web page in a WebView bridged to JavaScript, and closes itself when the
 * page calls a "close" action. loadIndex builds the page URL from the current trade session and
 * blocks touches until the first load finishes. The WebViewClient then unblocks input, wipes back
 * history and passes on any notification parameters held from the launching intent. Image picking
 * asked for by the page goes through the chrome client, which relies on this activity for activity
 * results, permission results and the source-choice dialog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.core.PickImageWebChromeClient;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.NotificationPlugin;
import gnnt.MEBS.JSBridge.util.PermissionUtil;
import gnnt.MEBS.JSBridge.util.WebViewInit;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.AuthStatusDialog;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.PickImageDialog;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;

import java.util.List;

/**
 * 认证网页
 */
public class AuthWebActivity extends BaseActivity implements PickImageWebChromeClient.CustomMenuDelegate {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_VIEW_FLAG = "extra_view_flag";

    private WebView mWebView;
    /**
     * True from the start and again whenever loadIndex runs, until the next onPageFinished; while
     * it is true, touches are blocked, back is ignored and notifications are held.
     */
    private boolean mReloading = true;
    private PickImageWebChromeClient mWebChromeClient;
    private final WebViewClient mWebViewClient = new WebViewClient() {

        /*
         * 利用tel打开外部应用的方法
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself rather than start another app
            // from a closing activity.
            if (isFinishing()) {
                return false;
            }
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                // 应用内WebView去加载URL
                return false;
            }
            // 启动外部应用去加载URL
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
            // An app that resolves the intent gets it; with none, only tel: links are still tried
            // and a failure is swallowed, while other schemes, e.g. a mailto: link with no mail
            // app, are silently dropped.
            if (activities != null && !activities.isEmpty()) {
                startActivity(intent);
            } else if (url.startsWith("tel:")) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }

            // True in every non-web case so the WebView never tries to render a scheme it cannot
            // load.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished page after loadIndex counts as the index; later navigations
            // inside the page skip this block.
            if (mReloading) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                mReloading = false;
                // Clearing history here means back navigation can never return to pages loaded
                // before this index load.
                mWebView.clearHistory();
                onIndexPageFinished();
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_auth_web);
        TextView titleTv = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web_view);
        findViewById(R.id.btn_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                onBackPressed();
            }
        });
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE));

        initWebSetting();
        registerPlugins();
        // handleIntent runs after loadIndex has set mReloading, so a notification from the intent
        // is stored and delivered only once the index page finishes.
        loadIndex();

        handleIntent(getIntent());
    }

    private void initWebSetting() {
        mWebChromeClient = new PickImageWebChromeClient(this, this, null) {
            @Override
            public void startActivityForResultDelegate(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void requestPermissionsDelegate(String[] permissions, int requestCode) {
                PermissionUtil.requestPermissions(AuthWebActivity.this, permissions, requestCode,
                        "需要申请相机与相册读取权限，用于图片选择");
            }
        };
        mWebChromeClient.setMenuDelegate(this);
        mWebView.setWebChromeClient(mWebChromeClient);
        JSBridge.getInstance().registerToJavascript(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        WebViewInit.init(mWebView, this);
    }

    private void registerPlugins() {
        // Registers a plugin named close with the shared bridge; when the page calls it, the
        // activity finishes and replies with code 0.
        JSBridge.getInstance().getJSPluginManager().registerPlugin(new JSPlugin() {
            @Override
            public JSResponse handleActionRequest(WebView webView, JSEventWebClient jsWebClientWeakReference,
                                                  JSRequest jsRequest) throws Exception {
                finish();
                return new JSResponse(getActionName(), 0);
            }

            @Override
            public String getActionName() {
                return "close";
            }
        });
    }

    public void loadIndex() {
        mReloading = true;
        // Touches stay blocked until onPageFinished clears this flag, so the user cannot act on a
        // half-loaded page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        String url = MemoryData.getInstance().getI_FrameworkInterface().getAuthUrl();
        String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
        // The session stored under the current trade tag supplies the URL parameters; without one
        // the screen closes instead of loading.
        TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag);
        if (tradeMangerExtVO != null) {
            url = String.format("%s?U=%s&SI=%s&MODULE=%s", url,
                    tradeMangerExtVO.getLoginProtocolReturnTraderId(),
                    tradeMangerExtVO.getSessonId(),
                    tradeMangerExtVO.getLoginCheckModuleId()
            );
            String viewFlag = getIntent().getStringExtra(EXTRA_VIEW_FLAG);
            if (!TextUtils.isEmpty(viewFlag)) {
                url += "&TO=" + viewFlag;
            }
            mWebView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the index loads; afterwards it steps back through WebView
        // history before leaving the screen.
        if (mReloading) {
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared bridge and the WebView, then calls AuthStatusDialog.refreshStatus.
        JSBridge.destroy();
        WebViewInit.destroy(mWebView);
        AuthStatusDialog.refreshStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the chrome client can finish an image pick that was waiting on a permission
        // request made through requestPermissionsDelegate.
        mWebChromeClient.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so results of intents started through startActivityForResultDelegate reach the
        // chrome client.
        mWebChromeClient.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Notification parameters from the launching intent, kept until the index page has loaded and
     * cleared once handed on.
     */
    private String mNotificationParams;

    private void handleIntent(Intent intent) {
        if (intent == null) return;
        mNotificationParams = intent.getStringExtra("extraParams");
        if (!TextUtils.isEmpty(mNotificationParams) && !mReloading) {
            // 收到一个消息，而且当前不是重新加载状态
            callbackNotification();
        }
    }

    private void callbackNotification() {
        if (TextUtils.isEmpty(mNotificationParams)) {
            return;
        }
        NotificationPlugin notificationPlugin = (NotificationPlugin) JSBridge.getInstance().getJSPluginManager().getPlugin("notification");
        if (notificationPlugin != null) {
            notificationPlugin.callbackToJavascript(mWebView, mNotificationParams);
        }
        // Cleared after the attempt so the same parameters are never passed to the page twice,
        // even when no notification plugin is registered.
        mNotificationParams = null;
    }

    public void onIndexPageFinished() {
        // 页面加载完成，回调待处理的通知
        callbackNotification();
    }

    @Override
    public void onFilePick(final PickImageWebChromeClient.CustomMenuDelegateCallback callback) {
        // The type chosen in the dialog, or its cancellation, is passed straight to the chrome
        // client's callback.
        PickImageDialog dialog = new PickImageDialog();
        dialog.setListener(new PickImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                callback.pickFile(type);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        dialog.show(getSupportFragmentManager(), "PickImageDialog");
    }
}
