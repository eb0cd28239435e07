/*
 * Draws a vertical wheel of strings in fixed-height rows, where the row under the centre line is
 * the selection. Touch moves the view's own scroll offset: the GestureDetector drags or flings
 * within bounds set by measureScrollY. On release, or when a fling ends, a Scroller animation
 * snaps the nearest row onto the centre line and the listener is told the position. onDraw paints
 * only the visible rows, enlarges text near the centre, ellipsizes text that is too wide, and
 * overlays masks and two divider lines around the centre row. mScrollState tells computeScroll
 * what a finished animation should lead to.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class StringPicker extends View {

  /**
   * computeScroll ignores STOP and DRAG. FLING chains into a snap once the scroller stops, and
   * COLUMN_START_SCROLL is the snap animation itself, which returns to STOP.
   */
  private enum ScrollState {
    STOP,
    DRAG,
    FLING,
    COLUMN_START_SCROLL /* 列自动滑动 */
  }

  /**
   * The size constants below are passed through WidgetUtils.dip2px before use.
   */
  private static final int MIN_WIDTH = 100;
  private static final int DEFAULT_ITEM_HEIGHT = 40;
  private static final int DEFAULT_INDICATOR_COLOR = 0xFFEEEEEE;
  private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
  /*最大展示条目数*/
  private static final int DEFAULT_DISPLAY_COUNT = 5;
  private static final int DEFAULT_SELECTOR_STROKE_WIDTH = 1;
  private static final float DEFAULT_TEXT_SIZE = 13.0f;
  private static final float DEFAULT_SELECTION_TEXT_SIZE = 15.0f;
  private static final int MASK_LAYER_START_COLOR = 0x80ffffff;
  private static final int SELECTION_SCROLL_DURATION = 300; /*动画时长*/
  private static final int TEXT_PADDING = 5;
  private GestureDetector mGestureDetector;

  /*最大展示条目数*/
  private int mDisplayCount = DEFAULT_DISPLAY_COUNT;

  /**
   * Offset of the centre line from the view top, set in onMeasure to half the measured height.
   */
  private int mCenterY;

  private float mTextSize;

  private float mSelectionTextSize;

  private int mTextPadding;

  /** 条目高 */
  private int mItemHeight;

  /**
   * The scroll bounds put the first row (min) or the last row (max) on the centre line.
   */
  private int mMinScrollY;

  private int mMaxScrollY;

  /**
   * -1 means nothing is selected yet, and getSelectionString returns an empty string for it.
   */
  private int mPosition = -1;

  private boolean isShowMask = true;

  private ScrollState mScrollState = ScrollState.STOP;
  /*展示的字符串列表*/
  private String[] mDisplayStrings = null;
  private final Paint mIndicatorPaint;
  private final Paint mTextPaint;
  private final Paint mMaskPaint;

  private Context mContext;
  private PointF mDownPoint;
  private Scroller mScroller;
  private OnSelectChangedListener onSelectChangedListener;

  /*处理基础单击/双击/长按事件，手势事件*/
  private GestureDetector.SimpleOnGestureListener onGestureListener =
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
          // Touching down switches to STOP, so computeScroll stops applying a running fling or
          // snap.
          mScrollState = ScrollState.STOP;
          return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
          mScrollState = ScrollState.DRAG;
          // distanceY is the previous y minus the current y, so moving the finger up raises the
          // offset and scrolls the rows up, clamped to the bounds.
          int scrollY = (int) (getScrollY() + distanceY);
          if (scrollY > mMaxScrollY) {
            scrollY = mMaxScrollY;
          } else if (scrollY < mMinScrollY) {
            scrollY = mMinScrollY;
          }
          scrollTo(0, scrollY);
          return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          mScrollState = ScrollState.FLING;
          // Velocity is negated because the offset grows as the finger moves up, and it is halved
          // to damp the fling. The scroller keeps the fling within the scroll bounds.
          mScroller.fling(
              0,
              getScrollY(),
              0,
              (int) (-velocityY) / 2,
              0,
              0,
              mMinScrollY,
              mMaxScrollY);
          // This drives the first step. Later steps come from the postInvalidate in computeScroll.
          computeScroll();
          return true;
        }
      };

  public StringPicker(Context context) {
    this(context, null);
  }

  public StringPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.WHITE);
    mContext = context;
    mItemHeight = WidgetUtils.dip2px(context, DEFAULT_ITEM_HEIGHT);
    mTextSize = WidgetUtils.dip2px(context, DEFAULT_TEXT_SIZE);
    mSelectionTextSize = WidgetUtils.dip2px(context, DEFAULT_SELECTION_TEXT_SIZE);
    mTextPadding = WidgetUtils.dip2px(context, TEXT_PADDING);
    mIndicatorPaint = new Paint();
    mIndicatorPaint.setColor(DEFAULT_INDICATOR_COLOR);
    mIndicatorPaint.setStrokeWidth(WidgetUtils.dip2px(context, DEFAULT_SELECTOR_STROKE_WIDTH));
    mTextPaint = new Paint();
    mTextPaint.setColor(DEFAULT_TEXT_COLOR);
    mTextPaint.setTextSize(mTextSize);
    mTextPaint.setAntiAlias(true);

    mMaskPaint = new Paint();
    mMaskPaint.setColor(MASK_LAYER_START_COLOR);
    mMaskPaint.setStyle(Paint.Style.FILL);

    mDownPoint = new PointF();
    mScroller = new Scroller(context);
    mGestureDetector = new GestureDetector(context, onGestureListener);
    mScrollState = ScrollState.STOP;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Without strings, the default measurement stands and mCenterY keeps its previous value, which
    // is initially 0.
    if (mDisplayStrings == null) {
      return;
    }
    // With strings set, the height is mDisplayCount rows (for example 5 × 40dp). The width keeps
    // the parent's measurement but is raised to at least 100dp.
    int height = mItemHeight * mDisplayCount; /*展示N个条目的高度*/
    int width = getMeasuredWidth();
    int miniWidth = WidgetUtils.dip2px(mContext, MIN_WIDTH);
    if (width < miniWidth) {
      width = miniWidth;
    }
    setMeasuredDimension(width, height);
    mCenterY = height / 2; /*中线高度*/
    measureScrollY();
  }

  /**
   * Requires mDisplayStrings to be non-null. Example: with 40px rows and mCenterY 100, min is
   * -100+20 = -80, which puts row 0's centre (20) on the line; with 10 strings, max is 400-100-20
   * = 280, which puts row 9's centre (380) there.
   */
  protected void measureScrollY() {
    /*最少滑动的位移是从中线滑到第一条*/
    mMinScrollY = -mCenterY + mItemHeight / 2;
    /*滑动的最大位移是展示的列表字符串总高度-中线高度-从最后一条滑到中线的距离*/
    int size = mDisplayStrings.length;
    mMaxScrollY = size * mItemHeight - mCenterY - mItemHeight / 2;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Re-centres the stored selection without animation after each layout, since measuring may
    // have changed mCenterY.
    setSelectionPosition(mPosition, false);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mDisplayStrings == null || mDisplayStrings.length == 0) return;

    int scrollY = getScrollY();
    // Only rows from the one at the top edge through one row past the bottom edge are drawn,
    // clamped to the array. The canvas already carries the scroll offset, so each row draws at
    // content position j × mItemHeight.
    int range = scrollY / mItemHeight;
    float textSize;
    int length = scrollY + getHeight();
    int tmp = length;
    int rangeMax =
        (tmp + mItemHeight) / mItemHeight; /*计算的结束条目*/
    if (range < 0) {
      range = 0;
    }
    if (rangeMax > mDisplayStrings.length) {
      rangeMax = mDisplayStrings.length;
    }

    for (int j = range; j < rangeMax; j++) {
      float max = 0;
      // Baseline of row j: its top plus half of (row height + text size), which roughly centres
      // the text vertically.
      max = mItemHeight * j + (mItemHeight + mTextSize) / 2;
      String displayString = mDisplayStrings[j];
      if (TextUtils.isEmpty(displayString)) {
        continue;
      }
      textSize = mTextSize;
      float texty = (int) (max - textSize / 2);
      // Distance from the text's midpoint to the centre line. At 0 the size is mSelectionTextSize,
      // at a full row or more it is mTextSize, and halfway gives their average.
      float abs = Math.abs(texty - getScrollY() - mCenterY);
      if (abs < mItemHeight) {
        textSize = mSelectionTextSize - (mSelectionTextSize - mTextSize) * (abs / mItemHeight);
      }
      mTextPaint.setTextSize(textSize);
      float measureText = mTextPaint.measureText(displayString);

      float maxWidth = getWidth() - mTextPadding * 2;
      // Drops characters until the prefix fits, drops one more to make room for the ellipsis, and
      // keeps at least one character.
      if (measureText > maxWidth) {
        // 加判断小于1的情况，否则截取会报错
        int textlength = displayString.length() - 1;
        while (mTextPaint.measureText(displayString, 0, textlength) > maxWidth) {
          textlength--;
        }
        textlength--;
        textlength = Math.max(textlength, 1);
        displayString =
            displayString.substring(0, textlength) + "\u2026";
        // Counting the text as full width makes the truncated text start at mTextPadding.
        measureText = maxWidth;
      }
      // Left edge that centres the text horizontally.
      float textWith = (getWidth() - measureText) / 2;
      canvas.drawText(displayString, textWith, max, mTextPaint); /*将展示的字符串打印到画布上*/
    }

    if (isShowMask) {
      // Masks cover the areas above and below the centre row. scrollY is added so they stay fixed
      // on screen while the content scrolls.
      canvas.drawRect(
          0, 0 + scrollY, getRight(), mCenterY - mItemHeight / 2f + scrollY, mMaskPaint);
      canvas.drawRect(
          0, mCenterY + mItemHeight / 2f + scrollY, getRight(), getBottom() + scrollY, mMaskPaint);
    }

    // The two divider lines bound the selection row at the centre.
    float y = mCenterY - mItemHeight / 2 + scrollY;
    float y2 = mCenterY + mItemHeight / 2 + scrollY;
    canvas.drawLine(0, y, getRight(), y, mIndicatorPaint); /*画水平线*/
    canvas.drawLine(0, y2, getRight(), y2, mIndicatorPaint); /*画水平线*/
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    performClick();
    // The detector runs first, so onDown and onFling set mScrollState before the UP check below.
    mGestureDetector.onTouchEvent(event);
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mDownPoint.set(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_UP:
        // After a fling, computeScroll snaps once the scroller stops, so UP leaves it alone.
        if (mScrollState == ScrollState.FLING) {
          break;
        }
        setSelectionPosition(getSelectionPositionByScrollY(), true);
        break;
      case MotionEvent.ACTION_CANCEL:
        // CANCEL snaps whatever the current state is.
        setSelectionPosition(getSelectionPositionByScrollY(), true);
        break;
      default:
        break;
    }
    // Consuming every event keeps the whole gesture coming to this view.
    return true;
  }

  @Override
  public void computeScroll() {
    // Each unfinished step applies the scroller's position and posts another redraw. When a fling
    // finishes, a snap animation starts (state COLUMN_START_SCROLL); when that snap finishes, the
    // state returns to STOP.
    if (mScrollState == ScrollState.FLING || mScrollState == ScrollState.COLUMN_START_SCROLL) {
      if (mScroller.computeScrollOffset()) {
        scrollTo(0, mScroller.getCurrY());
        postInvalidate();
      } else {
        if (mScrollState == ScrollState.FLING) {
          setSelectionPosition(getSelectionPositionByScrollY(), true);
        } else {
          mScrollState = ScrollState.STOP;
        }
      }
    }
  }

  private int getSelectionPositionByScrollY() {
    // Index of the row under the centre line: for example, (280 + 100) / 40 = row 9.
    return (getScrollY() + mCenterY) / mItemHeight;
  }

  /**
   * Ignores null or empty lists and positions past the end. The scroll delta runs from the current
   * offset to the one that centres the row: with 40px rows and mCenterY 100, row 3 needs offset
   * 120-100+20 = 40.
   */
  public void setSelectionPosition(int selectionPosition, boolean smooth) {
    if (mDisplayStrings == null
        || mDisplayStrings.length == 0
        || selectionPosition >= mDisplayStrings.length) {
      return;
    }
    mPosition = selectionPosition;
    mScrollState = ScrollState.COLUMN_START_SCROLL;
    int scrollY = mPosition * mItemHeight - mCenterY + mItemHeight / 2 - getScrollY();
    int duration = smooth ? SELECTION_SCROLL_DURATION : 0;
    // With a duration of 0, the first computeScroll call jumps straight to the target.
    mScroller.startScroll(0, getScrollY(), 0, scrollY, duration); /*开启滚动*/
    computeScroll();
    // The listener fires on every accepted call, including layout passes and list changes, and
    // also when the position is unchanged.
    if (onSelectChangedListener != null) {
      onSelectChangedListener.onSelectChanged(mPosition);
    }
  }

  public void setDisplayString(final String[] displayStrings) {
    setDisplayString(displayStrings, 0);
  }

  /**
   * measureScrollY uses the current mCenterY, which is 0 before the first measure; onMeasure
   * recomputes the bounds later.
   */
  public void setDisplayString(final String[] displayStrings, int position) {
    mDisplayStrings = displayStrings;
    measureScrollY();
    setSelectionPosition(position, false);
    postInvalidate();
  }

  public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
    this.onSelectChangedListener = onSelectChangedListener;
  }

  /**
   * Only stores the value, so it takes effect at the next measure.
   */
  public void setDisplayCount(int displayCount) {
    mDisplayCount = displayCount;
  }

  public int getSelectionPosition() {
    return mPosition;
  }

  public String getSelectionString() {
    // Returns an empty string when nothing is selected or the position lies outside the list.
    if (mDisplayStrings == null || mPosition < 0 || mPosition >= mDisplayStrings.length) {
      return "";
    }
    return mDisplayStrings[mPosition];
  }

  public interface OnSelectChangedListener {
    void onSelectChanged(int position);
  }
}
