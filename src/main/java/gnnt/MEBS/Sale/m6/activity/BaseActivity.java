/*
 * Base for screens that receive server responses and hide the soft keyboard when a tap lands
 * outside the focused text field. Responses passed to postRepVOToUI go to a PostRepVOToUIHandler
 * created in onCreate, which forwards them to the listener a subclass registers with
 * setOnReceiveRepVOListener.
 */
package gnnt.MEBS.Sale.m6.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.activity.CommonActivity;

public abstract class BaseActivity extends CommonActivity implements IPostRepVOToUI {

    /**
     * Fully qualified name of the concrete subclass, available as a log tag.
     */
    protected String tag = getClass().getName();
    private PostRepVOToUIHandler postRepVOToUIHandler;

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    public void postRepVOToUI(RepVO repVO) {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so setOnReceiveRepVOListener and postRepVOToUI find it
        // set during and after the superclass's onCreate.
        postRepVOToUIHandler = new PostRepVOToUIHandler();
        super.onCreate(savedInstanceState);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN; other actions go straight to the window and
        // then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds.
     * For example, a field at left 100 with width 200 has right 300, so a touch at x 350 returns
     * true; because the comparisons are strict, a touch exactly on an edge also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int location[] = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right =
                    left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !
                    (
                            event.getY() < bottom);
        }
        return false;
    }

    /**
     * Returns this activity itself.
     */
    public Activity getActivity() {
        return this;
    }
}
