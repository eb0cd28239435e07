/*
 * Shows a list whose rows are RowViews and scrolls all of their column strips sideways together.
 * On the first move of each gesture, onTouchEvent decides its direction. Horizontal gestures go to
 * a GestureDetector, which drags the rows directly or starts a fling on the Scroller.
 * scrollChildTo pushes each offset to the adapter, the custom listeners and the visible rows. When
 * a release or fling ends, scrollWithColumnStart animates to the nearest column boundary, and
 * onDraw with postInvalidate steps the animation frame by frame. The horizontal limit comes from
 * the first row with a positive maximum, or from the consult row when the list is empty.
 */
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

public class TableListView extends ListView
{
  /**
   * Length in milliseconds of the snap animation that settles on a column boundary.
   */
  private static final int COLUMN_START_SCROLL_DURTAION = 300;
  private GestureDetector mGestureDetector;
  private Scroller mScroller;
  /**
   * Point where the current gesture went down, used to pick the gesture's direction on the first
   * move.
   */
  private PointF mDownPoint;
  private ScrollState mScrollState;
  private TouchState mTouchState;
  private List<OnCustomScrollListener> mOnScrollListenerList;
  private OnCustomLayoutChangedListener mOnCustomLayoutChangedListener;
  private TableBaseAdapter mAdapter;
  /**
   * Horizontal limit shared by all rows, copied from a row's own maximum.
   */
  private int mMaxScrollX;
  /**
   * Last horizontal offset pushed to the rows; drags and flings start from this value.
   */
  private int mCurrentX;
  /**
   * Row used to supply the maximum scroll and the snap target when the list has no child views.
   */
  private RowView mConsultView;
  private GestureDetector.SimpleOnGestureListener onGestureListener = new OnCustomGestureListener();
  // forwards list scroll events to every registered custom listener
  private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener()
  {
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
      if ((TableListView.this.mOnScrollListenerList != null) && (!TableListView.this.mOnScrollListenerList.isEmpty()))
        for (OnCustomScrollListener e : TableListView.this.mOnScrollListenerList)
          e.onScrollStateChanged(view, scrollState);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
      if ((TableListView.this.mOnScrollListenerList != null) && (!TableListView.this.mOnScrollListenerList.isEmpty()))
        for (OnCustomScrollListener e : TableListView.this.mOnScrollListenerList)
          e.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  };

  public TableListView(Context context)
  {
    this(context, null);
  }

  public TableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // On earlier versions the touch state stays null until the first up or cancel event.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
      this.mTouchState = TouchState.NO_TOUCH;
    setScrollingCacheEnabled(false);
    // The list registers its own listener and forwards events from it, so callers add listeners
    // through addOnCustomScrollListener instead of replacing this one.
    setOnScrollListener(this.onScrollListener);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.mOnScrollListenerList = new ArrayList<OnCustomScrollListener>();
    this.mDownPoint = new PointF();
    this.mScroller = new Scroller(context);
    this.mGestureDetector = new GestureDetector(context, this.onGestureListener);
    this.mGestureDetector.setIsLongpressEnabled(false);
    this.mScrollState = TableListView.ScrollState.STOP;
    this.mMaxScrollX = 0;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
    	// Both the detector and the list see the down event, so either one can take over the
    	// gesture.
    	this.mDownPoint.set(event.getX(), event.getY());
        this.mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
    	break;
    case MotionEvent.ACTION_UP:
    	// The detector may call onFling here, which sets FLING before the checks below run.
    	this.mGestureDetector.onTouchEvent(event);
        // A horizontal drag or any running scroll turns the release into a cancel, so the list
        // does not treat it as an item click.
        if ((this.mScrollState != TableListView.ScrollState.STOP) || (this.mTouchState == TableListView.TouchState.HORIZONTAL))
          event.setAction(MotionEvent.ACTION_CANCEL);
        this.mTouchState = TableListView.TouchState.NO_TOUCH;
        super.onTouchEvent(event);
        // A fling snaps by itself once its scroller finishes, so only other kinds of release snap
        // now.
        if (this.mScrollState != TableListView.ScrollState.FLING)
          scrollWithColumnStart();
    	
    	break;
    case MotionEvent.ACTION_MOVE:
        // Direction is fixed once per gesture, on the first move where both dx and dy are
        // non-zero. It counts as horizontal only when the rows can scroll and |dx| > |dy|, so dx =
        // 12, dy = -5 goes sideways.
        if (this.mTouchState == TableListView.TouchState.NO_TOUCH)
        {
          float dx = event.getX() - this.mDownPoint.x;
          float dy = event.getY() - this.mDownPoint.y;
          if ((dx != 0.0F) && (dy != 0.0F))
          {
            if ((this.mMaxScrollX > 0) && (Math.abs(dx) > Math.abs(dy)))
              this.mTouchState = TableListView.TouchState.HORIZONTAL;
            else
              this.mTouchState = TableListView.TouchState.VERTICAL;
          }
        }
        // Horizontal moves never reach the list, so it does not scroll vertically during a
        // sideways drag.
        if (this.mTouchState == TableListView.TouchState.HORIZONTAL)
          return this.mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    // Handled like a release, except the event is already a cancel.
    case MotionEvent.ACTION_CANCEL:
        this.mGestureDetector.onTouchEvent(event);
        this.mTouchState = TableListView.TouchState.NO_TOUCH;
        super.onTouchEvent(event);
        if (this.mScrollState != TableListView.ScrollState.FLING)
          scrollWithColumnStart();
        break;
    default:
    	break;
    }
    // Every event is reported as consumed.
    return true;
  }

  public boolean performItemClick(View view, int position, long id)
  {
    Log.v("View", "itemclick");
    return super.performItemClick(view, position, id);
  }

  /**
   * The draw pass drives the animation. While the scroller runs, each frame advances it; a
   * finished fling starts a snap. Otherwise the stop is reported and the state is reset.
   */
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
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
   * Acts only during a fling or a snap. Each step moves the rows and requests another draw, which
   * calls back here through onDraw until the scroller finishes.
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

  /**
   * Rows compute their own maximum while they are measured, so the list reads it only after its
   * children are measured.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measureMaxScrollX();
  }

  /**
   * The maximum is refreshed after every layout pass, and the layout listener is notified each
   * time.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    measureMaxScrollX();
    if (this.mOnCustomLayoutChangedListener != null)
      this.mOnCustomLayoutChangedListener.onLayoutChanged();
  }

  /**
   * Takes the first row with a positive maximum. If no row has one, the previous value is kept;
   * with no children, the consult row supplies it.
   */
  public void measureMaxScrollX()
  {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      if ((child == null) || (!(child instanceof RowView))) {
        continue;
      }
      int rowMaxScrollX = ((RowView)child).getMaxScrollX();
      if (rowMaxScrollX <= 0) {
        continue;
      }
      this.mMaxScrollX = rowMaxScrollX;
      break;
    }
    if ((childCount == 0) && (this.mConsultView != null))
      this.mMaxScrollX = this.mConsultView.getMaxScrollX();
  }

  /**
   * Reports a stop only when something was scrolling and no finger is down, so draws that follow
   * STOP notify nothing.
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
   * With no adapter nothing moves and mCurrentX is left unchanged. The adapter stores x so that
   * rows created or reused later get the same offset, while visible rows are scrolled directly.
   */
  private void scrollChildTo(int x)
  {
    if (this.mAdapter == null)
    {
      Log.w("View", "Adapter is null, can't scroll");
      return;
    }
    this.mCurrentX = x;
    this.mAdapter.setScrollX(x);
    if (this.mOnScrollListenerList != null)
    {
      if (!this.mOnScrollListenerList.isEmpty())
        for (OnCustomScrollListener e : this.mOnScrollListenerList)
          e.onHorizontalScroll(this.mCurrentX);
    }
    int childCount = getChildCount();
    if (childCount <= 0)
      return;
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      if ((child == null) || (!(child instanceof RowView))) {
        continue;
      }
      ((RowView)child).scrollContentTo(x);
    }
  }

  /**
   * An offset already at either edge has nothing to snap to. Otherwise the target comes from the
   * first row child, or from the consult row when the list is empty. If children exist but none is
   * a row, the target stays at the current x and scrolling stops.
   */
  private void scrollWithColumnStart()
  {
    if ((this.mCurrentX == 0) || (this.mCurrentX == this.mMaxScrollX)) {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
      return;
    }
    int childCount = getChildCount();
    int columnStartX = this.mCurrentX;
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      if (!(child instanceof RowView))
        continue;
      columnStartX = ((RowView)child).measureColumnStartX();
      break;
    }
    if ((childCount == 0) && (this.mConsultView != null))
      columnStartX = this.mConsultView.measureColumnStartX();
    if (columnStartX == this.mCurrentX)
    {
      callHorizontalScrollStop();
      this.mScrollState = TableListView.ScrollState.STOP;
      return;
    }
    int targetX;
    // The target is clamped to the range 0 to mMaxScrollX before animating.
    if (columnStartX > this.mMaxScrollX)
      targetX = this.mMaxScrollX;
    else if (columnStartX < 0)
      targetX = 0;
    else
      targetX = columnStartX;
    this.mScrollState = TableListView.ScrollState.COLUMN_START_SCROLL;
    this.mScroller.startScroll(this.mCurrentX, 0, targetX - this.mCurrentX, 0, COLUMN_START_SCROLL_DURTAION);
    // Runs the first step at once instead of waiting for the next draw.
    computeHorizontalScroll();
  }

  /**
   * Anything that is not a TableBaseAdapter, null included, throws IllegalArgumentException.
   */
  public void setAdapter(ListAdapter adapter)
  {
    if (!(adapter instanceof TableBaseAdapter))
      throw new IllegalArgumentException("adapter must extends TableBaseAdapter");
    setAdapter((TableBaseAdapter)adapter);
  }

  public void setAdapter(TableBaseAdapter adapter)
  {
    super.setAdapter(adapter);
    this.mAdapter = adapter;
  }

  public void addOnCustomScrollListener(OnCustomScrollListener listener)
  {
    this.mOnScrollListenerList.add(listener);
  }

  public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener listener)
  {
    this.mOnCustomLayoutChangedListener = listener;
  }

  public void setMaxScrollX(int maxScrollX)
  {
    this.mMaxScrollX = maxScrollX;
  }

  /**
   * Records the offset and clears the scroll state without moving any row.
   */
  public void setHorizontalScrollX(int x)
  {
    this.mCurrentX = x;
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
   * Used when the list has no children, and in that case its maximum is taken right away.
   */
  public void setConsultView(RowView rowView)
  {
    this.mConsultView = rowView;
    if (getChildCount() == 0)
      this.mMaxScrollX = rowView.getMaxScrollX();
  }

  /**
   * DRAG while a finger moves the columns, FLING after a release with velocity, and
   * COLUMN_START_SCROLL during the snap animation.
   */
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
    /**
     * A new touch sets STOP. Because computeHorizontalScroll ignores that state, a running
     * scroller no longer moves the rows.
     */
    public boolean onDown(MotionEvent e)
    {
      TableListView.this.mScrollState = TableListView.ScrollState.STOP;
      return true;
    }

    /**
     * distanceX is the previous finger x minus the current one, so dragging left increases the
     * offset. From 100 with distanceX 30 the offset becomes 130, which is clamped to 120 if that
     * is the maximum.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
      TableListView.this.mScrollState = TableListView.ScrollState.DRAG;
      int x = (int)(TableListView.this.mCurrentX + distanceX);
      if (x > TableListView.this.mMaxScrollX)
        x = TableListView.this.mMaxScrollX;
      else if (x < 0)
        x = 0;
      TableListView.this.scrollChildTo(x);
      return true;
    }

    /**
     * Velocity is negated because the offset grows as the finger moves left. The fling is bounded
     * to 0 through mMaxScrollX, and its first step runs at once.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      TableListView.this.mScrollState = TableListView.ScrollState.FLING;
      TableListView.this.mScroller.fling(TableListView.this.mCurrentX, 0, (int)-velocityX, 0, 0, TableListView.this.mMaxScrollX, 0, 0);
      TableListView.this.computeHorizontalScroll();
      return true;
    }
  }

  /**
   * Called at the end of every layout pass of the list.
   */
  public static abstract interface OnCustomLayoutChangedListener
  {
    public abstract void onLayoutChanged();
  }

  public static abstract interface OnCustomScrollListener
  {
	
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;
    public static final int SCROLL_STATE_IDLE = 0;

    public abstract void onHorizontalScroll(int scrollX);

    public abstract void onHorizontalScrollStop();

    public abstract void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    public abstract void onScrollStateChanged(AbsListView view, int scrollState);
  }
}
