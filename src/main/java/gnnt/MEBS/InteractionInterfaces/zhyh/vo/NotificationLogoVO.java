/*
 * Pairs the small and large notification icon resource IDs; both are fixed by the constructor,
 * since the class has getters but no setters.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 交易系统通知使用的图标（资源id）
 */
public class NotificationLogoVO {
    /** 小图标 */
    private int smallIcon;
    /** 大图标 */
    private int largeIcon;

    public NotificationLogoVO(int smallIcon, int largeIcon) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }
}
