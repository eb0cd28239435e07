/*
 * Base screen for the news and notice pages; it routes reply objects from background work to the
 * UI through a PostRepVOToUIHandler it owns. Subclasses register an OnReceiveRepVOListener, and
 * each postRepVOToUI call is forwarded to that handler, which passes the reply on to the listener.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.activity.CommonActivity;

/**
 * 资讯公告页面基类：子类在initContentView中设置界面，后台任务的返回包经postRepVOToUI交给OnReceiveRepVOListener
 */
public abstract class BaseActivity extends CommonActivity implements IPostRepVOToUI {

    protected String tag = getClass().getName();
    private PostRepVOToUIHandler postRepVOToUIHandler;

    /**
     * Only valid once onCreate has created the handler; before that, the field is null.
     */
    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先于super.onCreate创建，initContentView中即可设置监听
        postRepVOToUIHandler = new PostRepVOToUIHandler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
