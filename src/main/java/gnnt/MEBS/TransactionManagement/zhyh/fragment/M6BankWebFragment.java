/*
 * Shows a web page in a WebView inside the trade screens. It has a title bar that follows the page
 * title, a progress bar during loads, and optional back and close buttons. The URL, title and
 * button flags come in as fragment arguments from newInstance; onCreate reads them before
 * onCreateView builds the view and initData starts loading. Back steps through web history first
 * and only then leaves the fragment, while close goes straight to FragmentsManager. The
 * WebViewClient keeps each navigation in this view and watches finished URLs for the
 * session-expired pages, which open the relogin dialog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class M6BankWebFragment extends BaseFragment {
    /**
     * Argument keys shared by both newInstance methods and onCreate.
     */
    public static final String URL_TAG = "url_tag";
    public static final String TITLE_TAG = "title_tag";
    public static final String DisplayBack = "DisplayBack";
    public static final String DisplayClose = "DisplayClose";
    private boolean isDisplayBack = true;
    private boolean isDisplayClose = true;
    private TextView tm_close_back;
    private ProgressBar mProBar;
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private WebView mWebView;
    private String mLoadURL;
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLoadURL = bundle.getString(URL_TAG);
            mTitle = bundle.getString(TITLE_TAG);
            // Missing flags default to true, matching the fields, so arguments from the
            // two-argument newInstance keep both buttons shown.
            isDisplayBack = bundle.getBoolean(DisplayBack, true);
            isDisplayClose = bundle.getBoolean(DisplayClose, true);
        }
    }


    public static M6BankWebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(URL_TAG, url);
        args.putString(TITLE_TAG, title);
        M6BankWebFragment fragment = new M6BankWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static M6BankWebFragment newInstance(String url, String title,boolean isDisplayBack,boolean isDisplayClose) {
        Bundle args = new Bundle();
        args.putString(URL_TAG, url);
        args.putString(TITLE_TAG, title);
        args.putBoolean(DisplayBack, isDisplayBack);
        args.putBoolean(DisplayClose, isDisplayClose);
        M6BankWebFragment fragment = new M6BankWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tm6_fragment_web, container, false);
        tm_close_back = (TextView) view.findViewById(R.id.tm_close_back);
        mTvTitle = (TextView) view.findViewById(R.id.tm_tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.tm_imgBtn_back);
        // Only a starting state; the isDisplayBack check below decides the final visibility.
        mImgBtnBack.setVisibility(View.VISIBLE);
        if(isDisplayClose){
            tm_close_back.setVisibility(View.VISIBLE);
        }else{
            tm_close_back.setVisibility(View.GONE);
        }
        if(isDisplayBack){
            mImgBtnBack.setVisibility(View.VISIBLE);
        }else{
            mImgBtnBack.setVisibility(View.GONE);
        }
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web history is used first. After that, a parent that is an I_Fragment handles
                // back; otherwise the fragment manager pops one entry, but only if its back stack
                // is not empty.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null && parentFragment instanceof I_Fragment) {
                        ((I_Fragment) parentFragment).onBackPressed();
                    } else {
                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            }
        });
        tm_close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, this ignores web history and hands this fragment's manager to
                // FragmentsManager with level 1.
                FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 1);
            }
        });

        // mWebView must be assigned before initData, which sets it up and loads the page. The
        // click handlers above only read it when clicked.
        mWebView = (WebView) view.findViewById(R.id.tm_wv_delivery);
        mProBar = (ProgressBar) view.findViewById(R.id.tm_proBar);
        initData();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the press went back one web page, and false to let the caller handle
        // it. Unlike the title bar button, it does not involve the parent fragment.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void initData() {
        mWebView.setWebViewClient(client);

        mWebView.getSettings().setSupportZoom(true);//支持缩放
        mWebView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放装置
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // Scripts run and may open windows, and a plain WebChromeClient is attached.
        mWebView.getSettings().setJavaScriptEnabled(true); // 支持js
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        mWebView.setWebChromeClient(new WebChromeClient());
        String postUrl = mLoadURL;
        mWebView.loadUrl(postUrl);// 加载需要显示的网页


    }

    /**
     * Created with the fragment, so it already exists when initData installs it.
     */
    private WebViewClient client = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true, so no other app handles it.
            // The title set here is still the current page's, because the new page has not loaded
            // yet.
            mWebView.loadUrl(url);
            mTvTitle.setText(view.getTitle());
            GnntLog.e("xxxxx", "should   " + url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is hidden once the load finishes, and the title is then taken from the
            // loaded page.
            mProBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
            mTvTitle.setText(view.getTitle());
            // 会话失效的页面，提示重新登录
            if (url.contains("nosession.action") || url.contains("nosession.jsp")) {
                GnntLog.e("xxxxx", "onPageFinished  " + url);
                TradeManagementInterface.getInstance().displayReLoginDialog(-111,"您的账号已失效，请重新登录");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
            mTvTitle.setText(view.getTitle());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL certificate error the load is cancelled rather than continued.
            handler.cancel();
        }
    };


}
