/*
 * Lays out a row whose first child fills the width and whose second child sits past the right
 * edge, then scrolls horizontally so a leftward drag reveals the second child. The intercept and
 * touch handlers share the down position, last position and drag flag. Past the touch slop the
 * parent is told not to intercept, scrolling stays within the second child's width, and release
 * snaps the row open or shut.
 */
package gnnt.MEBS.TransactionManagement.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可左滑的列表行：第一个子控件占满整行，第二个子控件（操作按钮）排在它右边，
 * 向左滑动露出按钮；没有滑动的点击回调 ICallback.callback()。
 */
public class SwipeLayout extends ViewGroup {

    public interface ICallback {
        /** 行被点击（不是滑动） */
        void callback();
    }

    private ICallback mCallback;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIcallback(ICallback callback) {
        mCallback = callback;
    }

    /**
     * Scroll limit; it is 0 with a single child, so such a row never scrolls.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The first child gets exactly the row's width; later children are sized from their
            // own layout width, capped at the row's width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With a 400px row and a 150px button, the button spans x 400 to 550 and shows only once
        // the row is scrolled.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Once dragging, this returns true and takes the rest of the gesture from the touched
        // child, so a drag begun on a clickable child still scrolls the row.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving left raises the scroll: from 0, with last x 300 and new x 280, the
                    // target is 20, then clamped to the range 0 to the button width.
                    int scroll = (int) (getScrollX() + mLastX - event.getX());
                    scrollTo(Math.max(0, Math.min(scroll, menuWidth())), 0);
                }
                mLastX = event.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // With a 150px button the midpoint is 75, so releasing at 80 opens to 150 and
                // releasing at 70 closes to 0.
                if (mDragging) {
                    // 滑过按钮一半时展开，否则收回
                    scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                } else if (getScrollX() != 0) {
                    // A tap on an open row only closes it; the callback fires only for a tap on a
                    // closed row.
                    scrollTo(0, 0);
                } else if (mCallback != null) {
                    mCallback.callback();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
