/*
 * A task that sends one request on a pool thread through the communicator from getHttpCommunicate.
 * It then closes the progress dialog if one was shown and posts the reply to the page, unless the
 * page's activity is gone or finishing. Subclasses change the target server by overriding only
 * getHttpCommunicate.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.app.Activity;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 通讯任务：请求发往综合要闻前置机（MemoryData.getHttpCommunicate），应答交给页面
 */
public class CommunicateTask extends Task {
    /**
     * Holds the runtime class name, so subclasses log under their own name.
     */
    protected String tag = getClass().getName();
    private final ReqVO reqVO;
    private final boolean needExecuteImmediate;

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        // By default the task is not marked for immediate execution.
        this(postRepVOToUI, reqVO, false);
    }

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
        super(postRepVOToUI);
        // A null request is rejected when the task is built, so info and run use reqVO without
        // checks.
        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        this.reqVO = reqVO;
        this.needExecuteImmediate = needExecuteImmediate;
    }

    /**
     * 发送请求所用的通讯类
     */
    protected HTTPCommunicate getHttpCommunicate() {
        return MemoryData.getInstance().getHttpCommunicate();
    }

    @Override
    public boolean needExecuteImmediate() {
        return needExecuteImmediate;
    }

    @Override
    public String info() {
        return "通讯请求包内容［" + reqVO.toXmlString() + "]";
    }

    @Override
    public void run() {
        // Blocks the pool thread until the communicator returns; what comes back on a network
        // failure is up to HTTPCommunicate.
        RepVO repVO = getHttpCommunicate().getResponseVO(reqVO);
        // The dialog is closed before the activity check, so it goes away even when the reply is
        // dropped.
        if (dialog != null) {
            dialog.dismiss();
        }
        Activity activity = postRepVOToUI.getActivity();
        // 页面已关闭时丢弃应答
        if (activity == null || activity.isFinishing()) {
            GnntLog.d(tag, "页面已关闭，丢弃应答" + repVO);
            return;
        }
        postRepVOToUI.postRepVOToUI(repVO);
    }
}
