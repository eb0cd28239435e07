/*
 * Shows one web page with a back button, a share button and a tappable error panel. The WebView
 * sits in a pull-to-refresh container whose pulling is turned off. initContentView reads the
 * intent extras into the share data and mUrl, builds the views and then loads mUrl. The
 * WebViewClient shows a progress dialog while a page loads. It flags failures in mIsLoadError and,
 * when the page finishes, shows the error panel if a failure was flagged or the title reports a
 * 404. Non-web links, .apk links and downloads are handed to other apps through ACTION_VIEW.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;

public class ProdamationDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ProdamationDetailActivity.class.getSimpleName();

	/**
	 * Intent extra keys read by initShareSDK and initView; getStartIntent fills all of them except
	 * IS_SINGLE_MARKET.
	 */
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	public static final String IS_SINGLE_MARKET = "IS_SINGLE_MARKET";
	public static final String EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION";
	public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";

	/**
	 * Matched against the page title in onPageFinished, so a page whose title reports a 404 shows
	 * the error panel even when no error callback set mIsLoadError.
	 */
	public static final String ERROR_404 = "404 Not Found";

	/**
	 * Set from EXTRA_URL in initShareSDK and loaded in initContentView; null if the extra is
	 * absent.
	 */
	private String mUrl;

	/**
	 * views
	 */
	private ImageButton mBtnBack;
	private TextView mBtnShare;
	private ProgressDialog mProgressDialog;
	private LinearLayout mLayoutError;
	private PullToRefreshWebView mWebViewContainer;
	private WebView mWebView;
	private ShareSDK mShareSDK;

	@Override
	public void initContentView() {
		setContentView(R.layout.np_activity_prodamation_detail);
		// Must run before loadUrl, because it is what sets mUrl.
		initShareSDK(getIntent());
		initView();
		mWebView.loadUrl(mUrl);
		GnntLog.i(TAG, "Open url:" + mUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause is only called from API 11 up, while pauseTimers runs on every level;
		// pauseTimers pauses JavaScript timers for all WebViews in the process, and onResume
		// undoes both.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.onPause();
		}
		mWebView.pauseTimers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.onResume();
		}
		mWebView.resumeTimers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Blanks the page and detaches the WebView from its container before it is destroyed; any
		// exception thrown during teardown is swallowed.
		mWebView.loadUrl("about:blank");
		mWebView.removeAllViews();
		mWebViewContainer.removeView(mWebView);
		try {
			mWebView.stopLoading();
			mWebView.clearCache(true);
			mWebView.destroy();
		} catch (Exception e) {
		}
	}

	private void initShareSDK(Intent intent) {
		mUrl = intent.getStringExtra(EXTRA_URL);
		String title = intent.getStringExtra(EXTRA_TITLE);
		String desc = intent.getStringExtra(EXTRA_DESCRIPTION);
		String imgURL = intent.getStringExtra(EXTRA_IMG_URL);
		// Share data comes straight from the extras, so any missing extra reaches ShareSDK as
		// null.
		mShareSDK = new ShareSDK(Platform.getSharePlatforms(this));
		mShareSDK.setUrl(mUrl);
		mShareSDK.setTitle(title);
		mShareSDK.setDescription(desc);
		mShareSDK.setImgUrl(imgURL);
		mShareSDK.setDefaultThumbRes(R.drawable.np_logo);
	}


	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		mBtnShare = (TextView) findViewById(R.id.tv_share);
		mWebViewContainer = (PullToRefreshWebView) findViewById(R.id.webview_prodamation);
		mProgressDialog = new ProgressDialog(this);
		mLayoutError = (LinearLayout) findViewById(R.id.layout_error);

		mBtnBack.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mLayoutError.setOnClickListener(this);

		// With pulling disabled, the container only hosts the WebView, and no refresh gesture can
		// fire.
		mWebViewContainer.setMode(PullToRefreshBase.Mode.DISABLED);
		mWebView = mWebViewContainer.getRefreshableView();
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setDownloadListener(mDownloadListener);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(true); // 启用内置缩放装置
		settings.setUseWideViewPort(true);// 可任意比例缩放
		settings.setAppCacheEnabled(false);
		// The native zoom buttons are hidden only above API 11; pinch zoom stays enabled by the
		// settings above.
		if (Build.VERSION.SDK_INT > 11) {
			settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
		}
		settings.setLoadWithOverviewMode(true);// 你缩放的范围超出了WebView的支持range时，缩放后的范围会是WebView的最大限度

		// 单个市场情况的动态分享
		if (getIntent().getBooleanExtra(IS_SINGLE_MARKET, false)) {
			mBtnShare.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.imgBtn_back) {
			finish();
		} else if (id == R.id.tv_share) {
			mShareSDK.show(this);
		} else if (id == R.id.layout_error) {
			// Reloads whatever URL the WebView last held. The panel is made unclickable so
			// repeated taps do nothing until a later failed load makes it clickable again.
			mWebView.loadUrl(mWebView.getUrl());
			mLayoutError.setClickable(false);
		}
	}

	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if ((url != null &&
					url.startsWith("mailto:")) ||
					url.startsWith("geo:") ||
					url.startsWith("tel:") ||
					(!url.startsWith("https://") && !url.startsWith("http://")) ||
					url.endsWith(".apk")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With component and selector cleared, only the URI and the BROWSABLE category
				// decide which app handles the link.
				intent.setComponent(null);
				intent.setSelector(null);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					GnntLog.i(TAG, "No activity for url:" + url);
				}
			} else {
				mWebView.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			super.onPageStarted(webView, s, bitmap);
			// Reset at every page start so an earlier failure cannot mark the next page as failed.
			mIsLoadError = false;
			mProgressDialog.show();
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			// getTitle can be null, so it is replaced with "" before the contains check.
			String title = webView.getTitle() == null ? "" : webView.getTitle();
			if (mIsLoadError || title.contains(ERROR_404)) {
				mLayoutError.setVisibility(View.VISIBLE);
				mLayoutError.setClickable(true);
			} else {
				mLayoutError.setVisibility(View.GONE);
			}

			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This older callback carries no request, so any error it reports marks the load as
			// failed.
			mIsLoadError = true;
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Only main-frame failures count; a broken image or script inside the page leaves the
			// page shown.
			if (request.isForMainFrame()) {
				mIsLoadError = true;
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// HTTP error statuses for the main document, such as 404 or 500, also mark the load as
			// failed.
			if (request.isForMainFrame()) {
				mIsLoadError = true;
			}
		}


	};
	/**
	 * Shared by the client callbacks: cleared in onPageStarted, set by the error callbacks and
	 * read in onPageFinished.
	 */
	private boolean mIsLoadError = false;

	/**
	 * Downloads are not fetched in the app; the URL is handed to any app that can view it, and it
	 * is logged if no app can.
	 */
	private DownloadListener mDownloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			GnntLog.i(TAG, "download file:" + url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				GnntLog.i(TAG, "No activity for download:" + url);
			}
		}
	};

	/**
	 * Builds the launch intent from the four values; IS_SINGLE_MARKET is not set, so the share
	 * button stays visible.
	 */
	public static Intent getStartIntent(Context context, String url, String title, String desc, String imgURL) {
		Intent intent = new Intent(context, ProdamationDetailActivity.class);
		intent.putExtra(ProdamationDetailActivity.EXTRA_URL, url);
		intent.putExtra(ProdamationDetailActivity.EXTRA_TITLE, title);
		intent.putExtra(ProdamationDetailActivity.EXTRA_DESCRIPTION, desc);
		intent.putExtra(ProdamationDetailActivity.EXTRA_IMG_URL, imgURL);
		return intent;
	}
}
