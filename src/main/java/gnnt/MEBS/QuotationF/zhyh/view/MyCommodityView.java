/*
 * Shows a user's commodity quotes as a fixed 40dp header row above a FrameLayout. The FrameLayout
 * stacks the list, a floating market-name bar and an empty-state text. Horizontal list scrolls are
 * copied to the header so the columns line up. Vertical scrolls place the floating bar so that it
 * shows the market of the first visible row and is pushed up when the next row has view type 0.
 * onLayout re-applies that position after each layout pass.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class MyCommodityView extends LinearLayout implements TableListView.OnCustomScrollListener {
    private TextView mEmptyView;
    private RowView mTitleView;
    private TableListView mQuotationListView;
    /**
     * mFloatTop is the floating bar's top offset inside the container: 0 normally, negative while
     * the bar is being pushed up.
     */
    private int mFloatTop;
    private MarketView mFloatView;

    private MyCommodityAdapter mAdapter;
    protected SharedPreferenceUtils mSharedUtils;
    protected RHColor mRHColor;
    /**
     * mEnableFloat is read only in onScroll, so changing it takes effect on the next scroll
     * callback.
     */
    private boolean mEnableFloat = true;

    public MyCommodityView(Context context) {
        this(context, null);
    }

    public MyCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mSharedUtils = new SharedPreferenceUtils(context);
        //顶部标题
        mTitleView = new RowView(context);
        mTitleView.setContentGravity(Gravity.CENTER);
        mTitleView.setBackgroundResource(R.drawable.bg_quote_header);
        mTitleView.getNameView().setAdjustEnable(false);
        LayoutParams titleParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 40));
        addView(mTitleView, titleParams);

        //列表
        FrameLayout container = new FrameLayout(context);
        LayoutParams containerParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(container, containerParams);

        mQuotationListView = new TableListView(context);
        mQuotationListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mQuotationListView.setDivider(context.getResources().getDrawable(
                R.color.hq_divier));
        mQuotationListView.setDividerHeight(DisplayUtil.dip2px(context, 0.5f));
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Children added later draw on top in a FrameLayout, so the floating bar, added after the
        // list, covers the list's top rows.
        container.addView(mQuotationListView, listParams);

        //市场名称浮动
        mFloatView = new MarketView(context);
        mFloatView.setBackgroundResource(R.color.hq_bg_mycommodity_market);
        FrameLayout.LayoutParams floatParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(mFloatView, floatParams);

        //空内容
        mEmptyView = new TextView(context);
        mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mEmptyView.setTextColor(getResources().getColor(R.color.hq_text_gray));
        mEmptyView.setText(R.string.hq_mycommodity_empty);
        mEmptyView.setGravity(Gravity.CENTER);
        LayoutParams emptyParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        emptyParams.gravity = Gravity.CENTER;
        mEmptyView.setLayoutParams(emptyParams);
        container.addView(mEmptyView);
        mEmptyView.setVisibility(GONE);

        // The list shows this text in place of its rows whenever its adapter is empty; the text
        // starts out hidden until the list decides.
        mQuotationListView.setEmptyView(mEmptyView);
        mQuotationListView.addOnCustomScrollListener(this);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No adapter, an empty adapter or a disabled float hides the bar and returns early, so
        // getItemViewType is never called on a missing or empty adapter.
        if (mAdapter == null || mAdapter.getCount() == 0 || !mEnableFloat) {
            mFloatView.setVisibility(GONE);
            return;
        }

        mFloatView.setVisibility(VISIBLE);
        int type = mAdapter.getItemViewType(firstVisibleItem);
        mFloatTop = 0;
        if (type == 0)
            mFloatTop = 0;

        int nextPos = firstVisibleItem + 1;
        // The push-up applies only when the row after the first visible one has view type 0, and
        // only while the first child's bottom edge sits higher than the bar's height.
        if (nextPos < mAdapter.getCount() && mAdapter.getItemViewType(nextPos) == 0) {
            View firstView = view.getChildAt(0);
            if (firstView != null) {
                int bottom = firstView.getBottom();
                if (bottom < mFloatView.getHeight()) {
                    // Example: with a bar 60px tall and a first child whose bottom is at 40,
                    // mFloatTop = 40 - 60 = -20. The bar is laid out from -20 to 40, so it moves
                    // up as the next row rises.
                    mFloatTop = bottom - mFloatView.getHeight();
                }
            }
        }
        // The label follows the first visible row, so it changes as soon as a row of another
        // market becomes the first visible one.
        mFloatView.setText(mAdapter.getMarketName(firstVisibleItem));
        // The bar is positioned directly with layout() rather than through layout params, so only
        // this method and onLayout decide where it sits.
        mFloatView.layout(mFloatView.getLeft(),
                mFloatTop,
                mFloatView.getRight(),
                mFloatTop + mFloatView.getHeight());

    }

    @Override
    public void onHorizontalScroll(int offset) {
        mTitleView.scrollContentTo(offset);
    }

    @Override
    public void onHorizontalScrollStop() {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The normal layout pass would put the bar back at the top, so the offset last computed in
        // onScroll is applied again here.
        mFloatView.layout(mFloatView.getLeft(),
                mFloatTop,
                mFloatView.getRight(),
                mFloatTop + mFloatView.getHeight());
    }

    public void setAdapter(MyCommodityAdapter adapter) {
        mAdapter = adapter;
        refreshTheme();
        mQuotationListView.setAdapter(adapter);
    }

    public void refreshTheme()
    {
        int style = mSharedUtils.getColorStyle();
        // The rebuild runs only when the stored colour style differs from the current one. It
        // recolours the bar, the empty text, the dividers and the background, and tells the
        // adapter to rebind its rows.
        if (mRHColor == null || mRHColor.style != style)
        {
            mRHColor = new RHColor(style);
            mAdapter.setRhColor(mRHColor);
            mAdapter.notifyDataSetChanged();
            mFloatView.setBackgroundColor(mRHColor.clMarketBackground);
            mFloatView.setTextColor(mRHColor.clMarketName);
            mEmptyView.setTextColor(mRHColor.clCode);
            mQuotationListView.setDivider(new ColorDrawable(mRHColor.clDivider_list));
            mQuotationListView.setDividerHeight(DisplayUtil.dip2px(getContext(), 0.5f));
            setBackgroundColor(mRHColor.clBackGround);
        }
    }

    public RowView getTitleView() {
        return mTitleView;
    }

    public TextView getEmptyView() {
        return mEmptyView;
    }

    /**
     * Like refreshTheme, this uses mAdapter without a check, so it needs setAdapter to have run
     * first.
     */
    public void restoreScrollStatus() {
        mQuotationListView.setSelection(0);
        mTitleView.scrollContentTo(0);
        mQuotationListView.setHorizontalScrollX(0);
        mAdapter.setScrollX(0);
    }

    public void addOnCustomScrollListener(TableListView.OnCustomScrollListener os) {
        mQuotationListView.addOnCustomScrollListener(os);
    }

    public TableListView getQuotationListView() {
        return mQuotationListView;
    }

    public void enableFloatView(boolean enableFloat) {
        this.mEnableFloat = enableFloat;
    }
}
