/*
 * Keeps the pager from taking over a gesture once a long press has been detected. Until the finger
 * lifts, moves then stay with the child view under the finger and do not turn the page.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    private final String TAG = "MyViewPager";
    private GestureDetector mGestureDetector;
    private boolean mIsLongPress = false;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {

                mIsLongPress = true;
            }

        };

        mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is cleared at the start of each gesture, so a long press from an
                // earlier gesture cannot block paging.
                mIsLongPress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false declines interception, so the child keeps receiving this
                // gesture's moves.
                if (mIsLongPress)
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                // The long-press flag is cleared on ACTION_UP and at the start of each gesture.
                mIsLongPress = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
