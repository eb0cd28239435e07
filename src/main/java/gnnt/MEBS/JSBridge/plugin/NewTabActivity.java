/*
 * Shows a URL in a WebView under a title bar with back, close and refresh buttons; it is started
 * through newIntent. An anonymous PickImageWebChromeClient sends its activity and permission
 * requests through this activity, and the activity passes the matching results back to it.
 * onCreate runs the views, then the web settings, then the data, so the title view exists before
 * initData sets it and both clients are attached before loadUrl.
 */
package gnnt.MEBS.JSBridge.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.JSBridge.core.PickImageWebChromeClient;
import gnnt.MEBS.JSBridge.util.PermissionUtil;
import gnnt.MEBS.JSBridge.util.WebViewInit;

import java.util.List;

/**
 * new tab show url content.
 */
public class NewTabActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE = "extraTitle";
    public static final String EXTRA_URL = "extraUrl";

    private WebView mWebView;
    private PickImageWebChromeClient mWebChromeClient;

    private TextView mTvTitle;
    private String mTitle;
    private String mUrl;

    /**
     * An empty url throws. A null or empty title makes the page's own title appear once loading
     * ends.
     */
    public static Intent newIntent(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url 不能为空");
        }
        Intent intent = new Intent(context, NewTabActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tab);
        initView();
        initWebSetting();
        initData();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.imgBtn_back).setOnClickListener(this);
        findViewById(R.id.imgBtn_close).setOnClickListener(this);
        findViewById(R.id.imgBtn_refresh).setOnClickListener(this);
    }

    private void initWebSetting() {
        // A null title gives the chooser the default pick_image string. The two delegates connect
        // the client's requests to this activity.
        mWebChromeClient = new PickImageWebChromeClient(this, this, null) {
            @Override
            public void startActivityForResultDelegate(Intent intent, int requestCode) {
                NewTabActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void requestPermissionsDelegate(String[] permissions, int requestCode) {
                // The permission request goes through PermissionUtil with this activity, so its
                // result arrives in onRequestPermissionsResult below.
                PermissionUtil.requestPermissions(NewTabActivity.this, permissions, requestCode,
                        "需要申请相机与相册读取权限，用于图片选择");
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        WebViewInit.init(mWebView, this);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A finishing activity lets the WebView handle the URL itself.
            if (isFinishing()) {
                return false;
            }
            // Non-http schemes, e.g. "tel:" or app links, open in an external app when some
            // activity resolves them. Component and selector are cleared so resolution goes only
            // by action, category and data. When nothing resolves, false lets the WebView try the
            // URL itself.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfos != null && !resolveInfos.isEmpty()) {
                    startActivity(intent);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only when no title was passed in does the page title replace the loading text, or an
            // empty string if the page has none.
            if (TextUtils.isEmpty(mTitle)) {
                if (view.getTitle() != null) {
                    mTvTitle.setText(view.getTitle());
                } else {
                    mTvTitle.setText("");
                }
            }
        }
    };

    private void initData() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mUrl = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(R.string.new_tab_title_loading);
        } else {
            mTvTitle.setText(mTitle);
        }
        // An empty URL closes the activity instead of loading nothing.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBtn_back) {
            onBackPressed();
        } else if (id == R.id.imgBtn_close) {
            finish();
        } else if (id == R.id.imgBtn_refresh) {
            mWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only at its start.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is needed, otherwise a pending file chooser would never be answered
        // after a permission prompt.
        mWebChromeClient.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes camera and gallery results back so the client can answer the page's pending
        // callback.
        mWebChromeClient.handleActivityResult(requestCode, resultCode, data);
    }
}
