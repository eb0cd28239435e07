/*
 * QQ panel entries. The flag decides between two logo and name resources, and CREATOR rebuilds an
 * entry from a Parcel through the reader in Platform.
 */
package gnnt.MEBS.shareSDK.entity;

import android.os.Parcel;

import gnnt.MEBS.shareSDK.R;

/**
 * QQ：flag 1 分享给QQ好友，2 分享到QQ空间
 */
public class QQ extends Platform {
    /** QQ好友 */
    public static final int FLAG_QQ = 1;
    /** QQ空间 */
    public static final int FLAG_QZONE = 2;

    public QQ(String appId, int flag) {
        super(appId, flag);
    }

    protected QQ(Parcel in) {
        super(in);
    }

    @Override
    public int getLogoRes() {
        // Any flag other than FLAG_QZONE, unknown values included, gets the friend logo.
        // getNameRes makes the same choice.
        return getFlag() == FLAG_QZONE ? R.drawable.share_logo_qzone : R.drawable.share_logo_qq;
    }

    @Override
    public int getNameRes() {
        return getFlag() == FLAG_QZONE ? R.string.share_platform_qzone : R.string.share_platform_qq;
    }

    public static final Creator<QQ> CREATOR = new Creator<QQ>() {
        @Override
        public QQ createFromParcel(Parcel in) {
            return new QQ(in);
        }

        @Override
        public QQ[] newArray(int size) {
            return new QQ[size];
        }
    };
}
