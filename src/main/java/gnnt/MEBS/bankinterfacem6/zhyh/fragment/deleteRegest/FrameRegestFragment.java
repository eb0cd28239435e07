/*
 * Builds the bank-card screen by running two server queries in sequence once its view exists. The
 * first query asks for card types and the second for the user's registration info, and each
 * request carries the user id and session id from MemoryData. The second query is sent only after
 * the first succeeds. Only when the second also succeeds are both results cached in MemoryData and
 * a tabbed child fragment holding ExecuteRegestFragment, CancelRegestFragment and
 * SetMainBankFragment placed in the container. A negative return code at either step ends the
 * chain with a single-button dialog and an error log, and destroying the fragment resets two
 * stored flags to false.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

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
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.CardTypeQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.RegestInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Host fragment whose child container is filled only after both queries succeed; until then the
 * layout stays as inflated.
 */
public class FrameRegestFragment extends BaseFragment {

    private ImageView m6bIvTitleBack;
    private TextView m6bTvTitleContent;
    private TextView m6bTvTitleContentNote;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.m6b_inout_fund_frame_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Starts the query chain; every view creation sends a fresh card-type query, so recreating
        // the view repeats both requests.
        initCreditData();

    }

    /**
     * 获取控件实例,添加监听器
     *
     * @param view
     */
    private void bindViews(View view) {
        this.m6bIvTitleBack = (ImageView) view.findViewById(R.id.m6b_iv_title_back);

        this.m6bTvTitleContent = (TextView) view.findViewById(R.id.m6b_tv_title_content);
        this.m6bTvTitleContentNote = (TextView) view.findViewById(R.id.m6b_tv_title_content_note);

        // The note view is given the user id below but stays hidden, because this class sets it to
        // GONE and never shows it again.
        m6bTvTitleContentNote.setVisibility(View.GONE);
        m6bTvTitleContent.setText("银行卡");
        m6bTvTitleContentNote.setText(MemoryData.getInstance().getUserId());
        m6bIvTitleBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // The back arrow hands off to the activity's own back handling instead of managing
                // fragments here.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * First step of the chain: runOnPost builds the card-type request and runOnUI receives its
     * response and decides whether the account query follows.
     */
    private void initCreditData() {
        new PostThread(this, false, true) {

            @Override
            protected ReqVO runOnPost() {
                CardTypeQueryReqVO reqVO = new CardTypeQueryReqVO();
                reqVO.setU(MemoryData.getInstance().getUserId());
                reqVO.setSI(MemoryData.getInstance().getSessionId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                CardTypeQueryRepVO cardTypeQueryRepVO = (CardTypeQueryRepVO) repVO;
                // Return codes of zero or above count as success; only then is the REC list cached
                // and initAccountDataNew called, so a failed card-type query never leads to the
                // account query.
                if (cardTypeQueryRepVO.getResult().getRetcode() >= 0L) {
                    MemoryData.getInstance().setCardTypeQueryInfo(cardTypeQueryRepVO.getResultList().getREC());
                    initAccountDataNew();

                } else {
                    DialogUtil.showDialog(getActivity(), cardTypeQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(FrameRegestFragment.this.tag, "查询证件信息协议调用失败");
                }
            }
        };
    }

    /**
     * 获取账户信息（新）
     */
    private void initAccountDataNew() {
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
                if (regestInfoQueryRepVO.getResult().getRetcode() >= 0L) {
                    // The whole response is stored in MemoryData before the tab pages are created
                    // and attached.
                    MemoryData.getInstance().setRegestInfoQueryRepVO(regestInfoQueryRepVO);
                    //银行签解约工作流
                    SlidingTabsBasicFragment mSlidingTabsBasicFragment = new SlidingTabsBasicFragment();
                    List<Fragment> fragments = new ArrayList<>();
                    fragments.add(new ExecuteRegestFragment());
                    fragments.add(new CancelRegestFragment());
                    fragments.add(new SetMainBankFragment());
                    // The same list instance goes first to iAddSlidingFragment and then to the tab
                    // fragment.
                    iAddSlidingFragment.AddSlidingFragment(fragments);
                    mSlidingTabsBasicFragment.setViewPagerItemList(fragments);
                    // replace rather than add, so a later successful query swaps out any earlier
                    // tab fragment in the container instead of stacking a second one.
                    getChildFragmentManager().beginTransaction().replace(R.id.m6b_out_in_container, mSlidingTabsBasicFragment).commit();
                } else {
                    DialogUtil.showDialog(getActivity(), regestInfoQueryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                    GnntLog.e(FrameRegestFragment.this.tag, "查询账户信息协议调用失败");
                }
            }
        };
    }


    /**
     * 查询历史签约信息
     */
    private void getHistoryRegestInfos() {
        // Sends the same registration-info request as initAccountDataNew, but uses the
        // one-argument PostThread constructor and only writes logs, including the request's text,
        // with no dialog.
        new PostThread(this) {
            @Override
            protected ReqVO runOnPost() {
                RegestInfoQueryReqVO reqVO = new RegestInfoQueryReqVO();
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                RegestInfoQueryRepVO regestInfoQueryRepVO = new RegestInfoQueryRepVO();
                if (regestInfoQueryRepVO.getResult().getRetcode() < 0L) {
                    GnntLog.e(FrameRegestFragment.this.tag, "查询签约信息协议失败");
                    GnntLog.e(FrameRegestFragment.this.tag, regestInfoQueryRepVO.getResult().getRetMessage());
                    GnntLog.e(FrameRegestFragment.this.tag, reqVO.toString());
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the cancel and execute bank-identify flags when this screen is destroyed, so the
        // next visit starts with both set to false.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());

        sharedPreferencesUtil.setCancelRegestBankIdentify(false);
        sharedPreferencesUtil.setExectuteRegestBankIdentify(false);
    }
}
