/*
 * Base fragment for the news and notice pages. On create, it keeps the parent and child fragment
 * managers and a progress dialog bound to the host activity. Replies from background work posted
 * through postRepVOToUI reach the registered listener via a handler, and a dialog still showing is
 * dismissed on destroy.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

/**
 * 资讯公告Fragment基类：进度框、FragmentManager，后台任务的返回包经postRepVOToUI交给OnReceiveRepVOListener
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI {
    protected String tag = getClass().getName();
    protected ProgressDialog mProgressDialog;
    protected FragmentManager mFragmentManager;
    protected FragmentManager mChildFragmentManager;
    /**
     * Created together with the fragment, so a listener can be registered even before onCreate,
     * unlike in the activity base class.
     */
    private PostRepVOToUIHandler mPostRepVOToUIHandler = new PostRepVOToUIHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
        mChildFragmentManager = getChildFragmentManager();
        mProgressDialog = new ProgressDialog(getActivity());
    }

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        mPostRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the fragment that showed it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
