/*
 * Loads the data the out/in fund tabs need as a strict chain. loadBanks starts loadFundsPool from
 * its success branch, and that one starts loadRegestInfo the same way; each runs on a
 * SequencePostThread sharing one ProgressDialog. Each step saves its result in the MemoryData
 * singleton before the next starts, so later steps and the tabs can read earlier results. A
 * failing step closes the dialog, shows the server message and ends the chain, so the tabs are not
 * built. Only when the third reply succeeds does showTabs put the tab fragment into the container.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.SlidingTabsBasicFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.SequencePostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.BanksInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.RegestInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入金主界面：依次查询银行、资金池、签约信息并存入MemoryData（出金页要用），
 * 三个查询都成功后显示"出金"和"流水查询"两个选项卡。
 */
public class FrameOutInFundFragment extends BaseFragment {

    /**
     * Created before the first request and handed to all three threads, so one dialog spans the
     * whole chain.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_inout_fund_frame_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivTitleBack = (ImageView) view.findViewById(R.id.m6b_iv_title_back);
        TextView tvTitleContent = (TextView) view.findViewById(R.id.m6b_tv_title_content);
        view.findViewById(R.id.m6b_tv_title_content_note).setVisibility(View.GONE);
        tvTitleContent.setText("出入金");
        ivTitleBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                getActivity().onBackPressed();
            }
        });

        // 三个查询共用一个进度框，最后一个查询结束时关闭
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(PostThread.LOAD_TITLE);
        // Starting here means the whole chain runs again each time the fragment's view is created.
        loadBanks();
    }

    private void loadBanks() {
        new SequencePostThread(this, mProgressDialog) {
            @Override
            protected ReqVO runOnPost() {
                BanksInfoQueryReqVO reqVO = new BanksInfoQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                BanksInfoQueryRepVO banksInfoQueryRepVO = (BanksInfoQueryRepVO) repVO;
                // A return code of zero or more is success; only then is the bank list saved and
                // the next query started.
                if (banksInfoQueryRepVO.getResult().getRetcode() >= 0) {
                    MemoryData.getInstance().setBankInfos(banksInfoQueryRepVO.getResultList().getREC());
                    loadFundsPool();
                } else {
                    // Closed here because on failure no later step runs that would close it.
                    closeProgressDialog();
                    DialogUtil.showDialog(getActivity(), banksInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    private void loadFundsPool() {
        new SequencePostThread(this, mProgressDialog) {
            @Override
            protected ReqVO runOnPost() {
                FundsPoolInfoQueryReqVO reqVO = new FundsPoolInfoQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                FundsPoolInfoQueryRepVO fundsPoolInfoQueryRepVO = (FundsPoolInfoQueryRepVO) repVO;
                if (fundsPoolInfoQueryRepVO.getResult().getRetcode() >= 0) {
                    MemoryData.getInstance().setFundsPool(fundsPoolInfoQueryRepVO.getResultList().getREC());
                    loadRegestInfo();
                } else {
                    closeProgressDialog();
                    DialogUtil.showDialog(getActivity(), fundsPoolInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    private void loadRegestInfo() {
        new SequencePostThread(this, mProgressDialog) {
            @Override
            protected ReqVO runOnPost() {
                RegestInfoQueryReqVO reqVO = new RegestInfoQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                // Closed before the code is checked because this is the last step, whichever way
                // it ends.
                closeProgressDialog();
                RegestInfoQueryRepVO regestInfoQueryRepVO = (RegestInfoQueryRepVO) repVO;
                if (regestInfoQueryRepVO.getResult().getRetcode() >= 0) {
                    // Stores the whole reply object, not just its record list as the two earlier
                    // steps do.
                    MemoryData.getInstance().setRegestInfoQueryRepVO(regestInfoQueryRepVO);
                    showTabs();
                } else {
                    DialogUtil.showDialog(getActivity(), regestInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    private void showTabs() {
        SlidingTabsBasicFragment slidingTabsBasicFragment = new SlidingTabsBasicFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The list holds the out fund page first and the flow page second.
        fragments.add(new OutFundFragment());
        fragments.add(new OutInFlowFragment());
        // The same list instance goes to iAddSlidingFragment and then to the tab fragment.
        iAddSlidingFragment.AddSlidingFragment(fragments);
        slidingTabsBasicFragment.setViewPagerItemList(fragments);
        // replace swaps out anything already in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.m6b_out_in_container, slidingTabsBasicFragment).commit();
    }
}
