/*
 * Base for the bank module's pages. It relays server responses to the UI through a
 * PostRepVOToUIHandler, and it lets the pages of one tab group share one list, so any page can
 * make them all run update(). It also reloads signing information, then the bank list, into
 * MemoryData. That reload is a chain: success of the signing query starts the bank query, and the
 * bank query's completion callback refreshes the group.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IRequestBankInfoComplete;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.CommonUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.RequestBankInfoUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.RegestInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行模块页面的基类。
 * 作为选项卡页时，pagerTitle是选项卡标题；同一组选项卡页由iAddSlidingFragment登记，
 * exectBaseFragmentUpdate()让这一组的每一页执行update()。
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI {

    /**
     * Runtime class name, so each subclass gets its own value.
     */
    protected String tag = getClass().getName();
    protected String pagerTitle;

    /**
     * 登记一组选项卡页，使每一页都能通知同组的页面刷新
     */
    public interface IAddSlidingFragment {
        void AddSlidingFragment(List<Fragment> fragments);
    }

    /**
     * Gives every BaseFragment in the list a reference to that same list, so each page sees the
     * whole group; other fragment types are skipped.
     */
    protected IAddSlidingFragment iAddSlidingFragment = new IAddSlidingFragment() {
        @Override
        public void AddSlidingFragment(List<Fragment> fragments) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).mSlidingFragments = fragments;
                }
            }
        }
    };

    /** 本页所在的一组选项卡页，未登记时只有本页 */
    private List<Fragment> mSlidingFragments;
    /**
     * Each page has its own handler; responses posted here go to the listener set by
     * setOnReceiveRepVOListener.
     */
    private PostRepVOToUIHandler mPostRepVOToUIHandler = new PostRepVOToUIHandler();

    public String getPagerTitle() {
        return pagerTitle;
    }

    public void setPagerTitle(String pagerTitle) {
        this.pagerTitle = pagerTitle;
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(listener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        mPostRepVOToUIHandler.postRepVOToUI(repVO);
    }

    /**
     * @return 承载本页的选项卡容器，不在选项卡中时为null
     */
    protected IViewPager getIViewPager() {
        // Only a parent fragment implementing IViewPager counts; a page placed directly in an
        // activity gets null.
        Fragment parent = getParentFragment();
        if (parent instanceof IViewPager) {
            return (IViewPager) parent;
        }
        return null;
    }

    /**
     * 数据有变化时刷新本页，子类按需重写
     */
    public void update() {
    }

    /**
     * 让同组的每一页（含本页）刷新
     */
    protected void exectBaseFragmentUpdate() {
        List<Fragment> fragments = mSlidingFragments;
        // Before registration the group is just this page, so update still runs here.
        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
            fragments.add(this);
        }
        for (Fragment fragment : fragments) {
            // Pages in the group that are not BaseFragment are skipped.
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).update();
            }
        }
    }

    /**
     * 清除输入框的错误提示，子类按需重写
     */
    protected void editTextErrorNull() {
    }

    /**
     * 离开本页时恢复初始界面，子类按需重写
     */
    protected void resetInitView() {
    }

    /**
     * 关闭软键盘
     */
    protected void colseInputMethod() {
        // A detached page has no activity and no window to close a keyboard for.
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 重新查询签约信息和银行列表，存入MemoryData后让同组各页刷新（签约、解约之后银行状态会变）
     */
    protected void reloadBankData() {
        // runOnPost builds the request from the stored user and session ids; runOnUI handles the
        // reply.
        new PostThread(this, false, true) {
            @Override
            protected ReqVO runOnPost() {
                RegestInfoQueryReqVO reqVO = new RegestInfoQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                RegestInfoQueryRepVO regestInfoQueryRepVO = (RegestInfoQueryRepVO) repVO;
                // Only a retcode of 0 or more stores the signing info and starts the bank-list
                // query; a negative retcode shows the server message, and the group is not
                // refreshed.
                if (regestInfoQueryRepVO.getResult().getRetcode() >= 0) {
                    MemoryData.getInstance().setRegestInfoQueryRepVO(regestInfoQueryRepVO);
                    new RequestBankInfoUtil(bankInfoComplete).requestBankInfoThread(getActivity());
                } else {
                    DialogUtil.showDialog(getActivity(), regestInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    private IRequestBankInfoComplete bankInfoComplete = new IRequestBankInfoComplete() {
        @Override
        public void onSuccessed(BanksInfoQueryRepVO repVO) {
            // Replaces the cached bank list with the REC list from the reply.
            MemoryData.getInstance().setBankInfos(repVO.getResultList().getREC());
        }

        @Override
        public void onFailed(BanksInfoQueryRepVO repVO) {
            long retcode = repVO.getResult().getRetcode();
            // Session-invalid codes go to the framework's re-login dialog, with the code cast to
            // int; other failures show the message in a dialog.
            if (CommonUtil.isTraderUserInvalid(retcode)) {
                MemoryData.getInstance().getI_FrameworkInterface().getTradeManagementInterfaceDao()
                        .displayReLoginDialog((int) retcode, repVO.getResult().getRetMessage());
            } else {
                DialogUtil.showDialog(getActivity(), repVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
            }
        }

        @Override
        public void onFinally(BanksInfoQueryRepVO repVO) {
            // Skips the refresh once this page is detached, because the pages' update uses
            // getString, which needs an attached fragment.
            if (isAdded()) {
                exectBaseFragmentUpdate();
            }
        }
    };
}
