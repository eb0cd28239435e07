/*
 * Stand-in for the outside PullToRefresh library (com.handmark.pulltorefresh), which no registry serves.
 * Written from the app's calls only: a vertical LinearLayout holding a label above and below the
 * refreshable view. Dragging past a threshold at the top (or bottom) of that view, as the Mode allows,
 * shows the refreshing label and calls the listener; onRefreshComplete() hides the label again.
 * No animation. Child views declared in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

  public enum Mode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    boolean fromStart() {
      return this == PULL_FROM_START || this == BOTH;
    }

    boolean fromEnd() {
      return this == PULL_FROM_END || this == BOTH;
    }
  }

  public interface OnRefreshListener<V extends View> {
    void onRefresh(PullToRefreshBase<V> refreshView);
  }

  public interface OnRefreshListener2<V extends View> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
  }

  private static final int PULL_THRESHOLD_DP = 60;

  private final T mRefreshableView;
  private final Label mHeader;
  private final Label mFooter;
  private final int mTouchSlop;
  private final float mThreshold;
  private final boolean mBuilt;
  private Mode mMode = Mode.PULL_FROM_START;
  private OnRefreshListener<T> mListener;
  private OnRefreshListener2<T> mListener2;
  private boolean mRefreshing;
  private float mDownY;
  private Label mPulling; // 正在拉出的标签；null 表示没有在拉

  public PullToRefreshBase(Context context) {
    this(context, null);
  }

  public PullToRefreshBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mThreshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
    mHeader = new Label(context, "下拉刷新", "松开刷新", "正在刷新...");
    mFooter = new Label(context, "上拉加载更多", "松开加载", "正在加载...");
    mRefreshableView = createRefreshableView(context, attrs);
    mRefreshableView.setId(View.NO_ID); // XML 的 id 只留给本容器
    addRefreshableView(mRefreshableView, mHeader, mFooter);
    mBuilt = true;
  }

  /** The view that scrolls and is refreshed. */
  protected abstract T createRefreshableView(Context context, AttributeSet attrs);

  /** Places the refreshable view and the two labels; the list puts its labels inside the list. */
  protected void addRefreshableView(T view, TextView header, TextView footer) {
    addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (mBuilt && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
      ((ViewGroup) mRefreshableView).addView(child, index, params); // XML 中的子视图放进可刷新视图
    } else {
      super.addView(child, index, params);
    }
  }

  public final T getRefreshableView() {
    return mRefreshableView;
  }

  public final void setMode(Mode mode) {
    mMode = mode;
  }

  public final void setOnRefreshListener(OnRefreshListener<T> listener) {
    mListener = listener;
    mListener2 = null;
  }

  public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
    mListener2 = listener;
    mListener = null;
  }

  public final void onRefreshComplete() {
    mRefreshing = false;
    mHeader.hide();
    mFooter.hide();
  }

  public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
    return new ILoadingLayout() {
      @Override
      public void setLastUpdatedLabel(CharSequence label) {
        if (includeStart) {
          mHeader.setLastUpdated(label);
        }
        if (includeEnd) {
          mFooter.setLastUpdated(label);
        }
      }
    };
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return mMode != Mode.DISABLED && trackPull(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (mMode == Mode.DISABLED) {
      return super.onTouchEvent(ev);
    }
    if (mPulling == null && !trackPull(ev)) {
      return true; // 继续接收本次手势，空白处也能下拉
    }
    boolean past = Math.abs(ev.getY() - mDownY) >= mThreshold;
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        mPulling.show(past ? mPulling.release : mPulling.pull);
        break;
      case MotionEvent.ACTION_UP:
        if (past) {
          startRefreshing(mPulling);
        } else {
          mPulling.hide();
        }
        mPulling = null;
        break;
      case MotionEvent.ACTION_CANCEL:
        mPulling.hide();
        mPulling = null;
        break;
      default:
        break;
    }
    return true;
  }

  /** Records the down point; on a move past the slop at the top/bottom edge, picks the label to pull. */
  private boolean trackPull(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mDownY = ev.getY();
        mPulling = null;
        break;
      case MotionEvent.ACTION_MOVE:
        if (mPulling == null && !mRefreshing) {
          float dy = ev.getY() - mDownY;
          if (dy > mTouchSlop && mMode.fromStart() && !mRefreshableView.canScrollVertically(-1)) {
            mPulling = mHeader;
          } else if (dy < -mTouchSlop && mMode.fromEnd() && !mRefreshableView.canScrollVertically(1)) {
            mPulling = mFooter;
          }
        }
        break;
      default:
        break;
    }
    return mPulling != null;
  }

  private void startRefreshing(Label label) {
    mRefreshing = true;
    label.show(label.refreshing);
    if (mListener != null) {
      mListener.onRefresh(this);
    } else if (mListener2 != null) {
      if (label == mHeader) {
        mListener2.onPullDownToRefresh(this);
      } else {
        mListener2.onPullUpToRefresh(this);
      }
    }
  }

  /** A plain centred TextView: the state text, plus the "last updated" line when one is set. */
  private static final class Label extends TextView {
    final String pull;
    final String release;
    final String refreshing;
    private CharSequence mLastUpdated;

    Label(Context context, String pull, String release, String refreshing) {
      super(context);
      this.pull = pull;
      this.release = release;
      this.refreshing = refreshing;
      setGravity(Gravity.CENTER);
      int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
      setPadding(0, pad, 0, pad);
      setVisibility(GONE);
    }

    void show(String state) {
      setText(mLastUpdated == null ? state : state + "\n" + mLastUpdated);
      setVisibility(VISIBLE);
    }

    void hide() {
      setVisibility(GONE);
    }

    void setLastUpdated(CharSequence label) {
      mLastUpdated = label;
    }
  }
}
