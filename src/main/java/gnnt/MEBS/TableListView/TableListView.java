package gnnt.MEBS.TableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose rows share one horizontal offset. It separates horizontal drags from vertical
 * scrolls and moves every visible RowView's content together. After a drag or fling, it eases to
 * the nearest column start.
 */
public class TableListView extends ListView
{
  private static final int COLUMN_START_SCROLL_DURTAION = 300;
  private GestureDetector mGestureDetector;
  private Scroller mScroller;
  private PointF mDownPoint;
  private ScrollState mScrollState;
  private TouchState mTouchState;
  private List<OnCustomScrollListener> mOnScrollListenerList;
  private OnCustomLayoutChangedListener mOnCustomLayoutChangedListener;
  private TableBaseAdapter mAdapter;
  private int mMaxScrollX;
  private int mCurrentX;
  private RowView mConsultView;
  private GestureDetector.SimpleOnGestureListener onGestureListener = new OnCustomGestureListener();
  // forwards list scroll events to every registered custom listener
  private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
  {
    public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
    {
      if ((TableListView.this.mOnScrollListenerList != null) && (!TableListView.this.mOnScrollListenerList.isEmpty()))
        for (OnCustomScrollListener e : TableListView.this.mOnScrollListenerList)
          e.onScrollStateChanged(paramAbsListView, paramInt);
    }

    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
      if ((TableListView.this.mOnScrollListenerList != null) && (!TableListView.this.mOnScrollListenerList.isEmpty()))
        for (OnCustomScrollListener e : TableListView.this.mOnScrollListenerList)
          e.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
    }
  };

  public TableListView(Context paramContext)
  {
    this(paramContext, null);
  }

  public TableListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
      this.mTouchState = TouchState.NO_TOUCH;
    setScrollingCacheEnabled(false);
    setOnScrollListener(this.onScrollListener);
    // 2 is View.OVER_SCROLL_NEVER.
    setOverScrollMode(2);
    this.mOnScrollListenerList = new ArrayList<OnCustomScrollListener>();
    this.mDownPoint = new PointF();
    this.mScroller = new Scroller(paramContext);
    this.mGestureDetector = new GestureDetector(paramContext, this.onGestureListener);
    this.mGestureDetector.setIsLongpressEnabled(false);
    this.mScrollState = TableListView.ScrollState.STOP;
    this.mMaxScrollX = 0;
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
    	this.mDownPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
        this.mGestureDetector.onTouchEvent(paramMotionEvent);
        super.onTouchEvent(paramMotionEvent);
    	break;
    case MotionEvent.ACTION_UP:
    	this.mGestureDetector.onTouchEvent(paramMotionEvent);
        // Turning the lift into a cancel during a horizontal drag or a running horizontal scroll
        // keeps the list from treating it as an item click.
        if ((this.mScrollState != TableListView.ScrollState.STOP) || (this.mTouchState == TableListView.TouchState.HORIZONTAL))
          paramMotionEvent.setAction(MotionEvent.ACTION_CANCEL);
        // Must be reset before snapping, because callHorizontalScrollStop only notifies listeners
        // when no touch is active.
        this.mTouchState = TableListView.TouchState.NO_TOUCH;
        super.onTouchEvent(paramMotionEvent);
        // A fling snaps once it runs out (from onDraw or computeHorizontalScroll). Any other
        // release snaps here.
        if (this.mScrollState != TableListView.ScrollState.FLING)
          scrollWithColumnStart();
    	
    	break;
    case MotionEvent.ACTION_MOVE:
        // The direction is decided once per gesture, at the first move that is off the down point
        // on both axes. It is horizontal only when there is room to scroll and the x distance is
        // larger.
        if (this.mTouchState == TableListView.TouchState.NO_TOUCH)
        {
          float f1 = paramMotionEvent.getX() - this.mDownPoint.x;
          float f2 = paramMotionEvent.getY() - this.mDownPoint.y;
          if ((f1 != 0.0F) && (f2 != 0.0F))
          {
            if ((this.mMaxScrollX > 0) && (Math.abs(f1) > Math.abs(f2)))
              this.mTouchState = TableListView.TouchState.HORIZONTAL;
            else
              this.mTouchState = TableListView.TouchState.VERTICAL;
          }
        }
        // Horizontal moves go only to the gesture detector, so the list does not also scroll
        // vertically.
        if (this.mTouchState == TableListView.TouchState.HORIZONTAL)
          return this.mGestureDetector.onTouchEvent(paramMotionEvent);
        return super.onTouchEvent(paramMotionEvent);
    case MotionEvent.ACTION_CANCEL:
        this.mGestureDetector.onTouchEvent(paramMotionEvent);
        this.mTouchState = TableListView.TouchState.NO_TOUCH;
        super.onTouchEvent(paramMotionEvent);
        if (this.mScrollState != TableListView.ScrollState.FLING)
          scrollWithColumnStart();
        break;
    default:
    	break;
    }
    return true;
  }

  public boolean performItemClick(View paramView, int paramInt, long paramLong)
  {
    Log.v("View", "itemclick");
    return super.performItemClick(paramView, paramInt, paramLong);
  }

  /**
   * The horizontal animation is driven from drawing. Each frame advances the scroller. Once it
   * finishes, a fling still needs its column snap; otherwise the scroll is reported as stopped.
   */
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if (!this.mScroller.isFinished())
      computeHorizontalScroll();
    else if (this.mScrollState == TableListView.ScrollState.FLING)
      scrollWithColumnStart();
    else
    {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
    }
  }

  /**
   * Advances a FLING or COLUMN_START_SCROLL by one step and schedules another draw. It does
   * nothing in STOP or DRAG.
   */
  public void computeHorizontalScroll()
  {
    if ((this.mScrollState != TableListView.ScrollState.FLING) && (this.mScrollState != TableListView.ScrollState.COLUMN_START_SCROLL))
      return;
    if (this.mScroller.computeScrollOffset())
    {
      scrollChildTo(this.mScroller.getCurrX());
      postInvalidate();
    }
    else if (this.mScrollState == TableListView.ScrollState.FLING)
    {
      scrollWithColumnStart();
    }
    else
    {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
    }
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    measureMaxScrollX();
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    measureMaxScrollX();
    if (this.mOnCustomLayoutChangedListener != null)
      this.mOnCustomLayoutChangedListener.onLayoutChanged();
  }

  /**
   * Takes the range of the first visible RowView that has a positive range. With no children it
   * uses the consult view instead. If every row reports 0, the previous value is kept.
   */
  public void measureMaxScrollX()
  {
    int i = getChildCount();
    for (int j = 0; j < i; j++)
    {
      View localView = getChildAt(j);
      if ((localView == null) || (!(localView instanceof RowView))) {
        continue;
      }
      int k = ((RowView)localView).getMaxScrollX();
      if (k <= 0) {
        continue;
      }
      this.mMaxScrollX = k;
      break;
    }
    if ((i == 0) && (this.mConsultView != null))
      this.mMaxScrollX = this.mConsultView.getMaxScrollX();
  }

  /**
   * Notifies listeners only if the state is not already STOP and no finger is down, so each scroll
   * is reported once.
   */
  private void callHorizontalScrollStop()
  {
    if ((this.mScrollState == TableListView.ScrollState.STOP) || (this.mTouchState != TableListView.TouchState.NO_TOUCH))
      return;
    if (this.mOnScrollListenerList != null)
      for (OnCustomScrollListener e : this.mOnScrollListenerList)
        e.onHorizontalScrollStop();
  }

  /**
   * The adapter offset is stored before listeners are told and visible rows move, so rows bound
   * later match.
   */
  private void scrollChildTo(int paramInt)
  {
    if (this.mAdapter == null)
    {
      Log.w("View", "Adapter is null, can't scroll");
      return;
    }
    this.mCurrentX = paramInt;
    this.mAdapter.setScrollX(paramInt);
    if (this.mOnScrollListenerList != null)
    {
      if (!this.mOnScrollListenerList.isEmpty())
        for (OnCustomScrollListener e : this.mOnScrollListenerList)
          e.onHorizontalScroll(this.mCurrentX);
    }
    int j = getChildCount();
    if (j <= 0)
      return;
    for (int k = 0; k < j; k++)
    {
      View localView = getChildAt(k);
      if ((localView == null) || (!(localView instanceof RowView))) {
        continue;
      }
      ((RowView)localView).scrollContentTo(paramInt);
    }
  }

  /**
   * No snap happens at either end of the range. The target comes from the first visible RowView,
   * or from the consult view when the list is empty. It is clamped to [0, mMaxScrollX] and
   * animated over 300 ms.
   */
  private void scrollWithColumnStart()
  {
    if ((this.mCurrentX == 0) || (this.mCurrentX == this.mMaxScrollX)) {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
      return;
    }
    int i = getChildCount();
    int j = this.mCurrentX;
    for (int m = 0; m < i; m++)
    {
      View localView = getChildAt(m);
      if (!(localView instanceof RowView))
        continue;
      j = ((RowView)localView).measureColumnStartX();
      break;
    }
    if ((i == 0) && (this.mConsultView != null))
      j = this.mConsultView.measureColumnStartX();
    if (j == this.mCurrentX)
    {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
      return;
    }
    int k;
    if (j > this.mMaxScrollX)
      k = this.mMaxScrollX;
    else if (j < 0)
      k = 0;
    else
      k = j;
    this.mScrollState = TableListView.ScrollState.COLUMN_START_SCROLL;
    this.mScroller.startScroll(this.mCurrentX, 0, k - this.mCurrentX, 0, COLUMN_START_SCROLL_DURTAION);
    // Runs the first step now. Later steps come from onDraw through postInvalidate.
    computeHorizontalScroll();
  }

  public void setAdapter(ListAdapter paramListAdapter)
  {
    if (!(paramListAdapter instanceof TableBaseAdapter))
      throw new IllegalArgumentException("adapter must extends TableBaseAdapter");
    setAdapter((TableBaseAdapter)paramListAdapter);
  }

  /**
   * The adapter is kept so each scroll step can hand its offset to rows bound later.
   */
  public void setAdapter(TableBaseAdapter paramTableBaseAdapter)
  {
    super.setAdapter(paramTableBaseAdapter);
    this.mAdapter = paramTableBaseAdapter;
  }

  public void addOnCustomScrollListener(OnCustomScrollListener paramOnCustomScrollListener)
  {
    this.mOnScrollListenerList.add(paramOnCustomScrollListener);
  }

  public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener paramOnCustomLayoutChangedListener)
  {
    this.mOnCustomLayoutChangedListener = paramOnCustomLayoutChangedListener;
  }

  public void setMaxScrollX(int paramInt)
  {
    this.mMaxScrollX = paramInt;
  }

  /**
   * Sets the offset without moving rows or notifying listeners.
   */
  public void setHorizontalScrollX(int paramInt)
  {
    this.mCurrentX = paramInt;
    this.mScrollState = TableListView.ScrollState.STOP;
  }

  public ScrollState getScrollState()
  {
    return this.mScrollState;
  }

  public boolean isHorizontalScrolling()
  {
    return this.mScrollState != TableListView.ScrollState.STOP;
  }

  /**
   * Used for the scroll range and for snapping while the list has no rows.
   */
  public void setConsultView(RowView paramRowView)
  {
    this.mConsultView = paramRowView;
    if (getChildCount() == 0)
      this.mMaxScrollX = paramRowView.getMaxScrollX();
  }

  private enum ScrollState
  {
	    STOP, DRAG, FLING, COLUMN_START_SCROLL;
  }

  private enum TouchState
  {
	    NO_TOUCH, VERTICAL, HORIZONTAL;
  }

  private class OnCustomGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    public boolean onDown(MotionEvent paramMotionEvent)
    {
      // A new touch resets the state to STOP, so ACTION_UP does not cancel a plain tap.
      TableListView.this.mScrollState = TableListView.ScrollState.STOP;
      return true;
    }

    /**
     * distanceX is positive when the finger moves left, so adding it moves the content forward.
     * The result is clamped to [0, mMaxScrollX].
     */
    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
      TableListView.this.mScrollState = TableListView.ScrollState.DRAG;
      int i = (int)(TableListView.this.mCurrentX + paramFloat1);
      if (i > TableListView.this.mMaxScrollX)
        i = TableListView.this.mMaxScrollX;
      else if (i < 0)
        i = 0;
      TableListView.this.scrollChildTo(i);
      return true;
    }

    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
      TableListView.this.mScrollState = TableListView.ScrollState.FLING;
      // The velocity is negated for the same reason. The fling is bounded to [0, mMaxScrollX]
      // horizontally and fixed at 0 vertically.
      TableListView.this.mScroller.fling(TableListView.this.mCurrentX, 0, (int)-paramFloat1, 0, 0, TableListView.this.mMaxScrollX, 0, 0);
      TableListView.this.computeHorizontalScroll();
      return true;
    }
  }

  public static abstract interface OnCustomLayoutChangedListener
  {
    public abstract void onLayoutChanged();
  }

  public static abstract interface OnCustomScrollListener
  {
	
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;

    public abstract void onHorizontalScroll(int paramInt);

    public abstract void onHorizontalScrollStop();

    public abstract void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3);

    public abstract void onScrollStateChanged(AbsListView paramAbsListView, int paramInt);
  }
}
