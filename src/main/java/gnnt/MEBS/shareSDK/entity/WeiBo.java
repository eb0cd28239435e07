/*
 * A WeiBo panel entry with a fixed logo and name. The flag is always 0 and is not read here, and
 * the app key is kept in the appId field of Platform.
 */
package gnnt.MEBS.shareSDK.entity;

import android.os.Parcel;

import gnnt.MEBS.shareSDK.R;

/**
 * 新浪微博（appId为微博的AppKey）
 */
public class WeiBo extends Platform {

    public WeiBo(String appKey) {
        super(appKey, 0);
    }

    protected WeiBo(Parcel in) {
        super(in);
    }

    @Override
    public int getLogoRes() {
        return R.drawable.share_logo_weibo;
    }

    @Override
    public int getNameRes() {
        return R.string.share_platform_weibo;
    }

    /**
     * Rebuilds a WeiBo from a Parcel through the Parcel constructor in Platform.
     */
    public static final Creator<WeiBo> CREATOR = new Creator<WeiBo>() {
        @Override
        public WeiBo createFromParcel(Parcel in) {
            return new WeiBo(in);
        }

        @Override
        public WeiBo[] newArray(int size) {
            return new WeiBo[size];
        }
    };
}
