/*
 * Wraps one flag, false until set, that QuotationStartInfoVO carries to say whether sharing is
 * shown.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情分享设置
 */
public class QuotationShareVO {
    /** 是否显示分享 */
    private boolean showShare;

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
