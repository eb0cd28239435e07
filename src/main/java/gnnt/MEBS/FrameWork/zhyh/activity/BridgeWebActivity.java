/*
 * Hosts a WebView that loads the intent's URL with JSBridge registered, plus a "close" plugin that
 * lets the page finish this activity. Links with schemes other than http, https and file are
 * handed to other apps. An image-picking chrome client sends its file-chooser, permission and
 * activity results through this activity. The mReloading flag marks a pending index load: when
 * that page finishes, history is cleared and any notification params from the intent are passed to
 * JavaScript, and if the page has already loaded, handleIntent passes them at once.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.core.JSPlugin;
import gnnt.MEBS.JSBridge.core.PickImageWebChromeClient;
import gnnt.MEBS.JSBridge.model.JSRequest;
import gnnt.MEBS.JSBridge.model.JSResponse;
import gnnt.MEBS.JSBridge.plugin.NotificationPlugin;
import gnnt.MEBS.JSBridge.util.PermissionUtil;
import gnnt.MEBS.JSBridge.util.WebViewInit;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.PickImageDialog;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;

import java.util.List;

/**
 * 加载网页并注册JS插件的页面
 *
 */

public class BridgeWebActivity extends BaseActivity implements PickImageWebChromeClient.CustomMenuDelegate {
    /**
     * Intent extra keys read in initContentView.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";

    private WebView mWebView;
    private String mUrl;
    /**
     * Starts true so that the first page finish counts as the index load.
     */
    private boolean mReloading = true;
    private PickImageWebChromeClient mWebChromeClient;

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // While the activity is finishing, loading is left to the WebView instead of starting
            // other apps.
            if (isFinishing()) {
                return false;
            }
            // Only these three schemes stay in the WebView; for example "mailto:" or "tel:" goes
            // to the else branch.
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
                // Opens the link when some activity can handle it; an unresolved "tel:" link is
                // tried anyway with the exception caught, and any other unresolved link is
                // dropped.
                if (resolves != null && !resolves.isEmpty()) {
                    startActivity(intent);
                } else if (url.startsWith("tel:")) {
                    try {
                        BridgeWebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView from trying to load the non-web URL itself.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finish after loadIndex() acts; clearing history makes canGoBack()
            // false at the index page, so back then leaves the activity.
            if (mReloading) {
                mReloading = false;
                mWebView.clearHistory();
                onIndexPageFinished();
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_auth_web);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        boolean showTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
        View layoutTitle = findViewById(R.id.layout_title);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The title bar stays hidden unless the extra is true; its default is false.
        layoutTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        initWebSetting();
        registerPlugins();

        // loadIndex() runs before handleIntent so mReloading is already true, and notification
        // params wait for onIndexPageFinished instead of reaching an unloaded page.
        loadIndex();
        handleIntent(getIntent());
    }


    private void initWebSetting() {
        // The anonymous subclass routes the client's activity and permission requests through this
        // activity, so results come back via the two overrides below.
        mWebChromeClient = new PickImageWebChromeClient(this, this, null) {
            @Override
            public void startActivityForResultDelegate(Intent intent, int requestCode) {
                BridgeWebActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void requestPermissionsDelegate(String[] permissions, int requestCode) {
                PermissionUtil.requestPermissions(BridgeWebActivity.this, permissions, requestCode, "需要申请相机与相册读取权限，用于图片选择");
            }
        };
        // onFilePick below supplies the custom picker menu.
        mWebChromeClient.setMenuDelegate(this);
        mWebView.setWebChromeClient(mWebChromeClient);

        JSBridge.getInstance().registerToJavascript(mWebView);
        mWebView.setWebViewClient(mWebViewClient);

        WebViewInit.init(mWebView, this);
    }

    private void registerPlugins() {
        // Lets page script close this screen; the reply carries code 0.
        JSBridge.getInstance().getJSPluginManager().registerPlugin(new JSPlugin() {
            @Override
            public String getActionName() {
                return "close";
            }

            @Override
            public JSResponse handleActionRequest(WebView webView, JSEventWebClient eventWebClient, JSRequest request) throws Exception {
                BridgeWebActivity.this.finish();
                return new JSResponse(getActionName(), 0);
            }
        });
    }

    public void loadIndex() {
        // Set before loading so the next onPageFinished treats the page as a fresh index load.
        mReloading = true;
        mWebView.loadUrl(mUrl);
    }


    @Override
    public void onBackPressed() {
        // Back walks the web history first and only closes the activity when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSBridge.destroy();
        WebViewInit.destroy(mWebView);
    }

    /**
     * 权限申请结果交给WebChromeClient处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebChromeClient.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebChromeClient.handleActivityResult(requestCode, resultCode, data);
    }

    private String mNotificationParams;

    /**
     * Reads "extraParams"; if the page is still loading, the params stay stored for
     * onIndexPageFinished.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mNotificationParams = intent.getStringExtra("extraParams");
        if (TextUtils.isEmpty(mNotificationParams)) {
            return;
        }
        if (!mReloading) {
            callbackNotification();
        }
    }

    private void callbackNotification() {
        if (TextUtils.isEmpty(mNotificationParams)) {
            return;
        }
        NotificationPlugin plugin = (NotificationPlugin) JSBridge.getInstance().getJSPluginManager().getPlugin("notification");
        if (plugin != null) {
            plugin.callbackToJavascript(mWebView, mNotificationParams);
        }
        // Cleared after sending, so each set of params reaches JavaScript at most once.
        mNotificationParams = null;
    }

    public void onIndexPageFinished() {
        callbackNotification();
    }

    @Override
    public void onFilePick(final PickImageWebChromeClient.CustomMenuDelegateCallback callback) {
        PickImageDialog pickImageDialog = new PickImageDialog();
        pickImageDialog.setListener(new PickImageDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                callback.pickFile(index);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        pickImageDialog.show(getSupportFragmentManager(), "PickImageDialog");
    }


}
