/*
 * Wraps dialog button clicks so that any Exception thrown by the subclass's onClicke is caught,
 * printed and logged with its stack trace instead of leaving onClick. Because onClick is final,
 * subclasses cannot skip the wrapper. Errors that are not Exceptions are not caught.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.content.DialogInterface;

import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 对话框按钮监听：onClick中捕获异常，业务代码写在onClicke中
 */
public abstract class OnDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            onClicke(dialog, which);
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(OnDialogClickListener.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    public abstract void onClicke(DialogInterface dialog, int which);
}
