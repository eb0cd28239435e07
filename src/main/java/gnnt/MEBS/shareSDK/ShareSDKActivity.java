/*
 * Shows the platform picker as a grid and carries out the share the user taps. onCreate rebuilds
 * the ShareSDK object from the launching intent and binds its platform list to ShareAdapter.
 * onItemClick then dispatches on the platform type to the ShareSDKUtil helpers. WeiXin and ZCode
 * close the screen at once, while QQ and WeiBo keep it open until their client returns, through
 * onActivityResult for QQ and through onNewIntent then onResponse for WeiBo.
 */
package gnnt.MEBS.shareSDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;
import gnnt.MEBS.shareSDK.entity.ZCode;
import gnnt.MEBS.shareSDK.utils.ShareSDKUtil;

import java.util.List;

public class ShareSDKActivity extends Activity implements IWeiboHandler.Response {

    public static final String EXTRA_DATA = "data";

    private ShareSDK mShareSDK;
    private Button btnCancel;
    private View viewNull;
    private GridView gvShare;
    /**
     * Set only when the user taps WeiBo, because onNewIntent needs its app id to parse the
     * returning response.
     */
    private WeiBo mWeibo;
    /**
     * Created on the first QQ tap and reused, so onActivityResult hands this same listener to the
     * Tencent SDK.
     */
    private BaseUiListener mBaseUiListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        mShareSDK = getIntent().getParcelableExtra(EXTRA_DATA);
        // Without share data there is nothing to show, so the screen closes before any view is
        // bound.
        if(mShareSDK == null) {
            finish();
            return;
        }
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        viewNull = findViewById(R.id.view_null);
        gvShare = (GridView) findViewById(R.id.grid_platform);

        gvShare.setAdapter(new ShareAdapter(this, mShareSDK.getPlatformList()));
        gvShare.setOnItemClickListener(onItemClickListener);
        // The blank view and the cancel button share one listener and close the picker the same
        // way.
        viewNull.setOnClickListener(onCancelClickListener);
        btnCancel.setOnClickListener(onCancelClickListener);

        List<Platform> platformList = mShareSDK.getPlatformList();
        if(platformList != null) {
            int size = platformList.size();
            // Caps the grid at five columns. Seven platforms give five columns over two rows, and
            // three give three columns in one row. An empty or null list keeps the layout's column
            // count.
            if(size > 4) {
                gvShare.setNumColumns(5);
            } else if(size > 0) {
                gvShare.setNumColumns(size);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mShareSDK != null) {
            mShareSDK.destory();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the super call has finished the activity, so the exit uses the fade-out.
        overridePendingTransition(0,R.anim.fade_out);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse(BaseResponse)}；失败返回 false，不调用上述回调
        if(mWeibo != null) {
            // Builds a fresh API object from the tapped WeiBo app id, and handleWeiboResponse
            // calls onResponse when the intent holds a WeiBo result.
            IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, mWeibo.getAppId());
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    // 在微博客户端完成分享，返回当前应用时，收到上一个 Intent（onNewIntent(Intent intent)）
    // 函数传入的参数 Intent 后，会回调该函数。
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error code 0 gets a success toast, and any other code closes without one.
        if(baseResp.errCode == 0) {
            Toast.makeText(this,"分享成功",Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the picker for any request code, once the Tencent SDK has passed any QQ outcome
        // to the listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
        finish();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            try {
                Platform platform = mShareSDK.getPlatformList().get(position);
                if(platform instanceof QQ) {
                    if(mBaseUiListener == null) {
                        mBaseUiListener = new BaseUiListener(ShareSDKActivity.this);
                    }
                    ShareSDKUtil.shareToQQ((QQ) platform,
                            ShareSDKActivity.this,
                            mShareSDK.getUrl(),
                            mShareSDK.getTitle(),
                            mShareSDK.getDescription(),
                            mShareSDK.getImgUrl(),
                            mShareSDK.getLocalImgUrl(),
                            mBaseUiListener);
                } else if(platform instanceof WeiXin) {
                    ShareSDKUtil.sharedToWeixin((WeiXin) platform,
                            ShareSDKActivity.this,
                            mShareSDK.getUrl(),
                            mShareSDK.getTitle(),
                            mShareSDK.getDescription(),
                            mShareSDK.getThumbImage(getResources()));
                    // No callback of this screen handles a WeiXin result, so the screen closes
                    // right after handing off.
                    finish();
                } else if(platform instanceof WeiBo) {
                    // Kept so onNewIntent can parse the result WeiBo sends back, and the screen
                    // stays open until then.
                    mWeibo = (WeiBo) platform;
                    ShareSDKUtil.shareToWeiBo((WeiBo) platform,
                            ShareSDKActivity.this,
                            mShareSDK.getUrl(),
                            mShareSDK.getTitle(),
                            mShareSDK.getDescription(),
                            mShareSDK.getThumbImage(getResources()));
                } else if(platform instanceof ZCode) {
                    ZCode zCode = (ZCode) platform;
                    // Flag 1 copies the share url to the clipboard as a raw uri. Any other flag
                    // writes an image for the url and thumbnail into the external storage
                    // directory, then toasts either the path or a failure.
                    if(zCode.getFlag() == 1) {//复制链接
                        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(mShareSDK.getUrl())));
                        Toast.makeText(ShareSDKActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                    }else {
                        if(ShareSDKUtil.shareToZCode(ShareSDKActivity.this,
                                mShareSDK.getUrl(),
                                mShareSDK.getThumbImage(getResources()),
                                ShareSDKUtil.getExternalStorageDirectory(ShareSDKActivity.this))) {
                            Toast.makeText(ShareSDKActivity.this,"图片已保存至"+ShareSDKUtil.getExternalStorageDirectory(ShareSDKActivity.this),Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ShareSDKActivity.this,"生成二维码失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                    finish();
                }
            } catch (Exception e) {
                // Any exception while dispatching shows a generic error toast and leaves the
                // picker open for another choice.
                e.printStackTrace();
                Toast.makeText(ShareSDKActivity.this,R.string.share_error,Toast.LENGTH_SHORT).show();
            }
        }
    };

    View.OnClickListener onCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
            // Set after finish so the closing uses the fade-out animation.
            overridePendingTransition(0,R.anim.fade_out);
        }
    };
    /**
     * Receives the QQ share outcome from the Tencent SDK. It keeps the application context rather
     * than the activity, so the success toast can still appear after the picker has finished.
     */
    public static class BaseUiListener implements IUiListener {

        private Context appContext;

        public BaseUiListener(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void onComplete(Object o) {
            doComplete(o);
        }

        protected void doComplete(Object values) {
            if(appContext != null) {
                Toast.makeText(appContext,"分享成功",Toast.LENGTH_SHORT).show();
                // Clearing the context means only the first completion on this listener shows a
                // toast, and later completions do nothing.
                appContext = null;
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("onError:", "code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            Log.e("onCancel", "onCancel");
        }
    }


}
