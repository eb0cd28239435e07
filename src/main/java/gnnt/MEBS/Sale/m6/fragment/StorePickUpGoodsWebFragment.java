/*
 * Shows a store pick-up web page in a WebView, loading the store URL from the arguments with
 * session, user and module details added as query parameters. The WebViewClient shows the progress
 * bar while a page loads, cancels loading on SSL errors, and keeps link navigation inside the same
 * WebView. The back button hands off to a parent that implements `I_Fragment`. Otherwise it pops
 * this fragment manager's back stack.
 */
package gnnt.MEBS.Sale.m6.fragment;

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
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;

/**
 * 商城提货
 */
public class StorePickUpGoodsWebFragment extends BaseFragment {

    /**
     * Tag string callers can use to add or find this fragment; it differs from the class name.
     */
    public static final String TAG = "DeliveryWebFragment";

    /**
     * Bundle key shared by `newInstance` and `onCreate`.
     */
    private static final String PARAM_URL = "URL";

    private TextView mTvTitle;
    private ImageButton mImgBtnBack;

    private WebView mWvDelivery;
    private ProgressBar mProBar;

    private String mStoreURL;
    private String mModuleID;


    public static StorePickUpGoodsWebFragment newInstance(String storeURL) {
        Bundle args = new Bundle();
        args.putString(PARAM_URL, storeURL);
        StorePickUpGoodsWebFragment fragment = new StorePickUpGoodsWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreURL = bundle.getString(PARAM_URL);
            // `newInstance` does not write this key, so `mModuleID` is set only when a caller adds
            // "moduleID" to the arguments itself.
            mModuleID = bundle.getString("moduleID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_delivery_web, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle.setText("商城提货");
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment == null || !(parentFragment instanceof I_Fragment)) {
                    // With no `I_Fragment` parent, Back pops only when the stack has entries, so a
                    // tap on an empty stack does nothing.
                    if (StorePickUpGoodsWebFragment.this.mFragmentManager.getBackStackEntryCount() > 0) {
                        StorePickUpGoodsWebFragment.this.mFragmentManager.popBackStack();
                    }

                } else {
                    ((I_Fragment) parentFragment).onBackPressed();

                }
            }
        });
        mWvDelivery = (WebView) view.findViewById(R.id.wv_delivery);
        mProBar = (ProgressBar) view.findViewById(R.id.proBar);
        // Setup runs here because it needs the WebView that was just found.
        initData();
        return view;
    }

    @Override
    public void initData() {
        // The client is set before `loadUrl`, so the first page already updates the progress bar
        // and keeps its links in this view.
        mWvDelivery.setWebViewClient(client);
        mWvDelivery.getSettings().setSupportZoom(true);
        mWvDelivery.getSettings().setBuiltInZoomControls(true);
        mWvDelivery.getSettings().setUseWideViewPort(true);
        mWvDelivery.getSettings().setLoadWithOverviewMode(true);
        mWvDelivery.getSettings().setJavaScriptEnabled(true);
        mWvDelivery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvDelivery.setWebChromeClient(new WebChromeClient());
        // Values are appended as-is after a "?". So `mStoreURL` is expected to have no query
        // string of its own, giving e.g.
        // "base?sessionID=S&userID=U&FromModuleID=M&FromLogonType=mobile&LogonType=web".
        String url = mStoreURL + "?sessionID=" + MemoryData.getInstance().getSessionID() + "&userID=" + MemoryData.getInstance().getUserID() + "&FromModuleID=" + mModuleID + "&FromLogonType=mobile&LogonType=web";
        mWvDelivery.loadUrl(url);
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {

            mProBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时中止加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            mWvDelivery.loadUrl(url);
            return true;
        }
    };


}
