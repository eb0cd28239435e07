/*
 * Base click listener that forwards a click to the subclass's onClickT only when
 * ClickSpace.isCanableClick() returns true.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.view.View;

import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 功能着重说明:Button的监听.ClickSpace.isCanableClick()为真才被允许点击.
 * 开放onClickT方法,这样能得到 按钮的View 本身 并且支持批量监听.
 */
public abstract class OnClickListenerExt implements View.OnClickListener {
    public static final String tag = OnClickListenerExt.class.getName();

    public OnClickListenerExt() {

    }

    /**
     * 在 onClickT()中编写button监听的业务代码
     */
    @Override
    public final void onClick(View v) {
        // Any exception thrown by the check or by onClickT is caught here, so it never leaves
        // onClick; its stack trace goes to standard error and to GnntLog under the class-name tag.
        try {
            if (ClickSpace.isCanableClick()) {
                onClickT(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * abstract 方法.在 onClickT() 中编写button监听的业务代码
     *
     * @param view 按钮View
     */
    public abstract void onClickT(View view);
}
