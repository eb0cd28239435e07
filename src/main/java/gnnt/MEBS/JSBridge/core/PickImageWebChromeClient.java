/*
 * Handles WebView file-chooser requests for images only, gets the storage and camera permissions,
 * and then opens either a custom menu or a system chooser offering the gallery and the camera.
 * Both the old single-Uri callback path (openFileChooser) and the newer Uri[] path
 * (onShowFileChooser) store their pending callback first and then reach accessStorage. The picked
 * result comes back through onActivityResult into callbackResult, which answers whichever callback
 * is pending and clears it. mTempPhoto links createCameraIntent, which sets it, to
 * onActivityResult, which reads it.
 */
package gnnt.MEBS.JSBridge.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import gnnt.MEBS.JSBridge.R;

import java.io.File;

/**
 * @Description: 打开操作WebView Image按钮，如点击图片选择控件
 */
public abstract class PickImageWebChromeClient extends JSEventWebClient
        implements JSEventWebClient.OnActivityResultListener, JSEventWebClient.OnPermissionResultListener {
    /**
     * Used as the MIME type of every gallery intent; accept types are matched more loosely, by
     * containing the substring "image".
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private Context mContext;
    /**
     * Pending callback from the openFileChooser path; it stays set until callbackResult answers
     * it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from the onShowFileChooser path; it is answered and cleared by
     * callbackResult in the same way.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Absolute path of the file the camera was asked to write; it is replaced on each
     * createCameraIntent call and reset to "" once a Uri-less result has been checked against it.
     */
    private String mTempPhoto;
    /**
     * When set, accessStorage hands control to this delegate instead of building a system chooser.
     */
    private CustomMenuDelegate mMenuDelegate;
    /**
     * Handed to the custom menu delegate: pickFile launches the camera or the gallery with this
     * client as the result listener, and cancel answers the pending callback with null so the page
     * is not left waiting.
     */
    CustomMenuDelegateCallback mMenuCallBack = new CustomMenuDelegateCallback() {
        @Override
        public void pickFile(int type) {
            Intent intent;
            // Any type other than TYPE_CAMERA, TYPE_PHOTO included, opens the gallery.
            if (type == CustomMenuDelegate.TYPE_CAMERA) {
                //拍照
                intent = createCameraIntent();
            } else {
                //照片
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(IMAGE_UNSPECIFIED);
            }

            startActivityForResultDelegate(intent, PickImageWebChromeClient.this);
        }

        @Override
        public void cancel() {
            PickImageWebChromeClient.this.callbackResult(null);
        }
    };
    private String mTitle;

    /**
     * A null or empty title falls back to the pick_image string, which becomes the chooser title.
     */
    public PickImageWebChromeClient(Context context, Activity activity, String title) {
        super(context, activity);
        mContext = context;
        mTitle = title;
        if (TextUtils.isEmpty(title)) {
            mTitle = context.getString(R.string.pick_image);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (!TextUtils.isEmpty(acceptType) && !acceptType.contains("image")) {
            uploadMsg.onReceiveValue(null);
            Toast.makeText(mContext, mContext.getString(R.string.unsupport_file_type), Toast.LENGTH_SHORT).show();
            return;
        }
        mUploadMessage = uploadMsg;
        accessStorage();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        openFileChooser(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false tells the WebView that the chooser was not handled, so no callback is
        // stored.
        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null) {
            Toast.makeText(mContext, mContext.getString(R.string.unsupport_file_type), Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean unsupport = true;
        for (String type : fileChooserParams.getAcceptTypes()) {
            if (TextUtils.isEmpty(type) || type.contains("image")) {
                unsupport = false;
                break;
            }
        }
        if (unsupport) {
            Toast.makeText(mContext, mContext.getString(R.string.unsupport_file_type), Toast.LENGTH_SHORT).show();
            return false;
        }
        mUploadMessageArray = uploadMsg;

        // Both permissions must already be granted. Otherwise both are requested in this order,
        // which onRequestPermissionsResult relies on.
        if (checkPermission()) {
            accessStorage();
        } else {
            requestPermissionsDelegate(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, this);
        }
        return true;
    }

    private boolean checkPermission() {
        int readExternalStorage = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        return (readExternalStorage == PackageManager.PERMISSION_GRANTED) &&
                (camera == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Expects exactly two results, in the order requested above. Any denial answers the
        // pending callback with null.
        if (grantResults.length == 2 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            accessStorage();
        } else {
            callbackResult(null);
            Toast.makeText(mContext, mContext.getString(R.string.select_image_permission_hint), Toast.LENGTH_SHORT).show();
        }
    }

    private void accessStorage() {
        if (mMenuDelegate != null) {
            mMenuDelegate.onFilePick(mMenuCallBack);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(IMAGE_UNSPECIFIED);

            // The camera option is added only when the camera permission is held, so the
            // openFileChooser path, which skips the permission request, may offer only the
            // gallery.
            boolean hasCamera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (hasCamera) {
                Intent camera = createCameraIntent();
                // The inner chooser carries the camera as an initial intent and the gallery as
                // EXTRA_INTENT; it is then wrapped again by createChooser with the title.
                Intent chooserIntent = createChooserIntent(camera);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                intent = chooserIntent;
            }
            startActivityForResultDelegate(Intent.createChooser(intent, mTitle), this);
        }
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, mTitle);
        return chooser;
    }

    /**
     * 打开系统相机
     */
    private Intent createCameraIntent() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current milliseconds plus "temp.png" in the external cache dir,
        // e.g. ".../1500000000000temp.png".
        mTempPhoto = mContext.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + "temp.png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(mTempPhoto)));
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhoto)));
        }
        return camera;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With nothing pending, for example after an earlier answer, the result is ignored.
        if (mUploadMessage == null && mUploadMessageArray == null) {
            return;
        }
        Uri uri = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        }
        if (resultCode == Activity.RESULT_OK) {
            boolean hasResult = true;
            // Camera apps writing to EXTRA_OUTPUT may return no data Uri, so the temp file is used
            // if it exists. mTempPhoto is cleared either way so a later result cannot reuse it.
            if (uri == null) {
                File file = new File(mTempPhoto == null ? "" : mTempPhoto);
                hasResult = false;
                if (file.isFile()) {
                    uri = Uri.fromFile(file);
                    hasResult = true;
                }
                mTempPhoto = "";
            }
            if (hasResult) {
                // the result of this content-scheme check is not used
                uri.toString().startsWith("content");
            }
        }
        // A cancelled or failed result reaches here with uri null.
        callbackResult(uri);
    }

    /**
     * Each pending callback is answered at most once and then cleared. The Uri[] callback receives
     * null rather than an empty array when there is no Uri.
     */
    public void callbackResult(Uri uri) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (mUploadMessageArray != null) {
            if (uri == null) {
                mUploadMessageArray.onReceiveValue(null);
            } else {
                mUploadMessageArray.onReceiveValue(new Uri[]{uri});
            }
            mUploadMessageArray = null;
        }
    }

    /**
     * Looks up the MediaStore DATA column and returns "" when the query gives no cursor or no row.
     * For a document Uri, the id after the colon is used, e.g. "image:42" becomes "42", and is
     * matched against the external images table. Other Uris are queried directly.
     */
    public static String uri2filePath(Uri uri, Context ctx) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(ctx, uri)) {
            if (DocumentsContract.isDocumentUri(ctx, uri)) {
                String wholeID = DocumentsContract.getDocumentId(uri);
                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";
                Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
                if (cursor == null) {
                    return "";
                }
                int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return "";
            }
            // Throws IllegalArgumentException if the provider's cursor has no DATA column.
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Must be set before a chooser opens, since accessStorage reads it at that moment.
     */
    public void setMenuDelegate(CustomMenuDelegate menuDelegate) {
        mMenuDelegate = menuDelegate;
    }

    /**
     * TYPE_CAMERA and TYPE_PHOTO are the values a delegate passes back through pickFile.
     */
    public interface CustomMenuDelegate {
        int TYPE_CAMERA = 1;
        int TYPE_PHOTO = 2;

        void onFilePick(CustomMenuDelegateCallback callback);
    }

    /**
     * The delegate reports the user's choice through one of these methods; until one is called,
     * the pending WebView callback stays set.
     */
    public interface CustomMenuDelegateCallback {
        void pickFile(int type);

        void cancel();
    }
}
