/*
 * Shows an explanation dialog before asking for runtime permissions, for either an Activity or a
 * support Fragment. Only the positive button sends the system request with the caller's
 * requestCode. Cancelling just closes the dialog, so no permission result callback arrives in that
 * case.
 */
package gnnt.MEBS.JSBridge.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

/**
 * 描述: <权限工具>*
 */
public final class PermissionUtil {
    //请求Activity权限
    public static void requestPermissions(final Activity activity, final String[] permissions,
            final int requestCode, String hintMessage) {

        showHintDialog(activity, hintMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        });

    }

    //请求fragment权限
    public static void requestPermissions(final Fragment fragment, final String[] permissions,
            final int requestCode, String hintMessage) {

        showHintDialog(fragment.getContext(), hintMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Requesting through the fragment sends the result to the fragment's own
                // onRequestPermissionsResult instead of the host activity's.
                fragment.requestPermissions(permissions, requestCode);
            }
        });
    }

    //展示讲解对话框
    private static void showHintDialog(Context context, String message,
            DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
        pBuilder.setTitle("权限使用说明");
        pBuilder.setMessage(message);

        pBuilder.setPositiveButton("确定", onClickListener);

        // With a null listener, cancel only closes the dialog and requests nothing.
        pBuilder.setNegativeButton("取消", null);

        pBuilder.show();
    }
}
