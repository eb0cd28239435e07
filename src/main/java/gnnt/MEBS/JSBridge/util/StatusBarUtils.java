/*
 * Static helpers that recolor a window's status bar and switch its icons and text between dark
 * (light mode) and light (dark mode). The two mode methods change only the one light-status-bar
 * bit and do nothing below Android 6.0.
 */
package gnnt.MEBS.JSBridge.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色设置
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBar(Window window, int color) {
        // The translucent flag has to be cleared and the bar-background flag set, or the window
        // does not paint the color given to setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 浅色状态栏：深色文字（6.0 以上）
     */
    public static void statusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 深色状态栏：浅色文字
     */
    public static void statusBarDarkMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
