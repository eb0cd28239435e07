/*
 * Shows one pager page per member the user chose on the settings screen, with a horizontal strip
 * of radio-button tabs and an indicator line that follow the pager. The choice is stored as a JSON
 * list in shared preferences, and initData filters it against the in-memory member list into
 * marketList, which both the tab strip and the pager adapter read. With nothing stored, the
 * settings screen is opened for a result first, and the page is built, rebuilt or closed when it
 * returns. Tab checks move the pager, pager scrolls move the indicator and the strip, and the
 * visible member's ID is saved on destroy.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationAdapter;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class EconomicObservationActivity extends BaseActivity {

    private Context mContext;
    private ImageButton imgBtnSet;
    private ImageView ivBack;
    private TextView tvTitle;
    private HorizontalScrollView mScrollViewNav;
    private RadioGroup mRadioGroupNav;
    private ViewPager mViewPager;
    private View mViewLine;
    /**
     * Both sizes are the same number, but initRadioButton applies TITLE_SIZE in dip while
     * TITLE_SIZE_CHECKED goes through setTextSize(float), which uses sp.
     */
    private static final float TITLE_SIZE = 20.0f;// 最大size
    private static final float TITLE_SIZE_CHECKED = 20.0f;
    private static final int TITLE_NAV_PADDING = 8;
    /**
     * Shared with the pager adapter; initData clears and refills this same instance rather than
     * replacing it.
     */
    private List<MemberResponseVO.MemberInfo> marketList = new ArrayList<>();
    /**
     * Index of the tab to show: initRadioButton sets it from the last saved member ID,
     * onPageSelected keeps it current, and onStart checks that tab.
     */
    private int mCurrentPosition;
    private EconomicObservationAdapter mNoticePageAdapter;
    private SharedPreferenceUtils spUtils;
    /**
     * Serves as the request code for the settings screen and also as the result code that screen
     * sets when it saves, which onActivityResult tests.
     */
    public static final int REQUESTCODE = 1;
    /**
     * Snapshot of the stored selection JSON as last read by initData; onActivityResult compares it
     * with storage to decide whether to rebuild.
     */
    private String marketJson = "";

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_economic_bservation);
        mContext = getActivity();
        spUtils = new SharedPreferenceUtils((Activity) mContext);
        mRadioGroupNav = (RadioGroup) findViewById(R.id.rg_economic_nav);
        mViewPager = (ViewPager) findViewById(R.id.vp_economic_page);
        mViewLine = findViewById(R.id.iv_economic_nav_line);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.economic_observation);
        mScrollViewNav = (HorizontalScrollView) findViewById(R.id.scrollview_prodamation_nav);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        imgBtnSet = (ImageButton) findViewById(R.id.imgbtn_set);

        ivBack.setOnClickListener(onClickListener);
        imgBtnSet.setOnClickListener(onClickListener);

        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);

        // With no saved selection there is nothing to show, so the settings screen opens and
        // building the tabs waits for onActivityResult.
        if (TextUtils.isEmpty(spUtils.getEconomicObservationMarket())) {
            Intent intentSet = new Intent(this, EconomicObservationSetActivity.class);
            startActivityForResult(intentSet, REQUESTCODE);
        } else {
            // initData must come first because the tabs and the adapter are both built from
            // marketList.
            initData();
            initRadioButton();
            initViewPager();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checking this button fires onNavCheckedChangedListener, which moves the pager to the
        // same index; getChildAt gives null when no tabs exist.
        RadioButton childAt = (RadioButton) mRadioGroupNav.getChildAt(mCurrentPosition);
        if (childAt != null) {
            try {
                childAt.setChecked(true);
                childAt.setTextSize(TITLE_SIZE_CHECKED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code, not the request code; the settings screen sets REQUESTCODE
        // whenever it saves, including an empty selection.
        if (resultCode == REQUESTCODE) {
            // An empty saved selection means no member is followed, so this screen closes instead
            // of showing empty tabs.
            if (TextUtils.isEmpty(spUtils.getEconomicObservationMarket())) {
                finish();
                return;
            }
            // Rebuilds only when the stored JSON changed; after a first entry with nothing saved,
            // marketJson still holds its initial value, so any saved selection counts as a change.
            if (!marketJson.equals(spUtils.getEconomicObservationMarket())) {
                initData();
                // Old buttons must go before initRadioButton adds new ones whose IDs and tags
                // count from 0 again.
                mRadioGroupNav.removeAllViews();
                initViewPager();
                initRadioButton();
                // Set after initRadioButton, so the position it restored is discarded and the
                // first tab is the one used after a change.
                mCurrentPosition = 0;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        try {
            if (marketList != null) {
                marketList.clear();
            }

            // Cached before parsing, so the snapshot matches storage even when the JSON fails to
            // parse.
            marketJson = spUtils.getEconomicObservationMarket();
            Gson gson = new Gson();

            List<MemberResponseVO.MemberInfo> allMarketInfoList = new ArrayList<>(MemoryData.getInstance().getAllMemberInfoList(this));

            List<MemberResponseVO.MemberInfo> checkMarketList = gson.fromJson(marketJson, new TypeToken<List<MemberResponseVO.MemberInfo>>() {
            }.getType());

            // A null parse result leaves marketList empty.
            if (checkMarketList == null) {
                return;
            }

            List<MemberResponseVO.MemberInfo> temp = new ArrayList();

            // Keeps only stored members whose ID still appears in the full member list, in stored
            // order, keeping the stored objects; stored IDs 5 and 9 with only 9 still present give
            // a one-entry list holding the stored 9.
            for (int i = 0; i < checkMarketList.size(); i++) {
                for (int j = 0; j < allMarketInfoList.size(); j++) {
                    if (checkMarketList.get(i).getMemberID() == allMarketInfoList.get(j).getMemberID()) {
                        temp.add(checkMarketList.get(i));
                        break;
                    }
                }
            }

            // A JsonSyntaxException from fromJson skips this, leaving marketList empty rather than
            // partly filled.
            marketList.addAll(temp);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.imgbtn_set:
                    Intent intent = new Intent(EconomicObservationActivity.this,
                            EconomicObservationSetActivity.class);
                    startActivityForResult(intent, REQUESTCODE);
                    break;
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onNavCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck in initRadioButton delivers an ID of -1, for which findViewById returns
            // null.
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            if (radioButton == null) {
                return;
            }
            // The tag holds the tab's index in marketList, which is also the pager position; no
            // animation, so the pager jumps straight there.
            int position = Integer.valueOf(radioButton.getTag().toString());
            mViewPager.setCurrentItem(position, false);
        }
    };

    private void initRadioButton() {
        int lastMarketId = -1;
        mCurrentPosition = 0;

        lastMarketId = spUtils.getLastSelectedMarket();

        // One tab per member, with ID and tag set to its index; the transparent drawable hides the
        // radio circle so only the text shows.
        for (int i = 0; i < marketList.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            rb.setId(i);
            rb.setTag(i);
            rb.setText(marketList.get(i).getName());
            rb.setGravity(Gravity.CENTER);
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            rb.setButtonDrawable(drawable);
            rb.setTextColor(getResources().getColorStateList(R.color.np_radiobtn_selector));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_SIZE);
            rb.setPadding(DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0, DisplayUtil.dip2px(mContext, TITLE_NAV_PADDING), 0);
            rb.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRadioGroupNav.addView(rb);

            // Finds the tab of the member saved in onDestroy; if several match the last wins, and
            // with no match the index stays 0.
            if (marketList.get(i).getMemberID() == lastMarketId) {
                mCurrentPosition = i;
            }

        }

        mRadioGroupNav.setOnCheckedChangeListener(onNavCheckedChangedListener);

        // Clears any old check so checking the first button below always fires the listener and
        // moves the pager to page 0.
        mRadioGroupNav.clearCheck();

        // 设置第一个选中
        RadioButton rb = (RadioButton) mRadioGroupNav.getChildAt(0);
        // With an empty marketList there is no tab, and the indicator line is left untouched.
        if (rb == null) {
            return;
        }

        try {
            rb.setChecked(true);
            rb.setTextSize(TITLE_SIZE_CHECKED);
            rb.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Measured with no size limit so the line can take the button's natural width before the
        // strip has been laid out.
        rb.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewLine.getLayoutParams();
        linearParams.setMargins(rb.getLeft(), 0, 0, 0);
        linearParams.width = rb.getMeasuredWidth();
        mViewLine.setLayoutParams(linearParams);
        mViewLine.setVisibility(View.VISIBLE);
    }

    private void initViewPager() {
        // The adapter reads marketList, so initData must have filled it before this runs.
        mNoticePageAdapter = new EconomicObservationAdapter(
                getSupportFragmentManager(),
                marketList);
        mViewPager.setAdapter(mNoticePageAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            RadioButton radioButton = (RadioButton) mRadioGroupNav
                    .getChildAt(position);
            RadioButton radioButton2 = null;
            // Past the last tab getChildAt returns null, and the line then keeps the current tab's
            // width.
            if (position != marketList.size()) {
                radioButton2 = (RadioButton) mRadioGroupNav
                        .getChildAt(position + 1);
            }
            if (radioButton != null) {
                // Moves and resizes the line with the swipe: with tab widths 100 and 60 at offset
                // 0.5, the margin is the tab's left plus 50 and the width is 100 + (60 − 100) ×
                // 0.5 = 80.
                int left = (int) (radioButton.getWidth() * positionOffset);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewLine
                        .getLayoutParams();
                linearParams.setMargins(radioButton.getLeft() + left, 0, 0, 0);
                if (radioButton2 != null) {
                    linearParams.width = (int) (radioButton.getWidth() + (radioButton2
                            .getWidth() - radioButton.getWidth()) * positionOffset);
                } else {
                    linearParams.width = radioButton.getWidth();
                }

                mViewLine.setLayoutParams(linearParams);
            }

            if (radioButton != null) {
                // The strip scrolls only when the pager rests on a page, not during the drag.
                if (positionOffset == 0 || positionOffset == 1) {
                    int nowX = mScrollViewNav.getScrollX();
                    int nowR = nowX + mScrollViewNav.getWidth();
                    // A tab within one tab width of either visible edge is centred: with left 500,
                    // width 100 and a 400-wide strip, toX = 500 − (400 − 100) / 2 = 350, so the
                    // tab sits at 150 to 250 of the visible 400.
                    if (radioButton.getLeft() - radioButton.getWidth() < nowX || radioButton.getRight() + radioButton.getWidth() > nowR) {
                        int toX = radioButton.getLeft() - (mScrollViewNav.getWidth() - radioButton.getWidth()) / 2;
                        mScrollViewNav.smoothScrollTo(toX, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the tab below fires onNavCheckedChangedListener, which sets the pager to
            // the position it already has; there is no null check, so a tab must exist for every
            // page.
            mCurrentPosition = position;
            // 设置导航选中
            ((RadioButton) mRadioGroupNav.getChildAt(position)).setChecked(true);

            int nowX = mScrollViewNav.getScrollX();
            int nowR = nowX + mScrollViewNav.getWidth();

            RadioButton rb = (RadioButton) mRadioGroupNav.getChildAt(position);
            if (rb.getLeft() - rb.getWidth() < nowX || rb.getRight() + rb.getWidth() > nowR) {
                int toX = rb.getLeft() - (mScrollViewNav.getWidth() - rb.getWidth()) / 2;
                mScrollViewNav.smoothScrollTo(toX, 0);
            }

        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    @Override
    protected void onDestroy() {

        if (mViewPager != null) {
            int currentItem = mViewPager.getCurrentItem();
            int memberID = -1;
            // Saves the visible page's member ID so initRadioButton can restore that tab; -1 is
            // stored when the index is outside marketList, for example when it is empty.
            if (currentItem >= 0 && currentItem < marketList.size()) {
                memberID = marketList.get(currentItem).getMemberID();
            }
            spUtils.setLastSelectedMarket(memberID);
        }

        super.onDestroy();
    }
}
