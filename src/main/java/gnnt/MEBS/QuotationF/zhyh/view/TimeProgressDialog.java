/*
 * Shows a progress dialog that closes itself after a set time, ten seconds by default. Each show
 * schedules a dismiss on the handler, and every dismiss cancels any pending one.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

public class TimeProgressDialog extends ProgressDialog {
    private long mDisplayTime = 10 * 1000;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the dialog, so the
     * dialog must be built on a thread with a looper.
     */
    private Handler handler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            TimeProgressDialog.this.dismiss();
        }
    };

    public TimeProgressDialog(Context context) {
        super(context);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The delay is read when the dialog is shown, so setDisplayTime affects only later
                // shows.
                handler.postDelayed(timerRunnable, mDisplayTime);
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending dismiss here means that closing the dialog by hand and
                // showing it again starts a fresh countdown.
                handler.removeCallbacks(timerRunnable);
            }
        });

    }

    /**
     * 设置对话框显示时间
     *
     * @param millSeconds 显示的毫秒数
     */
    public void setDisplayTime(long millSeconds) {
        mDisplayTime = millSeconds;
    }

    /**
     * Cancels the automatic dismiss while the dialog is showing, so it stays up until it is closed
     * in some other way.
     */
    public void removeCallbacks() {
        handler.removeCallbacks(timerRunnable);
    }

}
