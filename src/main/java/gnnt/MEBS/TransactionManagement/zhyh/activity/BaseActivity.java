/*
 * Base activity that carries network responses onto the UI thread: postRepVOToUI may be called
 * from any thread, and each response is re-posted through a Handler made in onCreate to whichever
 * OnReceiveRepVOListener is registered when it runs.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.activity.CommonActivity;

/**
 * 功能描述：项目中基类Activity
 */
public abstract class BaseActivity extends CommonActivity implements IPostRepVOToUI {
    /**
     * Fully qualified name of the concrete subclass, set once at construction.
     */
    protected final String tag;
    private Handler handler;
    private OnReceiveRepVOListener onReceiveRepVOListener;

    public BaseActivity() {
        tag = getClass().getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it already exists if anything during that call posts a
        // response; a no-argument Handler made here binds to the main thread's looper.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a listener set or
                // cleared in between decides who gets the response; with none, the response is
                // dropped.
                if (onReceiveRepVOListener != null) {
                    onReceiveRepVOListener.onReceiveRepVO(repVO);
                }
            }
        });
    }

    /**
     * 功能：设置Rep监听器
     */
    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        this.onReceiveRepVOListener = onReceiveRepVOListener;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 隐藏键盘
     */
    protected void closeSoftInputKeyboard() {
        try {
            InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view getCurrentFocus returns null; the exception is caught and
            // printed, so the keyboard just stays as it is.
            inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
