/*
 * Runs one request off the UI thread and passes the reply to the screen that asked for it. run
 * chooses the communicator set on this task, or else the shared one in MemoryData, and sends the
 * request. If a tag was set, it writes the tag into the reply's result. It then dismisses the base
 * task's dialog on the UI thread and posts the reply, unless the activity is gone or finishing.
 * Any failure is logged and swallowed, so no reply is posted.
 */
package gnnt.MEBS.Sale.m6.task;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 通讯任务：在线程池中发送请求包，把返回包交给界面。
 * 未设置通讯类时使用MemoryData中的通讯类（ManagerFragment按功能设置的地址）
 */
public class CommunicateTask extends Task {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String tag = this.getClass().getName();
    private ReqVO mReqVO;
    private boolean mNeedExecuteImmediate;
    private HTTPCommunicate mHttpCommunicate;
    /**
     * 请求标记，原样放回返回包的RESULT中（有setTag方法时），界面据此区分同一协议的不同请求
     */
    private String mTag;

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        this(postRepVOToUI, reqVO, false);
    }

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        super(postRepVOToUI);
        // Rejected early because both info() and run() dereference the request.
        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        mReqVO = reqVO;
        mNeedExecuteImmediate = needExecuteImmediate;
    }

    /**
     * If set, this takes precedence over the shared MemoryData communicator for this task only.
     */
    public void setHttpCommunicate(HTTPCommunicate httpCommunicate) {
        mHttpCommunicate = httpCommunicate;
    }

    /**
     * Only a non-null tag makes run try to stamp the reply.
     */
    public void setTag(String tag) {
        mTag = tag;
    }

    @Override
    public boolean needExecuteImmediate() {
        return mNeedExecuteImmediate;
    }

    @Override
    public String info() {
        return "通讯请求包内容［" + mReqVO.toXmlString() + "]";
    }

    @Override
    public void run() {
        try {
            // Without a per-task communicator, the one held in MemoryData when the task runs is
            // used. If that one is null, the call throws and the exception is logged below.
            HTTPCommunicate communicate = mHttpCommunicate != null ? mHttpCommunicate : MemoryData.getInstance().getHttpCommunicate();
            RepVO repVO = communicate.getResponseVO(mReqVO);
            if (mTag != null) {
                setResultTag(repVO);
            }
            Activity activity = getPostRepVOToUI().getActivity();
            // No activity means the reply is dropped, and the dialog is left showing.
            if (activity == null) {
                return;
            }
            if (dialog != null) {
                // The dismissal is posted to the UI thread because run executes on a pool thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
            // A finishing activity still gets its dialog dismissed but gets no reply.
            // postRepVOToUI is called from this worker thread.
            if (!activity.isFinishing()) {
                postRepVOToUI.postRepVOToUI(repVO);
            }
        } catch (Exception e) {
            // Exceptions from the network call, the reflection-free steps or postRepVOToUI end the
            // task here, with only a log line.
            GnntLog.e(tag, "通讯任务出错：" + e);
        }
    }

    /**
     * Uses reflection to call getResult() on the reply and then setTag(String) on the result. A
     * reply type without either method gets a warning and is still posted, just untagged.
     */
    private void setResultTag(RepVO repVO) {
        try {
            Object result = repVO.getClass().getMethod("getResult").invoke(repVO);
            if (result != null) {
                result.getClass().getMethod("setTag", String.class).invoke(result, mTag);
            }
        } catch (Exception e) {
            GnntLog.w(tag, repVO.getClass().getSimpleName() + "的返回结果不能设置标记");
        }
    }
}
