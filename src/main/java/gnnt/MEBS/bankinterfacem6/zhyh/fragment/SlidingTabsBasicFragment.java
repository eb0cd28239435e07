/*
 * Hosts a set of page fragments in a ViewPager through the child fragment manager and titles each
 * tab from a BaseFragment's pagerTitle. On every page switch it closes the keyboard and resets the
 * page being left. gotoFragment lets pages jump to another tab.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡页面：每个Fragment一页，标题取各页的pagerTitle。
 * 页面由setViewPagerItemList在加入界面之前设置。
 */
public class SlidingTabsBasicFragment extends BaseFragment implements IViewPager {

    /**
     * Starts empty; setViewPagerItemList swaps in the caller's list, which the adapter then reads
     * by position.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;

    public void setViewPagerItemList(List<Fragment> fragments) {
        mFragments = fragments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m6b_sliding_tabs_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.m6b_viewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Fragment fragment = mFragments.get(position);
                // Pages that are not BaseFragment get an empty title.
                return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getPagerTitle() : "";
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at 0, the page the ViewPager shows first.
            private int mLastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // 离开的那一页恢复初始界面
                Fragment left = mFragments.get(mLastPosition);
                if (left instanceof BaseFragment) {
                    ((BaseFragment) left).colseInputMethod();
                    ((BaseFragment) left).resetInitView();
                }
                mLastPosition = position;
            }
        });
    }

    @Override
    public void gotoFragment(int position) {
        // Ignored until the view exists.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }
}
