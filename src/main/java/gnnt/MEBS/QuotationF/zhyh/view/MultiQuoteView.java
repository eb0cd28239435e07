/*
 * Shows a table of quotes as a fixed header row above a list whose columns scroll sideways. The
 * view registers itself as the list's custom scroll listener, so every horizontal list scroll is
 * copied to the header and the columns stay lined up. Theme colours come from the colour style
 * stored in shared preferences.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MultiQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class MultiQuoteView extends LinearLayout implements
        TableListView.OnCustomScrollListener
{
    /**
     * mAdapter is used without a null check by refreshTheme and restoreScrollStatus, so setAdapter
     * must be called before either of them.
     */
    protected MultiQuoteAdapter mAdapter;
    protected RowView mTitleView;
    protected TableListView mQuotationListView;

    protected SharedPreferenceUtils mSharedUtils;
    protected RHColor mRHColor;

    public MultiQuoteView(Context context)
    {
        this(context, null);
    }

    public MultiQuoteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);

        mSharedUtils = new SharedPreferenceUtils(context);
        mTitleView = new RowView(context);
        mTitleView.setContentGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(mTitleView, params);

        mQuotationListView = new TableListView(context);
        // This resource divider only applies until refreshTheme replaces it with the theme's
        // divider colour.
        mQuotationListView.setDivider(context.getResources().getDrawable(
                R.color.hq_divier));
        mQuotationListView.setDividerHeight(DisplayUtil.dip2px(context, 0.5f));
        mQuotationListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mQuotationListView, params);
        mQuotationListView.addOnCustomScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onHorizontalScroll(int x)
    {
        // The header content is scrolled to the same x offset as the list rows, which keeps the
        // title columns over their data.
        mTitleView.scrollContentTo(x);
    }

    @Override
    public void onHorizontalScrollStop()
    {

    }

    public void restoreScrollStatus()
    {
        // Resets both axes. The list jumps to its first row, and the header, the list and the
        // adapter's stored x offset all return to 0 together, so newly bound rows do not come up
        // at an old offset.
        mQuotationListView.setSelection(0);
        mTitleView.scrollContentTo(0);
        mQuotationListView.setHorizontalScrollX(0);
        mAdapter.setScrollX(0);
    }

    public void setAdapter(MultiQuoteAdapter adapter)
    {
        mAdapter = adapter;
        // The theme is applied before the adapter is attached, so the first rows are bound with
        // the current colours.
        refreshTheme();
        mQuotationListView.setAdapter(adapter);
    }

    public void refreshTheme()
    {
        int style = mSharedUtils.getColorStyle();
        // The colour object is rebuilt only when there is none yet or the stored style has
        // changed; calling this with an unchanged style does nothing.
        if (mRHColor == null || mRHColor.style != style)
        {
            mRHColor = new RHColor(style);
            mAdapter.setRhColor(mRHColor);
            mAdapter.notifyDataSetChanged();
            mQuotationListView.setDivider(new ColorDrawable(mRHColor.clDivider_list));
            mQuotationListView.setDividerHeight(DisplayUtil.dip2px(getContext(), 0.5f));
            setBackgroundColor(mRHColor.clBackGround);
        }
    }

    public TableListView getQuotationListView()
    {
        return mQuotationListView;
    }

    public RowView getTitleView()
    {
        return mTitleView;
    }

    public void addOnCustomScrollListener(TableListView.OnCustomScrollListener os)
    {
        mQuotationListView.addOnCustomScrollListener(os);
    }
}
