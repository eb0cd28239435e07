/*
 * Sends one request through the news communicate object that NPMemoryData holds, and hands the
 * reply to the screen that asked for it. run blocks on the request first. It drops the reply if
 * the activity behind the IPostRepVOToUI is null or finishing; otherwise it closes the Task's
 * dialog and posts the reply.
 */
package gnnt.MEBS.newsprodamation.zhyh.task;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;

/**
 * 向资讯前置机发请求的Task（通讯对象取自NPMemoryData），返回包交给界面
 */
public class NPCommunicateTask extends Task {
    private String tag = this.getClass().getName();
    private ReqVO reqVO;

    /**
     * A null request fails here with IllegalArgumentException, so info and run can use reqVO
     * without checks.
     */
    public NPCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI);
        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        this.reqVO = reqVO;
    }

    @Override
    public boolean needExecuteImmediate() {
        return false;
    }

    @Override
    public String info() {
        return "通讯请求包内容［" + reqVO.toXmlString() + "]";
    }

    @Override
    public void run() {
        RepVO repVO = NPMemoryData.getInstance().getNPHttpCommunicate().getResponseVO(reqVO);
        Activity activity = getPostRepVOToUI().getActivity();
        // 界面已关闭时丢弃返回包
        if (activity == null || activity.isFinishing()) {
            GnntLog.d(tag, "activity is finishing, drop " + repVO);
            return;
        }
        // dialog is inherited from Task and is null when none was set. Closing it before posting
        // means the screen gets the reply with the dialog already gone.
        if (dialog != null) {
            dialog.dismiss();
        }
        postRepVOToUI.postRepVOToUI(repVO);
    }
}
