/*
 * Lets a vertical stack of three children scroll as one unit, so that the first child slides off
 * the top and the second child plus a web view fill the screen, after which the web view takes
 * over scrolling. dispatchTouchEvent turns mostly vertical moves into container scrolls between 0
 * and the first child's height. A GestureDetector that sees every event adds inertial flings
 * through the OverScroller, which computeScroll advances frame by frame. A long press suspends
 * dragging until the finger lifts. Every event is still passed on to the children.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class MinLineScrollView extends LinearLayout {
    private float mDistanceY = 0;
    /**
     * mDistanceY and mDistanceX hold the movement since the previous ACTION_MOVE, not since
     * ACTION_DOWN, because mLastX and mLastY are advanced on each move.
     */
    private float mDistanceX = 0;
    //是否长按
    private boolean mIsLongPress = false;
    public final static int STATE_DRAGGED = 0;
    private int mState = -1;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private float mLastX;

    private OverScroller mScroller;//惯性滑动
    private GestureDetector mGestureDetector;//手势

    private View mViewFirstElement;
    private View mViewSecondElement;
    private MinLineWebView mWebView;

    public MinLineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {


            @Override
            public void onLongPress(MotionEvent e) {

                mIsLongPress = true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Once the container is scrolled to its limit, a fling is consumed without moving
                // it, so any further motion is left to the web view.
                if (getScrollY() == mViewFirstElement.getHeight())
                    return true;

                mScroller.forceFinished(true);
                // The velocity is negated because a downward finger fling (positive velocity) must
                // lower scrollY; the fling is bounded to the range 0 to the first child's height,
                // the same range the drag code clamps to.
                mScroller.fling(0, getScrollY(), 0, -(int) velocityY, 0, 0, 0, mViewFirstElement.getHeight());

                postInvalidate();
                return true;
            }

        };

        mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The three fixed roles are read by position, so the layout must supply exactly three
        // children with the web view last.
        if (getChildCount() != 3)
            throw new IllegalStateException("必须包含3个部分");

        if (!(getChildAt(2) instanceof WebView))
            throw new IllegalStateException("第3个元素必须是WebView");
        mViewFirstElement = getChildAt(0);
        mViewSecondElement = getChildAt(1);
        mWebView = (MinLineWebView) getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The web view is re-measured to the full container height minus the second child, so it
        // exactly fills the space below the second child once the first child has scrolled away.
        mWebView.measure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - mViewSecondElement.getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the web view hidden, no container scrolling happens and events go straight to the
        // children.
        if (mWebView.getVisibility() == GONE) {
            return super.dispatchTouchEvent(ev);
        }
        // The detector must see every event, including ACTION_DOWN, to recognise long presses and
        // flings.
        mGestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                mLastY = mDownY;
                mLastX = mDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress)
                    break;

                mDistanceY = ev.getY() - mLastY;
                mDistanceX = ev.getX() - mLastX;
                mLastX = ev.getX();
                mLastY = ev.getY();

                // A move counts as vertical only when |dy| is more than twice |dx|: dy=-10, dx=4
                // gives 5 > 4 (vertical), while dy=-10, dx=6 gives 5 > 6 (not vertical).
                if (Math.abs(mDistanceY) * 0.5 > Math.abs(mDistanceX)) {
                    // At or past the limit the container is snapped back to exactly the first
                    // child's height before anything else, so a fling overshoot cannot leave it
                    // beyond that height.
                    if (getScrollY() >= mViewFirstElement.getHeight()) {
                        //当前获得拖拽事件的是WebView
                        scrollTo(0, mViewFirstElement.getHeight());
                        //第一次行为是要将容器view移动到第一个图处。
                        if (mWebView.getScrollY() > 0)//如果WebView内容已经在拖动了，就不能再拖动容器View了
                            break;
                        // Upward drags at the limit are left to the web view. A downward drag only
                        // pulls the container back when the web view's content is at its top.
                        if (mDistanceY < 0) {//向上移动
                            break;
                        } else if (mDistanceY > 0) {//向下移动
                            mScroller.forceFinished(true);
                            // Clamping example: scrollY 30 and dy 50 give 30 - 50 = -20, so the
                            // container stops at 0 instead of scrolling above its top.
                            if ((getScrollY() - mDistanceY) < 0) {
                                scrollTo(getScrollX(), 0);
                            } else {
                                scrollTo(getScrollX(), getScrollY() - (int) mDistanceY);
                            }
                            mState = STATE_DRAGGED;
                        }
                        mIsLongPress = false;//不可以改变位置，有可能webview有拖动
                        mState = -1;
                    } else {
                        mScroller.forceFinished(true);
                        // A drag cancels any running fling. Downward drags clamp at 0, and upward
                        // drags clamp at the first child's height: with height 200, scrollY 190
                        // and dy -20, 190 + 20 = 210 > 200, so scrollY becomes 200.
                        if (mDistanceY > 0) {//向下移动
                            //如果滑动倒顶部的话，就滑动到顶部。
                            if ((getScrollY() - mDistanceY) < 0) {
                                scrollTo(getScrollX(), 0);
                            } else {
                                scrollTo(getScrollX(), getScrollY() - (int) mDistanceY);
                            }
                        } else if (mDistanceY < 0) {//向上移动
                            //已拖拽到webView就不能拖拽了
                            if ((getScrollY() - mDistanceY) > mViewFirstElement.getHeight()) {
                                scrollTo(getScrollX(), mViewFirstElement.getHeight());
                            } else {
                                scrollTo(getScrollX(), getScrollY() - (int) mDistanceY);
                            }
                        }
                        mState = STATE_DRAGGED;
                        mIsLongPress = false;
                        mState = -1;
                    }
                } else {
                    // A clearly horizontal move (|dx| more than twice |dy|) stops any vertical
                    // fling so the children can scroll sideways without the container drifting.
                    if (Math.abs(mDistanceX) * 0.5 > Math.abs(mDistanceY)) {
                        mScroller.forceFinished(true);
                    }
                    //可能有X轴的拖动
                    mIsLongPress = false;
                    mState = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsLongPress = false;
                mState = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsLongPress = false;
                mState = -1;
                break;
        }
        // The base dispatch always runs, so the web view and the other children get every event
        // even while the container is being dragged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's next position and posts another invalidate, which
        // calls this method again until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public int getState() {
        return mState;
    }
}
