/*
 * Auto-advances a ViewPager from a main-thread Handler. startPoll schedules mPollRunnable every
 * five seconds, stopPoll and detaching cancel it, and touches restart the countdown. mIsRunning
 * decides whether the cycle keeps rescheduling, while mIsPoll only decides whether a tick actually
 * turns the page.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager（广告栏）：开启轮播（setPoll(true)，资讯模块调用setmIsPoll(true)）并startPoll后每隔5秒翻到下一页；
 * 手指按住时暂停，松开后继续。资讯模块的头条广告栏也用它。
 */
public class PollViewPager extends ViewPager {
    /** 翻页间隔，毫秒 */
    private static final long POLL_INTERVAL = 5000;
    /**
     * Bound to the main looper, so page changes always run on the UI thread whatever thread starts
     * polling.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 是否轮播 */
    private boolean mIsPoll = true;
    /** 是否已开始计时 */
    private boolean mIsRunning = false;

    public PollViewPager(Context context) {
        super(context);
    }

    public PollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that fires after stopPoll ends the cycle here without rescheduling.
            if (!mIsRunning) {
                return;
            }
            // With fewer than two pages there is nothing to turn to, but the tick still
            // reschedules below.
            if (mIsPoll && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Reschedules even while polling is switched off, so a later setPoll(true) takes
            // effect on the next tick without another startPoll call.
            mHandler.postDelayed(this, POLL_INTERVAL);
        }
    };

    /**
     * 设置是否轮播
     */
    public void setPoll(boolean isPoll) {
        mIsPoll = isPoll;
    }

    /**
     * 同setPoll（资讯模块的调用名）
     */
    public void setmIsPoll(boolean isPoll) {
        setPoll(isPoll);
    }

    /**
     * 开始轮播计时（已开始时不重复）
     */
    public void startPoll() {
        if (mIsRunning) {
            return;
        }
        // The flag stops repeated calls from stacking several pending runnables.
        mIsRunning = true;
        mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
    }

    /**
     * 停止轮播计时
     */
    public void stopPoll() {
        mIsRunning = false;
        mHandler.removeCallbacks(mPollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press cancels the pending tick but leaves mIsRunning set, so the page stays still
            // while it is touched.
            mHandler.removeCallbacks(mPollRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsRunning) {
            // Removing before re-posting keeps a single pending tick and restarts the full
            // five-second wait from the moment of release.
            mHandler.removeCallbacks(mPollRunnable);
            mHandler.postDelayed(mPollRunnable, POLL_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach removes the pending runnable, which holds a reference to this view.
        stopPoll();
        super.onDetachedFromWindow();
    }
}
