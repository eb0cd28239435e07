/*
 * Shows one news article in a WebView and lets the user share it. The caller builds the launch
 * intent with getStartIntent, and initContentView reads the same four extras. It sets the header
 * title, gives the URL, title, intro and image address to the share helper, and loads the URL. The
 * back button closes the page, the share button opens the share panel, and the WebView is
 * destroyed along with the screen.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;

/**
 * 资讯详情：在WebView中打开资讯页面，可分享（标题、简介、图片来自资讯列表）
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NewsDetailActivity.class.getSimpleName();

    /**
     * Extra keys used by both getStartIntent and initContentView; if the two sides used different
     * keys, the values read back would be null.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";

    private WebView mWebView;
    private ShareSDK mShareSDK;

    @Override
    public void initContentView() {
        setContentView(R.layout.np_activity_news_detail);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);

        ImageButton btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_news_detail_title);
        TextView btnShare = (TextView) findViewById(R.id.tv_share);
        mWebView = (WebView) findViewById(R.id.webview_news_detail);
        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        tvTitle.setText(title);

        mShareSDK = new ShareSDK(Platform.getSharePlatforms(this));
        mShareSDK.setUrl(url);
        mShareSDK.setTitle(title);
        mShareSDK.setDescription(intent.getStringExtra(EXTRA_CONTENT));
        mShareSDK.setImgUrl(intent.getStringExtra(EXTRA_IMG_URL));
        // Local logo resource given to the share helper as its default thumbnail.
        mShareSDK.setDefaultThumbRes(R.drawable.np_logo);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport combined with overview mode scales pages laid out for a wide screen down
        // to fit the device width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
        GnntLog.i(TAG, "Open url:" + url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtn_back) {
            finish();
        } else if (v.getId() == R.id.tv_share) {
            mShareSDK.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the screen is being torn down.
        mWebView.destroy();
    }

    /**
     * The four arguments map to the extras above; if any argument is null, initContentView reads
     * null for that value.
     */
    public static Intent getStartIntent(Context context, String url, String title, String content, String imgUrl) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        return intent;
    }
}
