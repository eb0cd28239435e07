/*
 * Builds the news home page: a scrollable row of tabs, one per section the user chose, above a
 * ViewPager with one page per section. Once the view exists, a background task loads the news data
 * and reads the sections in the user's order. When it finishes, it either builds the pager adapter
 * and tabs or shows the empty text. Two listeners keep tabs and pages in step: checking a tab
 * moves the pager, and selecting a page checks and centres its tab. Returning from the order
 * screen with RESULT_OK rebuilds both from the stored order.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsModeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsHistorySearchActivity;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsOrderActivity;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsPageAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页：用户选择的版块作为页签，每个版块一页资讯（NewsPageFragment）；可搜索资讯、调整版块顺序
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "NewsFragment";
    /** 版块排序的请求码 */
    public static final int REQUEST_CODE_ORDER = 2;
    /** 页签文字大小 */
    private static final float TITLE_SIZE = 16;
    /** 页签左右间隔 */
    private static final int TITLE_NAV_PADDING = 10;

    private Context mContext;
    private SharedPreferenceUtils mSpUtils;
    private HorizontalScrollView mScrollViewNav;
    private RadioGroup mRadioGroupNav;
    private ViewPager mViewPager;
    private ProgressBar mProgress;
    private TextView mTvEmpty;
    private NewsPageAdapter mNewsPageAdapter;
    /** 当前显示的版块（用户顺序） */
    private List<NewsModeResponseVO.NewsMode> mModeList = new ArrayList<>();
    /**
     * Set only while a load is running and cleared in onPostExecute, so onDestroy cancels only a
     * task that is still running.
     */
    private LoadNewsTask mLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSpUtils = new SharedPreferenceUtils(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.np_fragment_news, container, false);
        ImageButton btnSearch = (ImageButton) root.findViewById(R.id.imgBtn_news_search);
        ImageButton btnOrder = (ImageButton) root.findViewById(R.id.imgBtn_news_order);
        mScrollViewNav = (HorizontalScrollView) root.findViewById(R.id.scrollview_news_nav);
        mRadioGroupNav = (RadioGroup) root.findViewById(R.id.radiogroup_news_nav);
        mViewPager = (ViewPager) root.findViewById(R.id.viewpager_news_page);
        mProgress = (ProgressBar) root.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) root.findViewById(R.id.tv_news_empty);

        btnSearch.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        // The same listener object is detached and reattached in initRadioButton, so it is kept in
        // a field rather than created here.
        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because onPostExecute touches the progress
        // bar, pager and tabs found in onCreateView.
        mLoadTask = new LoadNewsTask();
        mLoadTask.execute();
    }

    @Override
    public void onDestroy() {
        if (mLoadTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so a load finishing late does not
            // touch the views of a destroyed fragment.
            mLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBtn_news_search) {
            startActivity(new Intent(mContext, NewsHistorySearchActivity.class));
        } else if (v.getId() == R.id.imgBtn_news_order) {
            // The result comes back to onActivityResult under REQUEST_CODE_ORDER.
            startActivityForResult(new Intent(mContext, NewsOrderActivity.class), REQUEST_CODE_ORDER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 版块顺序或选择变化后按新的顺序重建页签和页面
        if (requestCode == REQUEST_CODE_ORDER && resultCode == Activity.RESULT_OK) {
            mModeList = getUserModeList();
            mTvEmpty.setVisibility(mModeList.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter is still null if the first load found no sections and returned early, so
            // it is created here instead of updated.
            if (mNewsPageAdapter == null) {
                mNewsPageAdapter = new NewsPageAdapter(mChildFragmentManager, mModeList);
                mViewPager.setAdapter(mNewsPageAdapter);
            } else {
                mNewsPageAdapter.setNewsModelList(mModeList);
            }
            initRadioButton();
            // initRadioButton checks tab 0 with its listener detached, so the pager is moved to
            // page 0 explicitly to match.
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * 用户选择的版块，按用户顺序；从未排序过时为全部版块（按服务器顺序）并保存为用户顺序
     */
    private List<NewsModeResponseVO.NewsMode> getUserModeList() {
        List<NewsModeResponseVO.NewsMode> allList = NewsDBManager.getInstance(mContext).queryAllNewsMode();
        List<NewsModeResponseVO.NewsMode> result = new ArrayList<>();
        // A null from the database means there are no sections; this yields an empty list and
        // leaves the saved order untouched.
        if (allList == null) {
            return result;
        }
        List<String> idList = mSpUtils.getNewsModelIdList();
        // Null means no order has ever been saved. An empty saved list is kept as it is and gives
        // no tabs.
        if (idList == null) {
            idList = new ArrayList<>();
            for (NewsModeResponseVO.NewsMode mode : allList) {
                idList.add(mode.getID());
            }
            // Saved immediately, so later calls keep this order.
            mSpUtils.setNewsModelIdList(idList);
        }
        // For example, saved IDs ["5","2"] with sections 2, 3 and 5 in the database give [5, 2].
        // Section 3 is left out, and an ID with no matching section is skipped.
        for (String id : idList) {
            for (NewsModeResponseVO.NewsMode mode : allList) {
                if (TextUtils.equals(id, mode.getID())) {
                    result.add(mode);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 每个版块一个页签，ID和tag为版块的位置
     */
    private void initRadioButton() {
        // The listener is removed first, so clearing the group and checking tab 0 do not move the
        // pager during the rebuild.
        mRadioGroupNav.setOnCheckedChangeListener(null);
        mRadioGroupNav.removeAllViews();
        for (int i = 0; i < mModeList.size(); i++) {
            RadioButton radioBtn = new RadioButton(mContext);
            // ID and tag are both the position i, so IDs run from 0 to n-1; the check listener
            // reads the tag to pick the page.
            radioBtn.setId(i);
            radioBtn.setTag(i);
            radioBtn.setText(mModeList.get(i).getName());
            radioBtn.setGravity(Gravity.CENTER);
            // A transparent drawable hides the radio circle, so each tab shows only its text.
            radioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioBtn.setTextColor(getResources().getColorStateList(R.color.np_radiobtn_selector));
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE);
            radioBtn.setPadding(DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0,
                    DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0);
            mRadioGroupNav.addView(radioBtn, new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!mModeList.isEmpty()) {
            ((RadioButton) mRadioGroupNav.getChildAt(0)).setChecked(true);
        }
        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);
    }

    private RadioGroup.OnCheckedChangeListener onNavCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioBtn = (RadioButton) group.findViewById(checkedId);
            // RadioGroup reports -1 when the check is cleared, and findViewById finds no view for
            // it. A button that is not checked is also ignored.
            if (radioBtn == null || !radioBtn.isChecked()) {
                return;
            }
            // The tag is the Integer set in initRadioButton; moving without animation jumps
            // straight to the page.
            mViewPager.setCurrentItem((Integer) radioBtn.getTag(), false);
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The child index equals the page index because tabs are added in mModeList order.
            RadioButton radioBtn = (RadioButton) mRadioGroupNav.getChildAt(position);
            if (radioBtn != null) {
                // Checking a tab that is already checked fires no change, so this does not bounce
                // back into the pager.
                radioBtn.setChecked(true);
                // Scrolls so the tab sits in the middle. For example, a tab at left 300 px and 100
                // px wide, in a 400 px wide strip, scrolls to 300 - (400 - 100) / 2 = 150.
                mScrollViewNav.smoothScrollTo(radioBtn.getLeft() - (mScrollViewNav.getWidth() - radioBtn.getWidth()) / 2, 0);
            }
        }
    };

    /**
     * 后台加载版块、头条和广告，完成后按用户顺序建立页签和页面
     */
    private class LoadNewsTask extends AsyncTask<Void, Void, List<NewsModeResponseVO.NewsMode>> {
        @Override
        protected List<NewsModeResponseVO.NewsMode> doInBackground(Void... voids) {
            // Both the data load and the database read run off the UI thread.
            NewsNoticeManager.getInstance().loadNewsData(mContext);
            return getUserModeList();
        }

        @Override
        protected void onPostExecute(List<NewsModeResponseVO.NewsMode> modeList) {
            mLoadTask = null;
            mProgress.setVisibility(View.GONE);
            mModeList = modeList;
            // With no sections, no adapter or tabs are built; onActivityResult creates them later
            // if sections are chosen.
            if (mModeList.isEmpty()) {
                mTvEmpty.setVisibility(View.VISIBLE);
                return;
            }
            mTvEmpty.setVisibility(View.GONE);
            mNewsPageAdapter = new NewsPageAdapter(mChildFragmentManager, mModeList);
            mViewPager.setAdapter(mNewsPageAdapter);
            initRadioButton();
        }
    }
}
