/*
 * Shows a row of small, non-clickable radio buttons that marks which page is current.
 * initIndicator, either called directly or through the maxIndex constructor, builds one button per
 * page. setCurrentIndex checks one button, and RadioGroup then unchecks the others.
 * mCurrentPosition stays -1 until a valid index is set, and mMaxPosition is written only by the
 * two-argument constructor.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class ViewPagerIndicator extends RadioGroup {
	// 大小
	private static final int DEFAULT_SIZE = 6;
	// 左右
	private static final int DEFAULT_MARGIN = 3;
	private Context mContext;
	/**
	 * -1 means no button has been checked yet.
	 */
	private int mCurrentPosition = -1;
	private int mMaxPosition = 0;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	/**
	 * initIndicator calls made later rebuild the buttons but leave mMaxPosition at this count.
	 */
	public ViewPagerIndicator(Context context, int maxIndex) {
		this(context, null);
		mMaxPosition = maxIndex;
		initIndicator(maxIndex);
	}

	/**
	 * The other two constructors also pass through here, so mContext and horizontal orientation
	 * are always set.
	 */
	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);// 横向摆放
		mContext = context;
	}

	public void initIndicator(int count) {
		// Old buttons are removed first, so repeated calls rebuild rather than append;
		// mCurrentPosition is not reset. A count of zero or less leaves the group empty.
		this.removeAllViews();
		if (count <= 0)
			return;
		for (int i = 0; i < count; i++) {
			RadioButton item = new RadioButton(mContext);
			ColorDrawable transparent = new ColorDrawable(
					android.R.color.transparent);
			transparent.setBounds(0, 0, transparent.getIntrinsicWidth(),
					transparent.getIntrinsicHeight());
			// Each dot is DEFAULT_SIZE dp square with DEFAULT_MARGIN dp on each side, so
			// neighbouring dots sit 3+3 = 6 dp apart.
			LayoutParams params = new LayoutParams(DisplayUtil.dip2px(mContext,
					DEFAULT_SIZE), DisplayUtil.dip2px(mContext, DEFAULT_SIZE));
			params.setMargins(DisplayUtil.dip2px(mContext, DEFAULT_MARGIN), 0,
					DisplayUtil.dip2px(mContext, DEFAULT_MARGIN), 0);
			item.setLayoutParams(params);
			item.setButtonDrawable(R.drawable.np_news_indicator_selector);
			// Taps cannot change the selection; only setCurrentIndex moves it.
			item.setClickable(false);
			this.addView(item);
		}
	}

	public void setCurrentIndex(int index) {
		// An out-of-range index is ignored and keeps the previous selection and mCurrentPosition.
		if (index >= getChildCount() || index < 0)
			return;
		((RadioButton) this.getChildAt(index)).setChecked(true);
		mCurrentPosition = index;
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public int getMaxPosition() {
		return mMaxPosition;
	}

}
