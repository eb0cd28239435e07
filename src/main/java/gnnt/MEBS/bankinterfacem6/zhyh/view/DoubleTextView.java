/*
 * A FrameLayout that inflates a two-line layout and keeps its top and bottom TextViews. The bottom
 * line can come from the bottomText XML attribute, while the top line is only set from code
 * through setText.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import gnnt.MEBS.bankinterfacem6.zhyh.R;

public class DoubleTextView extends FrameLayout {
	private TextView mTvTop, mTvbtom;
	
	public DoubleTextView(Context context) {
		super(context);
		initView(context);
	}

	public DoubleTextView(Context context, AttributeSet attrs) {
		// Delegates so that the XML path does the inflation and the attribute read in a single
		// constructor.
		this(context, attrs, 0);
	}

	public DoubleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		
		TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.doubleTextView);
		mTvbtom.setText(typeArr.getString(R.styleable.doubleTextView_bottomText));
		typeArr.recycle();
	}

	private void initView(Context context) {
		// Inflated with a null parent, so layout attributes on the layout's root are not applied
		// before addView wraps it.
		View main = LayoutInflater.from(context).inflate(R.layout.m6b_tv_double_text, null);
		mTvTop = (TextView) main.findViewById(R.id.m6b_top_text);
		mTvbtom = (TextView) main.findViewById(R.id.m6b_bottom_text);
		
		addView(main);
	}
	
	public void setText(String top, String bottom){
		mTvTop.setText(top);
		mTvbtom.setText(bottom);
	}
	
	public void setText(String top){
		mTvTop.setText(top);
	}
}
