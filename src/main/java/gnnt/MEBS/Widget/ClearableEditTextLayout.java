/*
 * Wraps an EditText in a FrameLayout and adds a clear button at its right edge that empties the
 * field when tapped. Attributes read in the constructor give the target EditText id, the button
 * size and the button drawable. After inflation, the EditText is looked up and the button is
 * added. The button is visible only while the field has text, has focus and is enabled, and a
 * focus listener and a text watcher re-check those three conditions on each change.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import gnnt.MEBS.gnntview.R;

public class ClearableEditTextLayout extends FrameLayout {

  private int mButtonWidth;
  private int mButtonHeight;
  private int mClearDrawable;
  private int mEditID;
  private EditText mEditText;
  private ImageButton mClearButton;

  public ClearableEditTextLayout(Context context) {
    this(context, null);
  }

  public ClearableEditTextLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClearableEditTextLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    parseAttr(context, attrs);
  }

  private void parseAttr(Context context, AttributeSet attrs) {
    // Without attributes, all four fields stay 0, so the fallback search for the first EditText
    // runs and the button gets a zero-size layout.
    if (attrs == null) return;
    TypedArray ta =
        context.obtainStyledAttributes(attrs, R.styleable.ClearableEditTextLayout);
    // -1 marks that no id was given, and initView then falls back to the first EditText child.
    mEditID = ta.getResourceId(R.styleable.ClearableEditTextLayout_editId, -1);
    // Width and height each default to 30dp when their attribute is absent.
    mButtonWidth =
        ta.getDimensionPixelSize(
            R.styleable.ClearableEditTextLayout_buttonWidth,
            WidgetUtils.dip2px(context, 30));
    mButtonHeight =
        ta.getDimensionPixelOffset(
            R.styleable.ClearableEditTextLayout_buttonHeight,
            WidgetUtils.dip2px(context, 30));
    mClearDrawable =
        ta.getResourceId(
            R.styleable.ClearableEditTextLayout_clearButton, R.drawable.ic_clear_edit);
    ta.recycle();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Children declared in XML exist only after inflation, so the lookup and the button creation
    // wait until here.
    initView();
  }

  private void initView() {
    // findViewById searches this layout and its descendants. If the id is not found, the child
    // scan below still runs.
    if (mEditID > 0) {
      mEditText = (EditText) findViewById(mEditID);
    }
    if (mEditText == null) {
      // 查找第一个EditText
      for (int i = 0; i < getChildCount(); i++) {
        View view = getChildAt(i);
        if (view instanceof EditText) {
          mEditText = (EditText) view;
          break;
        }
      }
    }
    mClearButton = new ImageButton(getContext());
    LayoutParams lp = new LayoutParams(mButtonWidth, mButtonHeight);
    lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    mClearButton.setImageResource(mClearDrawable);
    mClearButton.setBackgroundColor(Color.TRANSPARENT);
    // The button is added after the existing children, so it is drawn over the EditText,
    // right-aligned and vertically centred.
    addView(mClearButton, lp);
    mClearButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mEditText != null) mEditText.setText("");
          }
        });

    if (mEditText != null) {
      mEditText.addTextChangedListener(onTextChangedListener);
      // A View holds a single focus listener, so this replaces any focus listener set on the
      // EditText earlier.
      mEditText.setOnFocusChangeListener(onFocusChangeListener);
      if (TextUtils.isEmpty(mEditText.getText())
          || !mEditText.isFocused()
          || !mEditText.isEnabled()) {
        mClearButton.setVisibility(View.INVISIBLE);
      } else {
        mClearButton.setVisibility(View.VISIBLE);
      }
    } else {
      mClearButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * This listener is attached only when an EditText was found, so mEditText is non-null whenever
   * it runs.
   */
  OnFocusChangeListener onFocusChangeListener =
      new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (!hasFocus
              || TextUtils.isEmpty(mEditText.getText())
              || !mEditText.isEnabled()) {
            mClearButton.setVisibility(View.INVISIBLE);
          } else {
            mClearButton.setVisibility(View.VISIBLE);
          }
        }
      };
  TextWatcher onTextChangedListener =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
          // This applies the same rule as initView. INVISIBLE keeps the button's space in the
          // layout instead of removing it.
          if (TextUtils.isEmpty(s) || !mEditText.isFocused() || !mEditText.isEnabled()) {
            mClearButton.setVisibility(View.INVISIBLE);
          } else {
            mClearButton.setVisibility(View.VISIBLE);
          }
        }
      };
}
