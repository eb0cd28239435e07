/*
 * Runs a login on a background thread and picks one of two login routines by whether MemoryData
 * holds a positive session ID. loginFlowStartOpenThread builds a LoginThread whose run calls
 * loginFlowStart, starts it, then gives the progress dialog a dismiss listener that sets the
 * thread's stop flag. The context, trader VO, callback, thread and dialog are all passed to the
 * chosen routine.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 功能着重说明: 登录流程类，只需关注 loginFlowStartOpenThread()方法调用.登录流程就会在新线程中开始.
 */
public class LoginFlow {
    private Dialog mProgressDialog = null;
    private TradeMangerVO mTraderVO = null;
    private ITradeFlow mITradeFlowComplete = null;
    private Context mContext = null;
    private final String tag = LoginFlow.class.getName();
    /**
     * Set only by loginFlowStartOpenThread; if loginFlowStart is called without it, null is passed
     * to the login routine.
     */
    private LoginThread thread;//开启登录线程

    public LoginFlow(Context con, TradeMangerVO traderVO, Dialog progressDialog, ITradeFlow iTradeFlowComplete) {
        mTraderVO = traderVO;
        mProgressDialog = progressDialog;
        mContext = con;
        mITradeFlowComplete = iTradeFlowComplete;
    }

    /**
     * 功能着重说明: 进入登录流程的入口，只需调用该方法，就会开启登录线程
     */
    public void loginFlowStartOpenThread() {
        thread = new LoginThread() {
            @Override
            public void run() {
                loginFlowStart();
            }
        };
        thread.start();
        // The listener is attached after start, so the login may already be running; dismissing
        // the dialog only sets the stop flag and does not interrupt the thread.
        setProgressDialogDismissListener(thread);
    }

    /**
     * 功能着重说明: 开始登陆流程
     */
    public boolean loginFlowStart() {
        try {
            // A session ID above zero, e.g. 5, selects LoginStandard; zero or a negative value
            // selects LoginNoPhone.
            if(MemoryData.getInstance().getZhyhSessionID()>0) {
                new LoginStandard(mContext, mTraderVO, mITradeFlowComplete, thread, mProgressDialog).login();
            }else {
                new LoginNoPhone(mContext, mTraderVO, mITradeFlowComplete, thread, mProgressDialog).login();
            }
            // True only means login() returned without throwing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // If the dismiss listener was attached, this dismissal also sets the thread's stop
            // flag.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            return false;
        }
    }

    /**
     * 功能着重说明: 设置提示框Dialog dismiss 的监听。当提示框dismiss时，就设该thread.setStop(true).即停止该线程.
     */
    private void setProgressDialogDismissListener(final LoginThread thread) {
        if (mProgressDialog != null) {
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    thread.setStop(true);
                }
            });
        }
    }

    /**
     * 功能着重说明: 登录线程. 带有停止标记
     */
    public class LoginThread extends Thread {
        /**
         * Volatile so a value written by the dismiss listener on another thread is seen by code
         * reading isStop.
         */
        private volatile boolean stop = false;

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }
    }
}
