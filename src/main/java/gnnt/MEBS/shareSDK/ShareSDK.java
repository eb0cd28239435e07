/*
 * Carries everything a share needs and launches the share picker with it: the target platforms,
 * link, title, description, image locations and a thumbnail. Callers fill it through the setters
 * and then call show, which validates the fields. If they pass, show parcels the whole object into
 * the intent that starts ShareSDKActivity. The activity rebuilds it from the parcel and pulls the
 * thumbnail through getThumbImage, which falls back to the default resource, and destory releases
 * that bitmap when the screen closes.
 */
package gnnt.MEBS.shareSDK;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.utils.ThumbBitmapUtils;

import java.util.List;

public class ShareSDK implements Parcelable {
    private static final int DEFAULT_THUMB_WIDTH = 100;
    private static final int DEFAULT_THUMB_HEIGHT = 100;
    private static final String TAG = "ShareSDK";

    private List<Platform> mPlatformList;
    //缺省图代码id
    private int defaultThumbRes = -1;

    private String url;
    private String title;
    private String description;
    private String imgUrl;
    private String localImgUrl;
    private Bitmap thumbImage;

    /**
     * Reads fields in exactly the order writeToParcel writes them, and changing either side alone
     * misreads every later field.
     */
    protected ShareSDK(Parcel in) {
        mPlatformList = in.readArrayList(Platform.class.getClassLoader());
        defaultThumbRes = in.readInt();
        url = in.readString();
        title = in.readString();
        description = in.readString();
        imgUrl = in.readString();
        localImgUrl = in.readString();
        thumbImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ShareSDK> CREATOR = new Creator<ShareSDK>() {
        @Override
        public ShareSDK[] newArray(int size) {
            return new ShareSDK[size];
        }

        @Override
        public ShareSDK createFromParcel(Parcel parcel) {
            return new ShareSDK(parcel);
        }
    };

    public ShareSDK(List<Platform> platformList) {
        this.mPlatformList = platformList;
    }

    public void show(Context context) {
        if(!checkParams()) {
            return;
        }
        Intent intent  = new Intent(context,ShareSDKActivity.class);
        // The key must match ShareSDKActivity.EXTRA_DATA, which the activity reads back.
        intent.putExtra("data",this);
        context.startActivity(intent);
    }

    /**
     * Checks run in order, and the first failure logs and returns false, so show does nothing
     * visible. The platform list, default thumbnail, title, description and url are required for
     * every share.
     */
    private boolean checkParams() {
        if(mPlatformList == null || mPlatformList.isEmpty()) {
            Log.e(TAG,"Platform list is null");
            return false;
        }

        if(defaultThumbRes == -1) {
            Log.e(TAG,"DefaultThumbRes is null");
            return false;
        }

        if(TextUtils.isEmpty(title)) {
            Log.e(TAG,"Title is null");
            return false;
        }

        if(TextUtils.isEmpty(description)) {
            Log.e(TAG,"Description is null");
            return false;
        }

        if(TextUtils.isEmpty(url)) {
            Log.e(TAG,"Url is null");
            return false;
        }
        // An image location is required only when a QQ platform is listed. For example, platforms
        // WeiXin and QQ with imgUrl empty but localImgUrl set still pass. The loop stops at the
        // first QQ it finds.
        for(int i = 0; i < getPlatformList().size(); i ++) {
            if(getPlatformList().get(i) instanceof QQ) {
                if(TextUtils.isEmpty(imgUrl)&&TextUtils.isEmpty(localImgUrl)) {
                    Log.e(TAG,"ImgUrl and localImgUrl is null");
                    return false;
                }
                break;
            }
        }
        return true;
    }

    public void destory() {
        if(thumbImage != null && !thumbImage.isRecycled()) {
            thumbImage.recycle();
        }
    }

    public List<Platform> getPlatformList() {
        return mPlatformList;
    }

    public void setPlatformList(List<Platform> platformList) {
        this.mPlatformList = platformList;
    }

    public int getDefaultThumbRes() {
        return defaultThumbRes;
    }

    public void setDefaultThumbRes(int defaultThumbRes) {
        this.defaultThumbRes = defaultThumbRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalImgUrl() {
        return localImgUrl;
    }

    public void setLocalImgUrl(String localImgUrl) {
        this.localImgUrl = localImgUrl;
    }

    /**
     * Decodes the default resource at 100 by 100 on the first call and caches it. If decoding
     * throws, the error is printed, null is returned and the next call tries again.
     */
    public Bitmap getThumbImage(Resources res) {
        if(thumbImage == null && defaultThumbRes != -1) {
            try {
                thumbImage =ThumbBitmapUtils.decodeSampledBitmapFromResource(res,defaultThumbRes,DEFAULT_THUMB_WIDTH,DEFAULT_THUMB_HEIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumbImage;
    }

    /**
     * A null argument leaves the current thumbnail unchanged. When a 100 by 100 copy is produced,
     * the passed bitmap is recycled and the copy is stored, so callers must not draw the bitmap
     * they passed in afterwards. If compression throws, the original is stored as is.
     */
    public void setThumbImage(Bitmap thumbImage) {
        if(thumbImage == null) {
            return;
        }
        try {
            Bitmap tmpBitmap = ThumbBitmapUtils.decodeSampledBitmapFromBitmap(thumbImage,DEFAULT_THUMB_WIDTH,DEFAULT_THUMB_HEIGHT);
            if(tmpBitmap != null) {
                thumbImage.recycle();
                thumbImage = tmpBitmap;
            }
        } catch (Exception e) {
            Log.e(TAG,"compress bitmap error:"+e.getMessage());
        }
        this.thumbImage = thumbImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(mPlatformList);
        parcel.writeInt(defaultThumbRes);
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(imgUrl);
        parcel.writeString(localImgUrl);
        // The thumbnail travels inside the parcel, so its size adds to the intent that show
        // builds.
        parcel.writeParcelable(thumbImage,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }
}
