/*
 * Describes one entry of the share panel: an appId, plus a flag that each subclass reads to pick
 * the panel's logo and name resources. Entries travel as Parcelables. This base class writes and
 * reads both fields, and each subclass supplies a CREATOR that calls the Parcel constructor.
 * getSharePlatforms builds a fixed set of seven entries and takes the app ids from string
 * resources.
 */
package gnnt.MEBS.shareSDK.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import gnnt.MEBS.shareSDK.R;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * Reads appId and then flag, the same order writeToParcel writes them; changing one side
     * without the other mixes up the fields.
     */
    protected Platform(Parcel in) {
        appId = in.readString();
        flag = in.readInt();
    }

    /**
     * 分享面板的平台：微信好友、朋友圈、QQ好友、QQ空间、微博、复制链接、二维码（appId取自资源）
     */
    public static List<Platform> getSharePlatforms(Context context) {
        // The list keeps the order of the add calls. Two entries can share one appId and differ
        // only in flag, and the ZCode entries carry no appId.
        List<Platform> platforms = new ArrayList<Platform>();
        String weixinAppId = context.getString(R.string.share_weixin_app_id);
        String qqAppId = context.getString(R.string.share_qq_app_id);
        platforms.add(new WeiXin(weixinAppId, WeiXin.FLAG_SESSION));
        platforms.add(new WeiXin(weixinAppId, WeiXin.FLAG_TIMELINE));
        platforms.add(new QQ(qqAppId, QQ.FLAG_QQ));
        platforms.add(new QQ(qqAppId, QQ.FLAG_QZONE));
        platforms.add(new WeiBo(context.getString(R.string.share_weibo_app_key)));
        platforms.add(new ZCode(ZCode.FLAG_COPY_LINK));
        platforms.add(new ZCode(ZCode.FLAG_QR_CODE));
        return platforms;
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
