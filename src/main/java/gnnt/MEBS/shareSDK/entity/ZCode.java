/*
 * Panel entries that need no app: copying the link or making a QR code image. The appId is always
 * null, which Parcel writes and reads back as null, so the flag alone picks the resources.
 */
package gnnt.MEBS.shareSDK.entity;

import android.os.Parcel;

import gnnt.MEBS.shareSDK.R;

/**
 * 链接：flag 1 复制链接，其它为生成二维码图片
 */
public class ZCode extends Platform {
    /** 复制链接 */
    public static final int FLAG_COPY_LINK = 1;
    /** 二维码图片 */
    public static final int FLAG_QR_CODE = 2;

    public ZCode(int flag) {
        super(null, flag);
    }

    protected ZCode(Parcel in) {
        super(in);
    }

    @Override
    public int getLogoRes() {
        // Only FLAG_COPY_LINK gives the link logo; FLAG_QR_CODE and any other value give the QR
        // code logo.
        return getFlag() == FLAG_COPY_LINK ? R.drawable.share_logo_link : R.drawable.share_logo_qrcode;
    }

    @Override
    public int getNameRes() {
        return getFlag() == FLAG_COPY_LINK ? R.string.share_platform_copy_link : R.string.share_platform_qrcode;
    }

    public static final Creator<ZCode> CREATOR = new Creator<ZCode>() {
        @Override
        public ZCode createFromParcel(Parcel in) {
            return new ZCode(in);
        }

        @Override
        public ZCode[] newArray(int size) {
            return new ZCode[size];
        }
    };
}
