package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */

public class ToastUtil {

    private static Toast mToast;

    /**
     * One Toast is shared, so a new message replaces the text of the current one instead of
     * queuing. It holds the application context, not the first caller's.
     */
    public static void showToast(Context context, String strTips) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), strTips, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strTips);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
