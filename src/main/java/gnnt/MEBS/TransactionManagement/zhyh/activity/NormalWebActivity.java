/*
 * Shows one web page in a WebView with JavaScript and zoom turned on. It is opened through the
 * static helper, which puts the address under the "url" extra. Creation throws when the intent has
 * no extras at all, and the back button finishes the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import gnnt.MEBS.TransactionManagement.zhyh.R;

public class NormalWebActivity extends BaseActivity {
    public final static String Tag = "NormalWebActivity";
    private WebView   mWebView;
    private ImageButton mImgBack;
    private String    mMainPageUrl = "www.baidu.com";

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_normal_web);

        // Intent extras are required: a missing bundle stops creation with an exception instead of
        // showing a blank page.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new IllegalArgumentException("请使用getMainPageFragment方法获取启动本页面的fragment");
        }
        mMainPageUrl = bundle.getString("url");
        initView();
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mImgBack = (ImageButton) findViewById(R.id.imgBtn_back);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true); // 设置可以支持缩放
        // An empty address skips loading and leaves the WebView blank.
        if (!mMainPageUrl.isEmpty()) {
            mWebView.loadUrl(mMainPageUrl);
        }

        mImgBack.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imgBtn_back) {
                finish();
            }
        }
    };

    /**
     * Starts the screen from the given context, putting the address under the same "url" key that
     * initContentView reads.
     */
    public static void getWebActivity(String url, Context context) {
        Intent mIntent = new Intent(context, NormalWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }
}
