/*
 * Hosts a WebView page that talks to native code through JSBridge, with an optional title bar and
 * back button. newInstance puts the URL, title and title flag in the arguments; onCreateView reads
 * them, sets up the clients, registers a "close" plugin and loads the index page. The mReloading
 * flag links loadIndex to onPageFinished: the first page to finish after a load clears the back
 * history and delivers any pending notification. Permission and activity results are passed on to
 * the chrome client, which issues those requests through the fragment and also calls onFilePick to
 * show an image-pick dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class BridgeWebFragment extends BaseFragment implements PickImageWebChromeClient.CustomMenuDelegate {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";

    private String mUrl;

    // 是否重新加载首页html
    private boolean mReloading = true;

    private PickImageWebChromeClient mWebChromeClient;


    /**
     * Notification payload waiting to be delivered to the page; cleared after each delivery
     * attempt.
     */
    private String mNotificationParams;

    private WebView mWebView;

    public static final BridgeWebFragment newInstance(String indexUrl, String title, boolean showTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, indexUrl);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putBoolean(EXTRA_SHOW_TITLE, showTitle);
        BridgeWebFragment fragment = new BridgeWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_activity_auth_web, container, false);
        // Without arguments nothing is set up and the layout is returned as is.
        if (getArguments() != null) {
            mUrl = getArguments().getString(EXTRA_URL);
            String title = getArguments().getString(EXTRA_TITLE);
            boolean showTitle = getArguments().getBoolean(EXTRA_SHOW_TITLE, false);
            View layoutTitle = view.findViewById(R.id.layout_title);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            layoutTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.btn_back).setOnClickListener(new OnViewClickListener() {
                @Override
                public void onClicke(View v) {
                    BridgeWebFragment.this.onBackPressed();
                }
            });
            mWebView = view.findViewById(R.id.web_view);
            initWebSetting();
            registerPlugins();
            loadIndex();
        }
        return view;
    }

    private void initWebSetting() {
        // The chrome client needs both a context and an activity, so setup is skipped while the
        // fragment is not attached.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        // The permission and activity-result requests are routed through this fragment, so their
        // results come back to its callbacks and are passed on below.
        mWebChromeClient = new PickImageWebChromeClient(getContext(), getActivity(), null) {
            @Override
            public void startActivityForResultDelegate(Intent intent, int requestCode) {
                BridgeWebFragment.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void requestPermissionsDelegate(String[] permissions, int requestCode) {
                PermissionUtil.requestPermissions(BridgeWebFragment.this, permissions, requestCode, "需要申请相机与相册读取权限，用于图片选择");
            }
        };
        mWebChromeClient.setMenuDelegate(BridgeWebFragment.this);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        JSBridge.getInstance().registerToJavascript(mWebView);
        WebViewInit.init(mWebView, getContext());
    }


    private void registerPlugins() {
        JSBridge.getInstance().getJSPluginManager().registerPlugin(new JSPlugin() {
            @Override
            public String getActionName() {
                return "close";
            }

            @Override
            public JSResponse handleActionRequest(WebView webView, final JSEventWebClient webClient, JSRequest request) throws Exception {
                // Answers the page's "close" action with a response for that action carrying code
                // 0; no native step is taken.
                JSResponse response = new JSResponse(getActionName(), 0);
                return response;
            }
        });
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself.
            if (isDetached()) {
                return false;
            }
            // Links with a scheme other than http, https or file go to another app: if one
            // resolves the intent it is started. A tel: link is tried even when none resolves, and
            // a missing handler is ignored. Returning true keeps the WebView from loading these
            // links, so a link with no handler just does nothing.
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> queryIntentActivities = getContext().getPackageManager().queryIntentActivities(intent, 0);
                if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                    startActivity(intent);
                } else if (url.startsWith("tel:")) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app on this device handles the link.
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mReloading) {
                mReloading = false;
                // Clearing history here stops back navigation from leaving the freshly loaded
                // index page for pages loaded earlier.
                mWebView.clearHistory();
                onIndexPageFinished();
            }
        }
    };

    public void loadIndex() {
        // Set before loading so the next onPageFinished is treated as the index page.
        mReloading = true;
        mWebView.loadUrl(mUrl);
    }

    public void loadNewIndexIfNeed(String indexUrl) {
        // TextUtils.equals treats two nulls as equal, so an unchanged URL, null included, causes
        // no reload.
        if (!TextUtils.equals(mUrl, indexUrl)) {
            mUrl = indexUrl;
            loadIndex();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView went back a page, false when the host should handle back
        // itself.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bridge is torn down before the WebView it was registered on.
        JSBridge.destroy();
        WebViewInit.destroy(mWebView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebChromeClient.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebChromeClient.handleActivityResult(requestCode, resultCode, data);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        mNotificationParams = intent.getStringExtra("extraParams");
        // If the index page has already finished, the payload is delivered now; otherwise it waits
        // for onIndexPageFinished.
        if (!TextUtils.isEmpty(mNotificationParams) && !mReloading) {
            callbackNotification();
        }
    }

    private void callbackNotification() {
        if (TextUtils.isEmpty(mNotificationParams)) {
            return;
        }
        // The payload is cleared even when no "notification" plugin is registered, so each payload
        // is tried only once.
        NotificationPlugin notificationPlugin = (NotificationPlugin) JSBridge.getInstance().getJSPluginManager().getPlugin("notification");
        if (notificationPlugin != null) {
            notificationPlugin.callbackToJavascript(mWebView, mNotificationParams);
        }
        mNotificationParams = null;
    }

    public void onIndexPageFinished() {
        callbackNotification();
    }

    @Override
    public void onFilePick(final PickImageWebChromeClient.CustomMenuDelegateCallback callback) {
        // The chosen type or a cancel is passed straight back to the chrome client's callback.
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
        dialog.show(getChildFragmentManager(), "PickImageDialog");
    }
}
