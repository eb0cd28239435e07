/*
 * Builds a title bar from three FrameLayout slots made in the constructor: a left and a right
 * button pinned to the bar's edges, and a title slot centered between them. parseAttr reads the
 * XML attributes once and puts an icon or text into each slot. The public setters later replace or
 * update a slot's first child, so every method treats child 0 as the slot's content. Text colors
 * are kept in fields so that views the setters create later use the last color set. A click
 * listener is accepted only once a slot has content.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gnnt.MEBS.gnntview.R;

/**
 * TitleBar 通用标题栏控件，支持三部分（左按钮、右按钮、中间标题）各单独定义
 * <h1>使用说明</h1><br>
 * 布局中使用参考如下：<br>
 * <pre>
 *      <gnnt.MEBS.Widget.TitleBar
 *         android:id="@+id/title_bar"
 *         android:layout_width="match_parent"
 *         android:layout_height="50dip"
 *         android:background="@drawable/icon_title_details_bg"
 *         app:leftText="返回"
 *         app:leftTextColor="#ffffff"
 *         app:titleText="标题"
 *         app:titleTextColor="#ffffff"
 *         app:rightText="首页"
 *         app:rightTextColor="#ffffff"
 *         app:leftButtonPadding="16dp"
 *         app:rightButton="@drawable/title_refresh" />
 * </pre> <br>
 * 代码设置：<br>
 * <pre>
 *      mTitleBar = (TitleBar) findViewById(R.id.title_bar);
 *      mTitleBar.setOnLeftButtonClickListener(this);
 *      mTitleBar.setTitle("功能测试");
 *      mTitleBar.addTitleView(R.layout.layout_title_bar);
 * </pre>
 */
public class TitleBar extends RelativeLayout {

    private static final String TAG = "TitleBar";

    // 按钮默认和按下状态的背景色
    private static final int COLOR_DEFAULT = 0x00000000;
    /**
     * ARGB colors: fully transparent when idle, and black at alpha 0x20 (32 of 255) when pressed.
     * createClickDrawable uses both.
     */
    private static final int COLOR_PRESSED = 0x20000000;
    // 默认按钮最小宽度
    private static final int BUTTON_MIN_WIDTH = 50;
    // 默认按钮内容间隔
    private static final int BUTTON_PADDING = 5;

    /**
     * Text sizes are in dp and applied with COMPLEX_UNIT_DIP, so they scale with screen density
     * but not with the user's font-size setting.
     */
    private static final int TITLE_TEXT_SIZE = 18;
    private static final int BUTTON_TEXT_SIZE = 14;

    /**
     * Holds the left button's content; child 0 is its icon or text view.
     */
    private FrameLayout mLeftButton;
    /**
     * Color for left text views created later. It comes from the leftTextColor attribute or from
     * setLeftButtonTextColor.
     */
    private int mLeftTextColor;

    private FrameLayout mRightButton;
    private int mRightTextColor;

    /**
     * Holds either a generated title TextView or a view passed to addTitleView.
     */
    private FrameLayout mTitleLayout;
    private int mTitleTextColor;

    /**
     * When built in code, parseAttr returns at once for null attrs. All slots start empty, and the
     * stored text colors keep their field default of 0 until a setter changes them.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 依次初始化相关控件
        int buttonPadding = dip2px(context, BUTTON_PADDING);
        // 左按钮
        mLeftButton = new FrameLayout(context);
        // The ids are needed because the title slot's RIGHT_OF and LEFT_OF rules refer to the
        // buttons by id. Without them the title could not be placed between the buttons.
        mLeftButton.setId(R.id.title_left_button);
        // A minimum width of 50dp (for example 100 px at density 2.0) keeps a short label from
        // shrinking the button below that width.
        mLeftButton.setMinimumWidth(dip2px(context, BUTTON_MIN_WIDTH));
        // parseAttr overwrites this default padding for the left button when attributes are
        // present. The right button always keeps it.
        mLeftButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        LayoutParams leftLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLeftButton.setLayoutParams(leftLP);
        addView(mLeftButton);
        // 右按钮
        mRightButton = new FrameLayout(context);
        mRightButton.setId(R.id.title_right_button);
        mRightButton.setMinimumWidth(dip2px(context, BUTTON_MIN_WIDTH));
        mRightButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        LayoutParams rightLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightButton.setLayoutParams(rightLP);
        addView(mRightButton);
        // 中间标题
        mTitleLayout = new FrameLayout(context);
        // Wrap-content width with CENTER_IN_PARENT centers the title on the whole bar. RIGHT_OF
        // and LEFT_OF limit it to the space between the two buttons.
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLP.addRule(RelativeLayout.RIGHT_OF, mLeftButton.getId());
        titleLP.addRule(RelativeLayout.LEFT_OF, mRightButton.getId());
        titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleLayout.setLayoutParams(titleLP);
        addView(mTitleLayout);

        // 解析自定义属性
        parseAttr(context, attrs);
    }

    /**
     * 解析初始化自定义屬性
     * 
     * @param context
     * @param attrs
     */
    private void parseAttr(Context context, AttributeSet attrs) {
        // Without attributes nothing is filled in, and the left padding set by the constructor
        // stays.
        if (attrs == null) {
            return;
        }

        // 获取自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // All values are read before recycle(), because the TypedArray must not be used after it.
        // Missing colors fall back to black.
        final String leftText = attributes.getString(R.styleable.TitleBar_leftText);
        mLeftTextColor = attributes.getColor(R.styleable.TitleBar_leftTextColor, Color.BLACK);
        final Drawable leftDrawable = attributes.getDrawable(R.styleable.TitleBar_leftButton);
        final String rightText = attributes.getString(R.styleable.TitleBar_rightText);
        mRightTextColor = attributes.getColor(R.styleable.TitleBar_rightTextColor, Color.BLACK);
        final Drawable rightDrawable = attributes.getDrawable(R.styleable.TitleBar_rightButton);
        final String title = attributes.getString(R.styleable.TitleBar_titleText);
        mTitleTextColor = attributes.getColor(R.styleable.TitleBar_titleTextColor, Color.BLACK);
        // leftButtonPadding sets all four sides of the left button only. When absent it falls back
        // to the same 5dp default.
        int buttonPadding = attributes.getDimensionPixelSize(R.styleable.TitleBar_leftButtonPadding,
                dip2px(context, BUTTON_PADDING));
        attributes.recycle();

        // A drawable takes priority: when both leftButton and leftText are given, only the icon is
        // shown.
        if (null != leftDrawable) {
            // 系统属性提供左按钮
            ImageView leftView = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            leftView.setLayoutParams(lp);
            leftView.setImageDrawable(leftDrawable);
            mLeftButton.addView(leftView);
        } else if (!TextUtils.isEmpty(leftText)) {
            // 系统属性提供左按钮提示信息
            TextView leftView = new TextView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            leftView.setText(leftText);
            leftView.setLayoutParams(lp);
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
            leftView.setTextColor(mLeftTextColor);
            mLeftButton.addView(leftView);
        }
        // 重置左按钮padding值
        mLeftButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        // The right slot uses the same rule, icon before text, but its padding is not touched
        // here.
        if (null != rightDrawable) {
            // 系统属性提供右按钮
            ImageView rightView = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rightView.setLayoutParams(lp);
            rightView.setImageDrawable(rightDrawable);
            mRightButton.addView(rightView);
        } else if (!TextUtils.isEmpty(rightText)) {
            // 系统属性提供右按钮提示信息
            TextView rightView = new TextView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            rightView.setLayoutParams(lp);
            rightView.setText(rightText);
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
            rightView.setTextColor(mRightTextColor);
            mRightButton.addView(rightView);
        }

        // The title built from attributes has no single-line or ellipsize setting, unlike the one
        // setTitle creates.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            titleView.setLayoutParams(lp);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
            titleView.setTextColor(mTitleTextColor);
            mTitleLayout.addView(titleView);
        }
    }

    /**
     * 添加标题视图
     * 
     * @param layoutId 标题布局id
     */
    public void addTitleView(int layoutId) {
        // Inflating with mTitleLayout as parent but attachToRoot false turns the layout root's own
        // layout_* values into FrameLayout params without attaching the view. The overload below
        // then keeps those params because getLayoutParams() is non-null.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, mTitleLayout, false);
        addTitleView(view);
    }

    /**
     * 添加标题视图
     * 
     * @param view 标题实例视图
     */
    public void addTitleView(View view) {
        // Any existing title, text or custom, is removed first so the new view becomes child 0. A
        // listener set earlier through setOnTitleClickListener is lost along with the old view.
        if (mTitleLayout.getChildCount() > 0) {
            mTitleLayout.removeAllViews();
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The default params (full width, centered) apply only to views that bring none of their
        // own.
        if (null == view.getLayoutParams()) {
            view.setLayoutParams(lp);
        }
        mTitleLayout.addView(view);
    }

    /**
     * 设置左按钮的点击事件监听器
     * 
     * @param listener 点击监听器
     */
    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        // Content is required first. A listener set before any text or icon exists is dropped with
        // a warning, so call this after the XML attributes, setLeftButton or setLeftButtonText
        // have filled the button.
        if (mLeftButton.getChildCount() == 0) {
            Log.w(TAG, "Left button no content");
            return;
        }

        mLeftButton.setOnClickListener(listener);

        // A null listener, or a background that already exists, leaves the background unchanged.
        // The generated pressed-state drawable is added only while the button has no background.
        if (null != listener && null == mLeftButton.getBackground()) {
            // 如果没有设置背景属性且按钮可点击，提供默认点击状态
            mLeftButton.setBackgroundDrawable(createClickDrawable());
        }
    }

    /**
     * 设置右按钮的点击事件监听器
     * 
     * @param listener 点击监听器
     */
    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        // Same rules as the left button: content must exist, and the pressed background is added
        // only when none is present.
        if (mRightButton.getChildCount() == 0) {
            Log.w(TAG, "Right button no content");
            return;
        }

        mRightButton.setOnClickListener(listener);

        if (null != listener && null == mRightButton.getBackground()) {
            // 如果没有设置背景属性且按钮可点击，提供默认点击状态
            mRightButton.setBackgroundDrawable(createClickDrawable());
        }
    }

    /**
     * 设置标题的点击事件监听器
     * 
     * @param listener 点击监听器
     */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        // The listener goes on the title's child view, not on mTitleLayout. After addTitleView
        // replaces the title, the listener must be set again.
        if (mTitleLayout.getChildCount() == 0) {
            Log.w(TAG, "Left button no content");
            return;
        }

        mTitleLayout.getChildAt(0).setOnClickListener(listener);
    }

    /**
     * 设置标题栏的标题
     * 
     * @param title 标题文本
     */
    public void setTitle(String title) {
        // If child 0 is not a TextView, such as a custom view from addTitleView, this call changes
        // nothing.
        if (mTitleLayout.getChildCount() > 0) {
            View view = mTitleLayout.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setText(title);
            }
        } else {
            TextView titleView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            titleView.setLayoutParams(lp);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
            // Unlike the XML path, titles created here stay on one line and end in an ellipsis
            // when they do not fit between the buttons.
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(mTitleTextColor);
            mTitleLayout.addView(titleView);
        }
    }

    /**
     * 设置标题的颜色
     * 
     * @param color
     */
    public void setTitleTextColor(int color) {
        // Stored first so that a title TextView created later by setTitle also uses this color.
        mTitleTextColor = color;
        if (mTitleLayout.getChildCount() > 0) {
            View view = mTitleLayout.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * 设置左按钮文字
     * 
     * @param text 按钮文字信息
     */
    public void setLeftButtonText(String text) {
        // An existing ImageView stays in place and the text is not shown; only a TextView child is
        // updated.
        if (mLeftButton.getChildCount() > 0) {
            View view = mLeftButton.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        } else {
            TextView leftView = new TextView(getContext());
            // This text view fills the whole button, while the one built in parseAttr wraps its
            // content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            leftView.setText(text);
            leftView.setLayoutParams(lp);
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
            leftView.setTextColor(mLeftTextColor);
            mLeftButton.addView(leftView);
        }
    }

    /**
     * 设置左按钮文字的颜色
     * 
     * @param color
     */
    public void setLeftButtonTextColor(int color) {
        // Also kept for a left TextView created later by setLeftButtonText.
        mLeftTextColor = color;
        if (mLeftButton.getChildCount() > 0) {
            View view = mLeftButton.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * 设置右按钮文字
     * 
     * @param text 按钮文字信息
     */
    public void setRightButtonText(String text) {
        // Same as setLeftButtonText: an ImageView child blocks the text update.
        if (mRightButton.getChildCount() > 0) {
            View view = mRightButton.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        } else {
            TextView rightView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            rightView.setText(text);
            rightView.setLayoutParams(lp);
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BUTTON_TEXT_SIZE);
            rightView.setTextColor(mRightTextColor);
            mRightButton.addView(rightView);
        }
    }

    /**
     * 设置右按钮文字的颜色
     * 
     * @param color
     */
    public void setRightButtonTextColor(int color) {
        mRightTextColor = color;
        if (mRightButton.getChildCount() > 0) {
            View view = mRightButton.getChildAt(0);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * 设置左按钮图标
     * 
     * @param resourceId 资源id
     */
    public void setLeftButton(int resourceId) {
        ImageView iconView = null;

        // An existing ImageView is reused. A text child is removed so the icon replaces it rather
        // than stacking over it.
        if (mLeftButton.getChildCount() > 0) {
            View view = mLeftButton.getChildAt(0);
            if (view instanceof ImageView) {
                iconView = (ImageView) view;
            } else {
                mLeftButton.removeAllViews();
            }
        }

        if (null == iconView) {
            iconView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            iconView.setLayoutParams(lp);
            mLeftButton.addView(iconView);
        }

        // Applied last, so both a reused and a new ImageView get the image.
        iconView.setImageResource(resourceId);
    }

    /**
     * 设置右按钮图标
     * 
     * @param resourceId 资源id
     */
    public void setRightButton(int resourceId) {
        ImageView iconView = null;

        // Mirrors setLeftButton for the right slot.
        if (mRightButton.getChildCount() > 0) {
            View view = mRightButton.getChildAt(0);
            if (view instanceof ImageView) {
                iconView = (ImageView) view;
            } else {
                mRightButton.removeAllViews();
            }
        }

        if (null == iconView) {
            iconView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            iconView.setLayoutParams(lp);
            mRightButton.addView(iconView);
        }

        iconView.setImageResource(resourceId);
    }

    /**
     * 清除左按钮内容，并且不再有点击效果
     */
    public void clearLeftButton() {
        // Afterwards setOnLeftButtonClickListener refuses new listeners until content is added
        // again. Any background it added stays on the button.
        mLeftButton.removeAllViews();
        mLeftButton.setOnClickListener(null);
    }

    /**
     * 清除右按钮内容，并且不再有点击效果
     */
    public void clearRightButton() {
        mRightButton.removeAllViews();
        mRightButton.setOnClickListener(null);
    }

    /**
     * Returns the live container. Views added or removed here directly change what the setters
     * treat as child 0.
     */
    public FrameLayout getLeftButton() {
        return mLeftButton;
    }

    public FrameLayout getRightButton() {
        return mRightButton;
    }

    public FrameLayout getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * 创建点击通用效果
     */
    private android.graphics.drawable.StateListDrawable createClickDrawable() {
        // Order matters: the state list uses the first entry that matches. The empty state set
        // matches everything, so it must come after the pressed entry.
        StateListDrawable drawable = new StateListDrawable();
        ColorDrawable drawablePressed = new ColorDrawable(COLOR_PRESSED);
        ColorDrawable drawableDefault = new ColorDrawable(COLOR_DEFAULT);
        // The pressed color shows only while the button is also enabled; otherwise the transparent
        // default applies.
        drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
                drawablePressed);
        drawable.addState(new int[] {}, drawableDefault);
        return drawable;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8
        // px; 50dp at density 2.0 gives 100 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
