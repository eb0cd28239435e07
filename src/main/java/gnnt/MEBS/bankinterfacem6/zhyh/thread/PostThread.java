/*
 * Runs one HTTP request on its own thread and hands the reply to a subclass on the UI thread. Each
 * constructor stores the UI callback, takes the shared HTTPCommunicate from MemoryData, may show a
 * progress dialog, and then starts the thread. Because start() is called from this base
 * constructor, runOnPost must not rely on fields that a subclass constructor sets. The worker asks
 * runOnPost for the request and waits for the reply. The UI step then closes the dialog, reads the
 * return code by reflection, and either opens the framework's re-login dialog or calls runOnUI.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.thread;

import android.app.Activity;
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

public abstract class PostThread extends Thread {

    public static final String LOAD_TITLE = "通讯中，请稍后..";

    protected HTTPCommunicate mHttpCommunicate;
    /**
     * Set to true by the dismiss listener of a cancelable dialog. run checks it once, after the
     * reply arrives, and skips all UI work when it is set.
     */
    protected boolean mIsStop = false;

    private ProgressDialog mProgressDialog;
    private IPostRepVOToUI mIPostRepVOToUI;

    /**
     * Always shows a cancelable dialog, so a back press closes it and causes the reply to be
     * dropped.
     */
    public PostThread(final IPostRepVOToUI pIPostRepVOToUI) {

        mIPostRepVOToUI = pIPostRepVOToUI;
        mHttpCommunicate = MemoryData.getInstance().getHttpCommunicate();
        // 没传入时默认开启dialog
        initProgressDialog(pIPostRepVOToUI.getActivity(), true);
        start();
    }

    /**
     * When pIsDisplayProgressDialog is false, no dialog is created and mProgressDialog stays null.
     * Nothing can then set mIsStop, so the reply is handed on whatever the user does.
     */
    public PostThread(final IPostRepVOToUI pIPostRepVOToUI, boolean pIsDisplayProgressDialog, boolean isCancelable) {
        mIPostRepVOToUI = pIPostRepVOToUI;
        mHttpCommunicate = MemoryData.getInstance().getHttpCommunicate();
        if (pIsDisplayProgressDialog) {
            initProgressDialog(pIPostRepVOToUI.getActivity(), isCancelable);
        }
        start();
    }

    /**
     * A cancelable dialog closes on back but not on an outside touch, and its listener raises
     * mIsStop. A non-cancelable dialog stays open until run dismisses it.
     */
    private void initProgressDialog(Activity activity, boolean isCancelable) {
        mProgressDialog = ProgressDialog.show(activity, null, LOAD_TITLE);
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
    }

    public final void run() {

        try {
            // 请求上送的数据
            final ReqVO reqVO = runOnPost();
            // 后台返回的数据
            final RepVO repVO = mHttpCommunicate.getResponseVO(reqVO);
            // This check comes only after the blocking request has returned. A cancel does not
            // interrupt the network call; it only discards the reply.
            if (mIsStop) return;

            // Reply handling moves to the activity's UI thread, where dialog and view calls are
            // made.
            mIPostRepVOToUI.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        //关闭阻塞
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        // getDeclaredMethod finds only methods declared on the runtime class
                        // itself. RepVO's class must declare getResult, and the result's class
                        // must declare getRetcode returning a Long and getRetMessage returning a
                        // String. Otherwise the catch below logs the error and runOnUI is not
                        // called.
                        Object result = repVO.getClass().getDeclaredMethod("getResult").invoke(repVO);//获取返回结果
                        Class cl = result.getClass();
                        Method getRetCode = cl.getDeclaredMethod("getRetcode");
                        Method getRetMessage = cl.getDeclaredMethod("getRetMessage");
                        long retcode = (Long) getRetCode.invoke(result);
                        String retMessage = (String) getRetMessage.invoke(result);

                        //判断是否需要重新登录
                        if (CommonUtil.isTraderUserInvalid(retcode)) {
                            // 交易M6的父类动态登录
                            MemoryData.getInstance().getI_FrameworkInterface().getTradeManagementInterfaceDao().displayReLoginDialog((int) retcode, retMessage);
                        } else {
                            // Only replies whose code is not a trader-invalid code reach the
                            // subclass.
                            runOnUI(repVO, reqVO);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GnntLog.e(PostThread.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
                    }

                }
            });
        } catch (Exception e) {
            // Failures in runOnPost or in the request are only logged, and this path does not
            // dismiss the dialog.
            e.printStackTrace();
            GnntLog.e(PostThread.class.getName(), OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * Called on the worker thread, after the dialog is shown, to build the request.
     */
    protected abstract ReqVO runOnPost();

    /**
     * Called on the UI thread with the reply and its request, after the dialog has been closed.
     */
    protected abstract void runOnUI(RepVO repVO, ReqVO reqVO);
}
