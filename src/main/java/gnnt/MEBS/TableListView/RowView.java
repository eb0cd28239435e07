/*
 * Lays out one table row horizontally: a fixed-width head block that stacks a name above a smaller
 * gray ID, followed by a strip of single-line column cells. The cells sit in an inner layout that
 * is scrolled sideways as a whole, so the head stays put while the columns move. onMeasure derives
 * the column width so that three columns fill the space beside the head. The maximum scroll is
 * recomputed there and again in setColumnCount. measureColumnStartX turns the strip's current
 * scroll into the nearest column boundary, which the list uses for snapping.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.Widget.WidgetUtils;

public class RowView extends LinearLayout {

	/**
	 * Gravity applied to each column cell; it is kept so that cells created later by
	 * setColumnCount match the existing ones.
	 */
	private int mGravity;
	private int mHeadGravity;

	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

	private static final int DEFAULT_HEAD_WIDTH = 100;

	private static final int DEFAULT_PADDING = 2;

	private static final int DEFAULT_SCREEN_COLUMN_COUNT = 3;

	private static final int DEFAULT_HORIZONTAL_SPACING = 10;

	private static final int DEFAULT_CONTENT_TEXT_SIZE = 14;

	private static final int DEFAULT_NAME_TEXT_SIZE = 14;

	private static final int DEFAULT_ID_TEXT_SIZE = 11;

	private AdjustSizeTextView mTvName;

	private TextView mTvID;

	private LinearLayout mLinearHead;

	private LinearLayout mLinearContent;

	/**
	 * Largest horizontal offset of the content strip, in pixels; it is zero when the row has three
	 * or fewer columns.
	 */
	private int mMaxScrollX;

	private int mHorizontalSpacing;

	private int mHeadWidth;

	/**
	 * Number of columns the caller asked for; setColumnText rejects any index outside this count.
	 */
	private int mColumnCount;

	/**
	 * Pixel width of one column from the last measure pass; it is zero until the first pass.
	 */
	private int mColumnWidth;

	private int mTextSize;

	private int mNameSize;

	private int mIDSize;

	public RowView(Context context) {
		this(context, null);
	}

	public RowView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);
		// Only vertical padding is set here, because the head and the strip each supply their own
		// left margin.
		int padding = TableListUtils.dip2px(context, DEFAULT_PADDING);
		this.setPadding(0, padding, 0, padding);

		mHeadWidth = TableListUtils.dip2px(context, DEFAULT_HEAD_WIDTH);
		mHorizontalSpacing = TableListUtils.dip2px(context, DEFAULT_HORIZONTAL_SPACING);

		mColumnCount = 0;
		mMaxScrollX = 0;
		mTextSize = DEFAULT_CONTENT_TEXT_SIZE;

		mNameSize = DEFAULT_NAME_TEXT_SIZE;
		mIDSize = DEFAULT_ID_TEXT_SIZE;

		initView(context);
		mHeadGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		mGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	}

	/**
	 * Builds the two children in order, with the head first at index 0 and the content strip
	 * second; only the strip is scrolled later.
	 */
	private void initView(Context context) {
		this.setGravity(Gravity.CENTER_VERTICAL);

		// head part
		mLinearHead = new LinearLayout(context);
		mLinearHead.setOrientation(LinearLayout.VERTICAL);
		mLinearHead.setGravity(mHeadGravity);
		mLinearHead.setPadding(0, WidgetUtils.dip2px(context, 4), 0, WidgetUtils.dip2px(context, 4));

		mTvName = new AdjustSizeTextView(context);
		mTvName.setMaxTextSize(WidgetUtils.dip2px(context, mNameSize));
		mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mNameSize);
		mTvName.setGravity(mHeadGravity);
		mTvName.setSingleLine(true);
		mTvName.setEllipsize(TruncateAt.END);

		mTvID = new TextView(context);
		mTvID.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mIDSize);
		mTvID.setGravity(mHeadGravity);
		mTvID.setTextColor(Color.GRAY);
		mLinearHead.addView(mTvName, 0);
		mLinearHead.addView(mTvID, 1);

		// The head keeps a fixed width, which onMeasure subtracts before dividing the rest of the
		// row among the columns.
		LayoutParams layoutParams = new LayoutParams(mHeadWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = mHorizontalSpacing;
		this.addView(mLinearHead, layoutParams);

		// content part
		mLinearContent = new LinearLayout(context);
		mLinearContent.setGravity(Gravity.CENTER_VERTICAL);

		// Width wraps the content, so the strip can grow wider than the row and be scrolled.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = mHorizontalSpacing;
		this.addView(mLinearContent, layoutParams);
	}

	/**
	 * With a 1080 px row, a 300 px head and 30 px spacing, each column is (1080 - 300 - 150) / 3 =
	 * 210 px. Every cell then gets that width and a spacing-sized right margin before the normal
	 * measure pass runs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 计算每列的宽度 = (table宽度 - nameView宽度 - 每列之间的空格宽度) / 每屏显示列数
		mColumnWidth = (MeasureSpec.getSize(widthMeasureSpec) - mHeadWidth - mHorizontalSpacing * 5)
				/ DEFAULT_SCREEN_COLUMN_COUNT;

		// Done before the children are measured, because the maximum depends only on the column
		// count and the new width.
		onMeasureMaxScrollX(mColumnCount, mColumnWidth);

		LinearLayout.LayoutParams params;
		for (int i = 0, childCount = mLinearContent.getChildCount(); i < childCount; i++) {
			params = (LinearLayout.LayoutParams) mLinearContent.getChildAt(i).getLayoutParams();
			params.width = mColumnWidth;
			params.rightMargin = mHorizontalSpacing;
			params.height = LayoutParams.MATCH_PARENT;
			mLinearContent.getChildAt(i).setLayoutParams(params);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Scrolling stops once the last three columns are in view. With 5 columns of 210 px and 30 px
	 * spacing, the maximum is (5 - 3) * 240 = 480. Fewer than three columns would give a negative
	 * value, which is clamped to zero.
	 */
	private void onMeasureMaxScrollX(int columnCount, int columnWidth) {
		mMaxScrollX = (columnCount - DEFAULT_SCREEN_COLUMN_COUNT) * (columnWidth + mHorizontalSpacing);
		if (mMaxScrollX < 0) {
			mMaxScrollX = 0;
		}
	}

	/**
	 * Rounds the strip's offset to a column boundary, using a 240 px step and 210 px columns. At x
	 * = 300 the offset is 60 px into column 1, which is not past half of 210, so it returns 240.
	 * At x = 360 it is 120 px in, so it moves on to 480. The result is capped at the maximum
	 * scroll.
	 */
	public int measureColumnStartX() {
		int x = mLinearContent.getScrollX();
		if (x < mMaxScrollX) {
			int column = x / (mColumnWidth + mHorizontalSpacing);
			int startX = column * (mColumnWidth + mHorizontalSpacing);
			if (x - startX > mColumnWidth / 2) {
				startX += mColumnWidth + mHorizontalSpacing;
			}

			return startX <= mMaxScrollX ? startX : mMaxScrollX;
		} else {
			return mMaxScrollX;
		}
	}

	/**
	 * Only the content strip moves; the head stays fixed.
	 */
	public void scrollContentTo(int x) {
		mLinearContent.scrollTo(x, 0);
	}

	/**
	 * Negative counts become zero. Cells are added or removed at the end, so existing cells keep
	 * their text. The maximum is then recomputed with the last measured width.
	 */
	public void setColumnCount(int count) {
		this.mColumnCount = count >= 0 ? count : 0;

		int childCount = mLinearContent.getChildCount();
		if (mColumnCount == childCount) {
			return;
		} else if (mColumnCount > childCount) {
			while (childCount < mColumnCount) {
				// New cells take the current gravity and text size, so they match cells configured
				// earlier.
				TextView tv = new TextView(getContext());
				tv.setGravity(mGravity);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
				tv.setSingleLine(true);
				tv.setEllipsize(TruncateAt.END);
				mLinearContent.addView(tv);
				childCount++;
			}
		} else if (mColumnCount < childCount) {
			for (int i = childCount - 1; i >= mColumnCount; i--) {
				mLinearContent.removeViewAt(i);
			}
		}
		onMeasureMaxScrollX(mColumnCount, mColumnWidth);
	}

	public void setColumnText(int column, String text) {
		setColumnText(column, text, DEFAULT_TEXT_COLOR);
	}

	/**
	 * Indices outside the column count are ignored rather than throwing.
	 */
	public void setColumnText(int column, String text, int color) {
		if (column < 0 || column >= mColumnCount) {
			return;
		}
		TextView tv = (TextView) mLinearContent.getChildAt(column);
		if (tv != null) {
			tv.setText(text);
			tv.setTextColor(color);
		}
	}

	/**
	 * There is no range check here; ViewGroup.getChildAt returns null for an index outside its
	 * children.
	 */
	public TextView getColumnTextView(int column) {
		return (TextView) mLinearContent.getChildAt(column);
	}

	public AdjustSizeTextView getNameView() {
		return mTvName;
	}

	/**
	 * An empty or null ID hides the ID line with GONE, leaving the name alone in the head.
	 */
	public void setHeadText(String name, String id) {
		mTvName.setText(name);

		if (TextUtils.isEmpty(id)) {
			mTvID.setVisibility(View.GONE);
		} else {
			mTvID.setText(id);
			mTvID.setVisibility(View.VISIBLE);
		}
	}

	public void setNameColor(int color) {
		mTvName.setTextColor(color);
	}

	public void setIdColor(int color) {
		mTvID.setTextColor(color);
	}

	/**
	 * The gravity is stored as well as applied, so cells added later use the same value.
	 */
	public void setContentGravity(int gravity) {
		mGravity = gravity;

		int count = mLinearContent.getChildCount();
		for (int i = 0; i < count; i++) {
			((TextView) mLinearContent.getChildAt(i)).setGravity(mGravity);
		}
	}

	public int getMaxScrollX() {
		return mMaxScrollX;
	}

	/**
	 * Only existing cells change here; cells added afterwards read the stored size.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;

		if (mLinearContent.getChildCount() > 0) {
			for (int i = 0; i < mLinearContent.getChildCount(); i++) {
				View view = mLinearContent.getChildAt(i);
				if (view instanceof TextView) {
					((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
				}
			}
		}
	}

	// 设置名称文字大小
	public void setNameSize(int size) {
		// The auto-size view takes its upper bound in pixels but its text size in dip, so both
		// must be updated together.
		mNameSize = size;
		mTvName.setMaxTextSize(WidgetUtils.dip2px(getContext(), mNameSize));
		mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mNameSize);
	}

	// 设置代码文字大小
	public void setIDSize(int size) {
		// Unlike the name, the ID line is a plain TextView with no size bound to update.
		mIDSize = size;
		mTvID.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mIDSize);
	}
}
