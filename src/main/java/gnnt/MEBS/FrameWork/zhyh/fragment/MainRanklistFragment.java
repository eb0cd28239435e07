/*
 * Shows a two-page ranking pager (issue and time-bargain) with a radio group above it and a
 * sliding underline image, and keeps all three in step. Checking a radio button moves the pager
 * and hides one child page fragment while showing the other. Swiping the pager checks the matching
 * radio button, updates the indicator and shifts the underline's left margin as the scroll
 * progresses. The pager and indicator are published through static fields so that getRankPager and
 * getRankIndicator can return them, and onDestroyView clears those fields only when they belong to
 * the view being destroyed.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;

/**
 * *********************************************************
 * description:ranklist的fragment
 * **********************************************************
 */

public class MainRanklistFragment extends BaseFragment {

    /**
     * These are static so getRankPager and getRankIndicator work without an instance. Each
     * onCreateView overwrites them, so they point at the most recently created view until it is destroyed.
     */
    public static ViewPager viewPager;
    public static ViewPagerIndicator viewPagerIndicator;
    private RadioGroup radioGroup;
    private RadioButton rbIssue;
    private RadioButton rbTimeBargain;
    private View view;
    private RanklistAdapter rankAdapter;
    /**
     * The underline under the radio buttons is placed only through its left margin inside a
     * LinearLayout.
     */
    private ImageView ivLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_ranklist, container, false);
        rbIssue = (RadioButton) view.findViewById(R.id.rdbtn_home_issue);
        rbTimeBargain = (RadioButton) view.findViewById(R.id.rdbtn_home_timebargin);
        viewPager = (ViewPager) view.findViewById(R.id.vp_home_rank);
        ivLine = (ImageView) view.findViewById(R.id.iv_line);
        viewPagerIndicator = (ViewPagerIndicator) view.findViewById(R.id.vpi_home_rank);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_home_ranklist);
        // The adapter uses the child fragment manager, so the page fragments follow this
        // fragment's lifecycle and the group listener can hide and show them through the same
        // manager.
        rankAdapter = new RanklistAdapter(getChildFragmentManager());
        viewPager.setAdapter(rankAdapter);
        viewPager.setOnPageChangeListener(rankOnPageChangeListener);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter's list is keyed by page index. Hide and show run only when both
                // pages exist; otherwise a check change only moves the pager.
                SparseArray<RanklistTop5Fragment> fragmentList = rankAdapter.getFragmentList();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // The defaults describe the issue page (show 0, hide 1). The time-bargain case and
                // any other id swap them in the default branch.
                int hideIndex = 1;
                int showIndex = 0;
                switch (checkedId) {
                    case R.id.rdbtn_home_issue://发售配售
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rdbtn_home_timebargin://即期配售
                        // There is no break here, so control falls into default, which sets
                        // showIndex to 1 and hideIndex to 0 for the time-bargain page.
                        viewPager.setCurrentItem(1);
                    default:
                        showIndex = 1;
                        hideIndex = 0;
                        break;
                }
                if (fragmentList != null && fragmentList.size() == 2) {
                    //hide
                    ft.hide(fragmentList.get(hideIndex));
                    //show
                    ft.show(fragmentList.get(showIndex));
                    ft.commit();
                }
            }
        });
        // Checking issue fires the listener registered above and selects page 0, so this line must
        // come after setOnCheckedChangeListener.
        rbIssue.setChecked(true);
        // This static helper reads the static indicator field, so it works only after that field
        // has been assigned from this view.
        initRankIndicator(2);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //RadioGroup
        RadioButton mRadioButton_0 = (RadioButton) radioGroup.getChildAt(0);
        DisplayMetrics dm2 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int width = dm.widthPixels;
        // Example: on a screen 1080 px wide, n = 360 - 108 = 252, so the line starts 252 px to the
        // right of the first button's left edge. getLeft() is 0 until the group has been laid out.
        int n = width / 3 - width / 10; // initial offset of the line
        ViewGroup.LayoutParams params = ivLine.getLayoutParams();
        // The cast requires ivLine's parent to be a LinearLayout; with any other parent it throws
        // ClassCastException.
        LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) params;
        linearlayout.setMargins(mRadioButton_0.getLeft() + n, 0, 0, 0);
        ivLine.setLayoutParams(linearlayout);
        return view;
    }

    private static void initRankIndicator(int size) {
        viewPagerIndicator.initIndicator(size);
        viewPagerIndicator.setCurrentIndex(0);
    }

    private ViewPager.OnPageChangeListener rankOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Checking the matching radio button also triggers the group listener, which moves the
            // pager and performs the hide/show step for the child fragments.
            viewPagerIndicator.setCurrentIndex(position);
            switch (position) {
                case 0:
                    rbIssue.setChecked(true);
                    break;
                case 1:
                    rbTimeBargain.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float percent, int positionOffsetPixels) {
            // Page 0 reads radio child 0, while page 1 reads child 2; child index 1 is never used
            // for positioning.
            if (position != 0) {
                position = position + 1;
            }
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
            DisplayMetrics dm2 = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
            int width = dm2.widthPixels;
            int line_width = ivLine.getWidth();
            // While position is 0, which includes dragging from page 0 toward page 1, the line is
            // pinned at the same offset used in onCreateView and percent is ignored.
            if (position == 0) {
                int n = width / 3 - width / 10; // initial offset of the line
                LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
                linearlayout.setMargins(radioButton.getLeft() + n, 0, 0, 0);
                ivLine.setLayoutParams(linearlayout);
            } else {
                int n = width / 4 - line_width / 2;
                int mMoveMove = (int) (width / 2 * percent);
                LinearLayout.LayoutParams linearlayout = (LinearLayout.LayoutParams) ivLine.getLayoutParams();
                linearlayout.setMargins(radioButton.getLeft() + n + mMoveMove, 0, 0, 0);
                ivLine.setLayoutParams(linearlayout);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check keeps an older instance being destroyed from clearing statics that a
        // newer instance's view has already overwritten.
        if (viewPager != null && view != null && viewPager == view.findViewById(R.id.vp_home_rank)) {
            viewPager = null;
            viewPagerIndicator = null;
        }
    }

    /**
     * Returns null before any view has been created and after the owning view has been destroyed.
     */
    public static ViewPager getRankPager() {
        return viewPager;
    }

    public static View getRankIndicator() {
        return viewPagerIndicator;
    }


}
