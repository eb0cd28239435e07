/*
 * Wraps view clicks so that any Exception thrown by the subclass's onClicke is caught, printed and
 * logged with its stack trace rather than leaving onClick. The final onClick keeps subclasses from
 * skipping the wrapper.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.view.View;

import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 控件点击监听：onClick中捕获异常，业务代码写在onClicke中
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        try {
            onClicke(v);
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(OnViewClickListener.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * 点击的业务代码
     *
     * @param view 被点击的控件
     */
    public abstract void onClicke(View view);
}
