/*
 * Shows one web page inside a WebView, under a title bar with a back button. newInstance puts the
 * URL into the arguments, and onCreate reads the URL and a module ID from them; newInstance never
 * sets the module ID, so it stays null. onCreateView finds the views, wires the back button and
 * calls initData, which configures the WebView and loads the URL. The WebViewClient then keeps
 * every link inside this WebView and shows the progress bar only while a page is loading.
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
import gnnt.MEBS.Sale.m6.R;

public class DeliveryWebFragment extends BaseFragment
{
	public static final String TAG = "DeliveryWebFragment";
	private String mDeliveryURL;
	private String mModuleID;

	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private WebView mWvDelivery;
	private ProgressBar mProBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if ( null != args )
		{
			this.mDeliveryURL = args.getString("URL");
			this.mModuleID = args.getString("moduleID");
		};
	}

	public static DeliveryWebFragment newInstance(String url)
	{
		Bundle args = new Bundle();
		args.putString("URL", url);
		DeliveryWebFragment deliveryWebFragment = new DeliveryWebFragment();
		deliveryWebFragment.setArguments( args );
		return deliveryWebFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.sm6_fragment_delivery_web, container, false );

		this.mTvTitle = ( TextView ) root.findViewById( R.id.tv_title );
		this.mTvTitle.setText( this.getString( R.string.sm6_title_delivery_web ) );
		this.mImgBtnBack = ( ImageButton ) root.findViewById( R.id.imgBtn_back );
		this.mImgBtnBack.setVisibility( View.VISIBLE );
		this.mImgBtnBack.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Back is first handed to a parent fragment that implements I_Fragment. Otherwise
				// the top back-stack entry is popped if there is one; with an empty back stack the
				// click does nothing.
				Fragment parentFragment = getParentFragment();
				if (null != parentFragment && parentFragment instanceof I_Fragment)
				{
					( ( I_Fragment ) parentFragment ).onBackPressed();
				}
				else if ( mFragmentManager.getBackStackEntryCount() > 0 )
				{
					mFragmentManager.popBackStack(); // 弹出当前fragment UI
				};
			}
		} );

		this.mWvDelivery = ( WebView ) root.findViewById( R.id.wv_delivery );
		this.mProBar = ( ProgressBar ) root.findViewById( R.id.proBar );

		// This call must come after the findViewById calls above, because initData dereferences
		// mWvDelivery.
		this.initData();

		return root;
	}

	@Override
	public void initData()
	{
		this.mWvDelivery.setWebViewClient(this.client);
		this.mWvDelivery.getSettings().setSupportZoom(true);
		this.mWvDelivery.getSettings().setBuiltInZoomControls(true);
		// Wide viewport together with overview mode makes the page start zoomed out to fit the
		// screen width, and the zoom settings above let the user zoom back in.
		this.mWvDelivery.getSettings().setUseWideViewPort(true);
		this.mWvDelivery.getSettings().setLoadWithOverviewMode(true);
		this.mWvDelivery.getSettings().setJavaScriptEnabled(true);
		this.mWvDelivery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.mWvDelivery.setWebChromeClient(new WebChromeClient());
		String url = this.mDeliveryURL;
		this.mWvDelivery.loadUrl(url);
	}

	// Web视图
	private WebViewClient client = new WebViewClient()
	{
		// 在当前WebView中打开链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			DeliveryWebFragment.this.mWvDelivery.loadUrl(url);
			// Returning true after loading the URL here tells the WebView that the navigation is
			// handled, so it is not passed to another app.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The progress bar is shown on every page start and hidden on every finish, including
			// link navigations inside the page.
			mProBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			mProBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// Cancelling makes the WebView stop loading any page that raises an SSL error, and no
			// prompt is shown.
			handler.cancel();
		}
	};
}
