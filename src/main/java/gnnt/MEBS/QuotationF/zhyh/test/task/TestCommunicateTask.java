/*
 * Task that sends one ReqVO to a fixed URL through HTTPCommunicate and posts the resulting RepVO
 * to the UI through the IPostRepVOToUI given at construction.
 */
package gnnt.MEBS.QuotationF.zhyh.test.task;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;

/**
 * 测试登录用通讯任务：向指定地址发送请求，应答交给界面
 */
public class TestCommunicateTask extends Task {
    private final String url;
    private final ReqVO reqVO;

    public TestCommunicateTask(String url, IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI);
        this.url = url;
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
        RepVO repVO = new HTTPCommunicate(url).getResponseVO(reqVO);
        Activity activity = postRepVOToUI.getActivity();
        // The request has already run synchronously; the reply is posted only if the activity
        // still exists and is not finishing, and is otherwise dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        postRepVOToUI.postRepVOToUI(repVO);
    }
}
