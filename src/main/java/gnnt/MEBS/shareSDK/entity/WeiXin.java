/*
 * WeiXin panel entries for the two send scenes. The flag picks the logo and name, and CREATOR
 * rebuilds an entry from a Parcel through the reader in Platform.
 */
package gnnt.MEBS.shareSDK.entity;

import android.os.Parcel;

import gnnt.MEBS.shareSDK.R;

/**
 * 微信：flag为发送场景，0 微信好友，1 朋友圈
 */
public class WeiXin extends Platform {
    /** 微信好友 */
    public static final int FLAG_SESSION = 0;
    /** 朋友圈 */
    public static final int FLAG_TIMELINE = 1;

    public WeiXin(String appId, int flag) {
        super(appId, flag);
    }

    protected WeiXin(Parcel in) {
        super(in);
    }

    @Override
    public int getLogoRes() {
        // Only FLAG_TIMELINE selects the moments resources. FLAG_SESSION and any other value fall
        // back to the friend logo, and getNameRes decides the same way.
        return getFlag() == FLAG_TIMELINE ? R.drawable.share_logo_wechat_moments : R.drawable.share_logo_wechat;
    }

    @Override
    public int getNameRes() {
        return getFlag() == FLAG_TIMELINE ? R.string.share_platform_wechat_moments : R.string.share_platform_wechat;
    }

    public static final Creator<WeiXin> CREATOR = new Creator<WeiXin>() {
        @Override
        public WeiXin createFromParcel(Parcel in) {
            return new WeiXin(in);
        }

        @Override
        public WeiXin[] newArray(int size) {
            return new WeiXin[size];
        }
    };
}
