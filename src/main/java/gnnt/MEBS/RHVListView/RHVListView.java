/*
 * Extends ListView with pull-down refresh, pull-up or tap-to-load-more, and horizontal dragging
 * that moves the header and every row's R.id.head view together. dispatchTouchEvent classifies
 * each gesture. A mostly sideways move past the touch slop becomes a horizontal drag and cancels
 * normal handling. A vertical pull at the top or bottom resizes the refresh header or load-more
 * footer. On release, a pull past mLoadHeight starts loading through the listener, which later
 * calls doneRefresh or doneMore to return to the normal state.
 */
package gnnt.MEBS.RHVListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gnnt.MEBS.gnntview.R;

/**
 * 可下拉刷新、上拉（或点击底部）加载更多的ListView。横向拖动时表头mListHead与各行的R.id.head同步横移。
 * 刷新头总是第0行，所以数据行的位置比数据下标大1。
 */
public class RHVListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新/加载更多回调，isRefresh为true表示下拉刷新，false表示加载更多；完成后调用doneRefresh/doneMore。返回值不使用
	 */
	public interface RHVListViewListener {
		boolean onRefreshOrMore(RHVListView rHVListView, boolean isRefresh);
	}

	// 状态：普通、松开可触发、正在进行
	private static final int STATE_NORMAL = 0;
	/**
	 * The state values also serve as indexes into the three-entry status string arrays.
	 */
	private static final int STATE_RELEASE = 1;
	private static final int STATE_LOADING = 2;

	/** 表头（由RHVListViewLL设置），横向拖动时与行同步 */
	public LinearLayout mListHead;

	private TextView mRefreshView;
	private TextView mMoreView;
	private String[] mRefreshStrings = { "下拉刷新", "松开刷新", "正在刷新..." };
	private String[] mMoreStrings = { "加载更多", "松开加载更多", "正在加载..." };
	private int mRefreshState = STATE_NORMAL;
	private int mMoreState = STATE_NORMAL;
	private RHVListViewListener mRefreshListener;
	private RHVListViewListener mMoreListener;
	private boolean mDoMoreWhenBottom;
	private ListAdapter mAdapter;

	private int mHeadScrollX;
	private float mDownX;
	private float mDownY;
	private int mDownScrollX;
	private boolean mHorizontal;
	private boolean mPulling;
	private int mTouchSlop;
	private int mLoadHeight;

	public RHVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50 dp in pixels, rounded; for example, density 2 gives 100 px. It is both the trigger
		// distance and the loading height.
		mLoadHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
		mRefreshView = newStatusView(context);
		mMoreView = newStatusView(context);
		mMoreView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startMore();
			}
		});
		// The wrapper layout, not the TextView, becomes the non-selectable header row.
		addHeaderView((View) mRefreshView.getParent(), null, false);
		setOnScrollListener(this);
	}

	// 状态文字外包一层LinearLayout，文字高度为0时整行不占位置
	private TextView newStatusView(Context context) {
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		// A zero height hides the text until setStatus gives it a size.
		wrapper.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return tv;
	}

	private void setStatus(TextView tv, int height, String text) {
		// Relies on the layout params set when the TextView was added to its wrapper.
		tv.getLayoutParams().height = height;
		tv.setText(text);
		tv.requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
		mDoMoreWhenBottom = doMoreWhenBottom;
	}

	public void setOnRefreshListener(RHVListViewListener listener) {
		mRefreshListener = listener;
	}

	public void setOnMoreListener(RHVListViewListener listener) {
		// The footer is added only the first time a non-null listener arrives; setting null later
		// leaves the footer in place.
		if (mMoreListener == null && listener != null) {
			addFooterView((View) mMoreView.getParent(), null, false);
			setStatus(mMoreView, mLoadHeight, mMoreStrings[STATE_NORMAL]);
		}
		mMoreListener = listener;
	}

	/**
	 * @param normal 下拉时的提示；release 松开即刷新的提示；loading 刷新中的提示
	 */
	public void setRefreshStatusStrings(String normal, String release, String loading) {
		mRefreshStrings = new String[] { normal, release, loading };
		// The visible text is updated at once for whatever state is current.
		mRefreshView.setText(mRefreshStrings[mRefreshState]);
	}

	public void setMoreStatusStrings(String normal, String release, String loading) {
		mMoreStrings = new String[] { normal, release, loading };
		mMoreView.setText(mMoreStrings[mMoreState]);
	}

	/**
	 * 长按行时在该行下方弹出adapter中对应行的视图
	 */
	public void setItemLongClickAdapter(final BaseAdapter adapter) {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count turns a list position into an adapter index; the
				// refresh header takes position 0.
				int row = position - getHeaderViewsCount();
				// The header, the footer and positions past the adapter's end are ignored, and the
				// long press is not consumed.
				if (row < 0 || row >= adapter.getCount()) {
					return false;
				}
				PopupWindow popup = new PopupWindow(adapter.getView(row, null, RHVListView.this),
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				// A focusable popup with a background set lets touches outside dismiss it.
				popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popup.showAsDropDown(view);
				return true;
			}
		});
	}

	public void doneRefresh() {
		mRefreshState = STATE_NORMAL;
		// Collapses the header back to zero height.
		setStatus(mRefreshView, 0, mRefreshStrings[STATE_NORMAL]);
		notifyData();
	}

	public void doneMore() {
		mMoreState = STATE_NORMAL;
		// The footer returns to its resting height rather than hiding.
		setStatus(mMoreView, mLoadHeight, mMoreStrings[STATE_NORMAL]);
		notifyData();
	}

	private void notifyData() {
		// Only BaseAdapter subclasses are notified; other adapters get no change notification
		// here.
		if (mAdapter instanceof BaseAdapter) {
			((BaseAdapter) mAdapter).notifyDataSetChanged();
		}
	}

	/**
	 * 当前横向滚动位置，新绑定的行按此对齐
	 */
	public int getHeadScrollX() {
		return mHeadScrollX;
	}

	private void startRefresh() {
		mRefreshState = STATE_LOADING;
		setStatus(mRefreshView, mLoadHeight, mRefreshStrings[STATE_LOADING]);
		// Reached only after a pull whose move step required a refresh listener.
		mRefreshListener.onRefreshOrMore(this, true);
	}

	private void startMore() {
		// Prevents a second load while one is running, for example a footer tap during loading.
		if (mMoreListener == null || mMoreState == STATE_LOADING) {
			return;
		}
		mMoreState = STATE_LOADING;
		setStatus(mMoreView, mLoadHeight, mMoreStrings[STATE_LOADING]);
		mMoreListener.onRefreshOrMore(this, false);
	}

	// 横向滚动范围为列表超出父控件的宽度
	private void scrollHead(int x) {
		// For example, a list 800 px wide in a parent 480 px wide allows 0 to 320, so x = 400
		// becomes 320 and x = -10 becomes 0.
		int max = Math.max(0, getWidth() - ((View) getParent()).getWidth());
		mHeadScrollX = Math.max(0, Math.min(x, max));
		if (mListHead != null) {
			mListHead.scrollTo(mHeadScrollX, 0);
		}
		// Only rows currently attached are moved here.
		for (int i = 0; i < getChildCount(); i++) {
			View head = getChildAt(i).findViewById(R.id.head);
			if (head != null) {
				head.scrollTo(mHeadScrollX, 0);
			}
		}
	}

	private boolean atTop() {
		// The top counts as reached when the first item is visible and its top is not above the
		// top padding; an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		// Mirror of atTop for the last item and the bottom padding.
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The offsets are measured from the last down event; on a down event they are stale but
		// unused.
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownScrollX = mHeadScrollX;
			mHorizontal = false;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The direction is settled once per gesture. A horizontal drag needs sideways travel
			// beyond the slop and larger than the vertical travel, and cannot begin after a pull
			// has started.
			if (!mHorizontal && !mPulling && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				// 转为横向拖动，取消子控件和列表自身的触摸
				mHorizontal = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sending a cancel through the superclass ends any pressed row and list scroll
				// already in progress before later moves are consumed.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (mHorizontal) {
				// Dragging left scrolls further right; for example, a drag that began at scroll
				// 100 with dx = -50 gives 150.
				scrollHead(mDownScrollX - (int) dx);
				return true;
			}
			// Half the finger travel is the pull size; for example, 240 px gives 120, past a 100
			// px threshold.
			int pull = (int) Math.abs(dy) / 2;
			// A refresh pull needs a listener, no refresh already loading, downward travel beyond
			// the slop, and the list at its top.
			if (mRefreshListener != null && mRefreshState != STATE_LOADING && dy > mTouchSlop && atTop()) {
				mPulling = true;
				mRefreshState = pull > mLoadHeight ? STATE_RELEASE : STATE_NORMAL;
				setStatus(mRefreshView, pull, mRefreshStrings[mRefreshState]);
			} else if (mMoreListener != null && mMoreState != STATE_LOADING && dy < -mTouchSlop && atBottom()) {
				mPulling = true;
				mMoreState = pull > mLoadHeight ? STATE_RELEASE : STATE_NORMAL;
				// The footer grows from its resting height by the pull amount.
				setStatus(mMoreView, mLoadHeight + pull, mMoreStrings[mMoreState]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The whole horizontal gesture, including its final event, is kept from the list, so
			// no click fires.
			if (mHorizontal) {
				mHorizontal = false;
				return true;
			}
			if (mPulling) {
				// 拉过阈值则开始刷新/加载，否则收回
				if (mRefreshState == STATE_RELEASE) {
					startRefresh();
				} else if (mRefreshState == STATE_NORMAL) {
					setStatus(mRefreshView, 0, mRefreshStrings[STATE_NORMAL]);
				}
				// Both states are checked; the one not pulled is either normal, which just
				// restores its view, or loading, which is left alone.
				if (mMoreState == STATE_RELEASE) {
					startMore();
				} else if (mMoreState == STATE_NORMAL && mMoreListener != null) {
					setStatus(mMoreView, mLoadHeight, mMoreStrings[STATE_NORMAL]);
				}
			}
			break;
		}
		// Events that are not horizontal still reach normal ListView handling, so the list keeps
		// scrolling during a pull.
		return super.dispatchTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在底部时自动加载更多
		if (mDoMoreWhenBottom && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// startMore ignores this when there is no listener or a load is already running.
			startMore();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
