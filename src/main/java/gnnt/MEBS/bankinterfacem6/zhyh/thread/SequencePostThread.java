/*
 * Follows the same request flow as PostThread, but for several requests sent one after another
 * that share a single progress dialog supplied by the caller. Each constructor configures that
 * dialog, shows it if it is hidden, and starts the thread. On a normal reply the UI step leaves
 * the dialog open for the next request. Only the re-login path dismisses it here, so the subclass
 * ends the sequence with closeProgressDialog. While cancel handling is on, any dismiss sets
 * mIsStop through the listener, and the reply is then dropped.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.thread;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.util.CommonUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Method;

/**
 * 使用范围，多个请求连续发出
 */
public abstract class SequencePostThread extends Thread {

    protected HTTPCommunicate mHttpCommunicate;
    /**
     * Raised by the dialog's dismiss listener. run checks it once, after the reply returns.
     */
    protected boolean mIsStop = false;

    private ProgressDialog mProgressDialog;
    private IPostRepVOToUI mIPostRepVOToUI;

    /**
     * progressDialog must not be null, because it is configured before the null check below. The
     * dialog is always made cancelable and given a listener. A later thread that attaches its own
     * listener to the same dialog replaces this one, so a dismiss then stops only that newer
     * thread.
     */
    public SequencePostThread(final IPostRepVOToUI pIPostRepVOToUI, ProgressDialog progressDialog) {

        mIPostRepVOToUI = pIPostRepVOToUI;
        mHttpCommunicate = MemoryData.getInstance().getHttpCommunicate();
        mProgressDialog = progressDialog;
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsStop = true;
            }
        });
        // show is called only if the dialog is hidden, so a dialog left open by an earlier thread
        // in the sequence is reused as it is.
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        start();
    }

    /**
     * With isCancelable false, the dialog ignores back presses and outside touches, and no
     * listener is attached, so this thread's mIsStop stays false. Any listener an earlier thread
     * set on the same dialog stays in place.
     */
    public SequencePostThread(final IPostRepVOToUI pIPostRepVOToUI, ProgressDialog progressDialog, boolean isCancelable) {
        mIPostRepVOToUI = pIPostRepVOToUI;
        mHttpCommunicate = MemoryData.getInstance().getHttpCommunicate();
        mProgressDialog = progressDialog;
        if(isCancelable){
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mIsStop = true;
                }
            });
        }else{
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        start();
    }

    public final void run() {

        try {
            // 请求上送的数据
            final ReqVO reqVO = runOnPost();
            // 后台返回的数据
            final RepVO repVO = mHttpCommunicate.getResponseVO(reqVO);
            // Any dismiss before this point, whether by the user or by closeProgressDialog, drops
            // the reply when this thread's listener is installed.
            if (mIsStop) return;

            mIPostRepVOToUI.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Uses the same reflective lookup as PostThread. getResult, getRetcode and
                        // getRetMessage must be declared on the runtime classes, or the catch
                        // below logs the error and runOnUI is skipped.
                        Object result = repVO.getClass().getDeclaredMethod("getResult").invoke(repVO);//获取返回结果
                        Class cl = result.getClass();
                        Method getRetCode = cl.getDeclaredMethod("getRetcode");
                        Method getRetMessage = cl.getDeclaredMethod("getRetMessage");
                        long retcode = (Long) getRetCode.invoke(result);
                        String retMessage = (String) getRetMessage.invoke(result);

                        //判断是否需要重新登录
                        if (CommonUtil.isTraderUserInvalid(retcode)) {
                            //关闭阻塞
                            mProgressDialog.dismiss();

                            // 交易M6的父类动态登录
                            MemoryData.getInstance().getI_FrameworkInterface().getTradeManagementInterfaceDao().displayReLoginDialog((int) retcode, retMessage);
                        } else {
                            // The dialog is still showing when runOnUI runs. The subclass either
                            // starts the next request under it or calls closeProgressDialog.
                            runOnUI(repVO, reqVO);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GnntLog.e(SequencePostThread.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
                    }

                }
            });
        } catch (Exception e) {
            // Failures before the UI step are only logged and leave the shared dialog open.
            e.printStackTrace();
            GnntLog.e(SequencePostThread.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * 关闭阻塞界面
     */
    protected void closeProgressDialog() {
        // Does nothing when the dialog is null or already hidden. When cancel handling is on, this
        // dismiss also raises mIsStop through the listener.
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs on the worker thread to build the request.
     */
    protected abstract ReqVO runOnPost();

    /**
     * Runs on the UI thread while the shared dialog is still open.
     */
    protected abstract void runOnUI(RepVO repVO, ReqVO reqVO);

}
