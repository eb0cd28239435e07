/*
 * Lets through at most one click per 500 ms across the whole app. One static timestamp is shared
 * by every caller and guarded by synchronized. It is read from elapsedRealtime, which changes to
 * the wall clock do not move.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.os.SystemClock;

/**
 * 防止连续点击：两次有效点击至少间隔 CLICK_SPACE 毫秒
 */
public class ClickSpace {
    private static final long CLICK_SPACE = 500;
    private static long lastClickTime = 0;

    /**
     * @return true 可以响应本次点击
     */
    public static synchronized boolean isCanableClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_SPACE) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
