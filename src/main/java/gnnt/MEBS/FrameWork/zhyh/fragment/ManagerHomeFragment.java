/*
 * Hosts the home column and the pages opened from it (news, issue or time-bargain ranking lists,
 * market sort) as child fragments stacked in one container. onViewCreated stores this fragment's
 * child FragmentManager in a static field and adds HomeFragment once. The static newInstance then
 * uses that same manager to add the requested page on top with a back-stack entry, so a view must
 * have been created before newInstance is called. Back presses pop that child back stack, and
 * hide/show changes are forwarded to the market fragment.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

/**
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 * Description: 栏目管理首页(首页、行情、资讯、排行榜、排行榜更多)
 * ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
 */

public class ManagerHomeFragment extends BaseFragment {
    public static final String TAG = "ManagerHomeFragment";
    /**
     * These are the page codes newInstance accepts; any other value adds nothing and only returns
     * a new instance.
     */
    public static final int NEWS_PAGE = 1;
    public static final int RNAKLIST_ISSUE_PAGE = 2;
    public static final int RNAKLIST_TIMEBAGAIN_PAGE = 3;
    public static final int MARKET_SORT_PAGE = 4;
    private static NewsNoticeManager mNewNoticeDao;
    /**
     * The field is static so newInstance can reach the child manager of the latest instance whose
     * view was created; it stays null until onViewCreated has run.
     */
    private static FragmentManager fm;

    public ManagerHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //首页默认显示
        fm = getChildFragmentManager();
        // The tag lookup keeps a restored HomeFragment from being added a second time after
        // recreation.
        Fragment homeFrm = fm.findFragmentByTag("HomeFragment");
        if (homeFrm == null) {
            Bundle args = new Bundle();
            HomeFragment frag = new HomeFragment();
            frag.setArguments(args);
            fm.beginTransaction().add(R.id.fl_manager_home, frag, "HomeFragment").commit();
        }
        return;
    }

    /**
     * Adds the chosen page to the shared child manager as a side effect, then returns a separate
     * new ManagerHomeFragment that this method does not attach anywhere.
     */
    public static Fragment newInstance(int selectPage) {
        if (selectPage == NEWS_PAGE) {
            //实例化新闻页
            if (mNewNoticeDao == null) {
                // The NewsNoticeManager singleton is fetched once and cached in a static field.
                mNewNoticeDao = NewsNoticeManager.getInstance();
            }
            NewsNoticeVO newsNoticeVO = new NewsNoticeVO();
            newsNoticeVO.setFileServiceURL(MemoryData.getInstance().getZhyhFileServiceURL());
            newsNoticeVO.setNpFrontMachineURL(MemoryData.getInstance().getZYHNPFrontMachineURL());
            newsNoticeVO.setNpInformationURL(MemoryData.getInstance().getNPInformationURL());
            newsNoticeVO.setZhyhFrontMachineURL(MemoryData.getInstance().getZHYHNPFrontMachineURL());
            newsNoticeVO.setZhyhInformationURL(MemoryData.getInstance().getZHYHNPInformationUrl());
            // The pins code, session ID and user ID of the logged-on user are copied into the news
            // request.
            newsNoticeVO.setPinscode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
            newsNoticeVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
            newsNoticeVO.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
            newsNoticeVO.setType(-2);
            newsNoticeVO.setLogoURL("http://market.example:30300/filestore/images/market/logo1.png");
            GnntLog.d("newsnoticevo", "newsnoticevo--->" + newsNoticeVO.toString());
            // Each page is added at most once per tag, so a repeat request while that page is
            // still present does nothing.
            if (fm.findFragmentByTag("NEWS") == null) {
                Fragment fragment1 = mNewNoticeDao.getNewsView(newsNoticeVO, I_FrameworkInterfaceDao.getInstance());
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.add(R.id.fl_manager_home, fragment1, "NEWS");
                // The back-stack entry lets onBackPressed remove this page again.
                fragTransaction.addToBackStack(TAG).commit();
            }
        } else if (selectPage == RNAKLIST_ISSUE_PAGE) {
            //排行榜发售配售
            RankListFragment rankListFragment = (RankListFragment) fm.findFragmentByTag("RankListFragment");
            if (rankListFragment == null) {
                // The issue and time-bargain pages differ only in the argument passed to
                // RankListFragment.newInstance, ISSUE_MODELID or TIMEBARGIN_MODELID.
                Fragment fragment1 = RankListFragment.newInstance(Constants.ISSUE_MODELID);
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.add(R.id.fl_manager_home, fragment1, "RankListFragment");
                fragTransaction.addToBackStack("RankListFragment").commit();
            }
        } else if (selectPage == RNAKLIST_TIMEBAGAIN_PAGE) {
            //排行榜即期配售
            RankListFragment rankListFragment = (RankListFragment) fm.findFragmentByTag("RankListFragment");
            if (rankListFragment == null) {
                Fragment fragment1 = RankListFragment.newInstance(Constants.TIMEBARGIN_MODELID);
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.add(R.id.fl_manager_home, fragment1, "RankListFragment");
                fragTransaction.addToBackStack("RankListFragment").commit();
            }

        } else if (selectPage == MARKET_SORT_PAGE) {
            QuotationManager quotationManager = QuotationManager.getInstance();
            Fragment homeFrm = fm.findFragmentByTag("MARKET");
            if (homeFrm == null) {
                Fragment fragment1 = quotationManager.getMarketSortView();
                FragmentTransaction fragTransaction = fm.beginTransaction();
                fragTransaction.add(R.id.fl_manager_home, fragment1, "MARKET");
                fragTransaction.addToBackStack(TAG).commit();
            }
        }
        return new ManagerHomeFragment();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when a child page was popped, so the caller skips its own back handling.
        // With only HomeFragment left the stack is empty and false is returned.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //启动实时行情刷新
        Fragment fragment1 = fm.findFragmentByTag("MARKET");
        if (fragment1 != null) {
            fragment1.onHiddenChanged(hidden);
        }
    }
}
