/*
 * Base for the framework's fragments. Replies that background tasks post through postRepVOToUI go
 * into the handler, which passes them to whatever listener setOnReceiveRepVOListener last set. The
 * back press is left unhandled by returning false, and setTradePrice ignores the price.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;

/**
 * 框架Fragment的基类：后台任务的应答在UI线程交给setOnReceiveRepVOListener设置的监听；
 * 默认不处理返回键
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI, I_Fragment {
    /**
     * Holds the runtime class name, so each subclass logs under its own name.
     */
    protected String tag = getClass().getName();
    private final PostRepVOToUIHandler postRepVOToUIHandler = new PostRepVOToUIHandler();

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        // Only a hand-off; the listener must be set before a reply arrives for that reply to be
        // handled.
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setTradePrice(String price) {
    }
}
