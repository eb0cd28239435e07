/*
 * Shows one tab of funds-flow records for each of the user's funds pools. Once its view exists it
 * fills the title bar, then asks the server for the user's funds pools using the session id and
 * user id held in MemoryData. On a non-negative return code with at least one pool, the reply is
 * stored in MemoryData. loadFragment then reads that stored list back and places a
 * SlidingTabsBasicFragment in the container, holding one FundFlowItemFragment per pool. A failed
 * reply or an empty pool list is only logged, so the container stays empty.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow;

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
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <资金系统资金流水查看主界面>
 */

public class FrameFundSysFlowFragment extends BaseFragment {

    private ImageView m6bIvTitleBack;
    private TextView m6bTvTitleContent;
    private TextView m6bTvTitleContentNote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_inout_fund_frame_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the query starts, so the title bar is set even if the query fails
        // or returns nothing.
        bindViews(view);

        loadFundsPool();
    }

    /**
     * Reads the pools from MemoryData, not from a reply, so it depends on setFundsPool having been
     * called first.
     */
    private void loadFragment() {
        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool = MemoryData.getInstance().getFundsPool();
        // A null or empty pool list adds no tabs at all.
        if (fundsPool != null && fundsPool.size() > 0) {
            SlidingTabsBasicFragment slidingTabsBasicFragment = new SlidingTabsBasicFragment();
            List<Fragment> fragmentList = new ArrayList<Fragment>();
            for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo : fundsPool) {
                FundFlowItemFragment fundFlowItemFragment = new FundFlowItemFragment();
                Bundle bundle = new Bundle();
                // The name and id go into the arguments that FundFlowItemFragment reads in its
                // onCreate. The id selects which pool's flows that tab queries.
                bundle.putString(FundFlowItemFragment.BUNDLE_FUND_NAME, fundsPoolInfo.getFundPoolNm());
                bundle.putString(FundFlowItemFragment.BUNDLE_FUND_ID, fundsPoolInfo.getFundPoolId());
                fundFlowItemFragment.setArguments(bundle);

                fundFlowItemFragment.setPagerTitle(fundsPoolInfo.getFundPoolNm());
                fragmentList.add(fundFlowItemFragment);
            }

            slidingTabsBasicFragment.setViewPagerItemList(fragmentList);
            // replace removes whatever tab set is already in the container, so calling this again
            // swaps in a fresh set rather than stacking them.
            getChildFragmentManager().beginTransaction().replace(R.id.m6b_out_in_container, slidingTabsBasicFragment).commit();
        }
    }

    private void bindViews(View view) {
        m6bIvTitleBack = (ImageView) view.findViewById(R.id.m6b_iv_title_back);
        m6bTvTitleContent = (TextView) view.findViewById(R.id.m6b_tv_title_content);
        m6bTvTitleContentNote = (TextView) view.findViewById(R.id.m6b_tv_title_content_note);

        // The note view is hidden here, so the user id set into it below is never seen unless
        // something else makes it visible.
        m6bTvTitleContentNote.setVisibility(View.GONE);

        m6bTvTitleContent.setText("资金流水");
        m6bTvTitleContentNote.setText(MemoryData.getInstance().getUserId());

        m6bIvTitleBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // The back arrow acts like the system Back key for the hosting activity.
                getActivity().onBackPressed();
            }
        });
    }

    private void loadFundsPool() {
        new PostThread(this, false, false) {
            @Override
            protected ReqVO runOnPost() {
                FundsPoolInfoQueryReqVO reqVO = new FundsPoolInfoQueryReqVO();
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                FundsPoolInfoQueryRepVO fundsPoolInfoQueryRepVO = (FundsPoolInfoQueryRepVO) repVO;
                // A non-negative return code is the success case. Anything below zero goes to the
                // error logging further down.
                if (fundsPoolInfoQueryRepVO.getResult().getRetcode() >= 0) {
                    if (fundsPoolInfoQueryRepVO.getResultList().getREC().size() > 0) {
                        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool = fundsPoolInfoQueryRepVO.getResultList().getREC();
                        // Storing the pools must come before loadFragment, because loadFragment
                        // reads them from MemoryData.
                        MemoryData.getInstance().setFundsPool(fundsPool);

                        loadFragment();
                    } else {
                        GnntLog.e(tag, "FrameFundSysFlowFragment获取资金池数量为0");
                    }
                } else {
                    GnntLog.e(tag, "FrameFundSysFlowFragment获取资金池信息失败" + fundsPoolInfoQueryRepVO.getResult().getRetMessage());
                    // The failing request is logged as well, so the session and user ids sent can
                    // be checked together with the server message.
                    GnntLog.e(tag, "FrameFundSysFlowFragment获取资金池信息失败" + reqVO.toString());
                }
            }
        };
    }
}
