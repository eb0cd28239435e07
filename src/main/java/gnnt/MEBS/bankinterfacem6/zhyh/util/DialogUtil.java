/*
 * Shows one app-wide message or confirm dialog at a time, titled DIALOG_TITLE. mDialog holds the
 * dialog that is showing. A request made while it shows is logged and dropped, and the dismiss
 * listener clears mDialog so the next call can show a new dialog.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class DialogUtil {

    public static final String DIALOG_TITLE = "信息提示";

    /**
     * Non-null while a dialog from showDialog is open. That dialog's dismiss listener resets it to
     * null.
     */
    public static Dialog mDialog;//全局dialog控件

    /**
     * 全局的显示对话框的方法
     *
     * @param context
     * @param message           显示的信息
     * @param pE_BtnType        按钮的类型
     * @param onClickListener
     */
    public static synchronized void showDialog(Context context, final String message, E_BtnType pE_BtnType, DialogInterface.OnClickListener onClickListener) {

        // A call made while a dialog is open does not queue its message; the message is logged and
        // lost, and its listener never runs.
        if(mDialog != null && mDialog.isShowing()){
            GnntLog.e(DialogUtil.class.getName(),"全局dialog开启失败");
            return;
        }

        // 双按钮
        if(pE_BtnType == E_BtnType.DoubleBtn) {
            mDialog = DialogTool.createConfirmDialog(context, DIALOG_TITLE, message, "确定", "取消", onClickListener, null, -1);
        }else{
            // 单按钮
            mDialog = DialogTool.createMessageDialog(context, DIALOG_TITLE, message, "确定", onClickListener, -1);
        }

        // A back press cannot close the dialog, so the user must press a button. The click
        // listener may be null, as in the three-argument overload.
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * 全局的显示对话框
     *
     * @param context
     * @param message
     * @param pE_BtnType
     */
    public static synchronized void showDialog(Context context, final String message, E_BtnType pE_BtnType) {
        showDialog(context, message, pE_BtnType, null);
    }

    /**
     * dialog按钮的类型
     */
    public enum E_BtnType {
        DoubleBtn, SingleBtn
    }
}
