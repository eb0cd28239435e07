package gnnt.MEBS.shareSDK.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享平台：应用在该平台的appId、分享方式标志，以及分享面板上的图标和名称
 */
public abstract class Platform implements Parcelable {
    /** 在该平台注册的appId */
    private String appId;
    /** 分享方式，含义由各平台定义 */
    private int flag;

    protected Platform(String appId, int flag) {
        this.appId = appId;
        this.flag = flag;
    }

    protected Platform(Parcel in) {
        appId = in.readString();
        flag = in.readInt();
    }

    public String getAppId() {
        return appId;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * @return 分享面板上的图标
     */
    public abstract int getLogoRes();

    /**
     * @return 分享面板上的名称
     */
    public abstract int getNameRes();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeInt(flag);
    }
}
