/*
 * Base fragment that gives subclasses cached managers and arguments, soft-keyboard helpers, and
 * delivery of server responses onto the main thread. onCreate fills the shared fields, so
 * subclasses must call super.onCreate before using bundle, fragmentManager, childFragmentManager
 * or iManager. postRepVOToUI may be called from any thread; it posts to a Handler made in
 * onCreate, and the listener set through setOnReceiveRepVOListener receives the response there.
 * Activity results are passed on to visible child fragments.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment implements IPostRepVOToUI,
        I_Fragment {
    protected Bundle bundle;
    protected FragmentManager fragmentManager;
    protected InputMethodManager iManager;
    protected FragmentManager childFragmentManager;
    private OnReceiveRepVOListener onReceiveRepVOListener;
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        childFragmentManager = getChildFragmentManager();
        bundle = getArguments();
        // Created in onCreate on the main thread, so posted work runs on the main looper.
        handler=new Handler();
        iManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void closeSoftInputKeyboard() {
        try {
            // getCurrentFocus can be null when nothing has focus; the resulting exception is
            // caught and only printed.
            iManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制让软键盘弹出
     */
    public void forceOpenSoftKeyboard(Context context, final EditText editText) {
        try {
            editText.requestFocus();
            // showSoftInput runs 300 ms later on a Timer thread, and the task cancels its own
            // timer so that thread ends after one run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager inputManager =
                            (InputMethodManager) editText.getContext()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTradePrice(String price) {
    }

    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        this.onReceiveRepVOListener = listener;
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The listener is read when the post runs, so a listener cleared or replaced in
                // between decides who gets the response.
                if (onReceiveRepVOListener != null) {
                    onReceiveRepVOListener.onReceiveRepVO(repVO);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> mfgs =
                getChildFragmentManager().getFragments();
        // Returns early when the child manager reports its fragments as null.
        if (mfgs == null) {
            return;
        }
        for (Fragment fg : mfgs) {
            // Only visible children get the result; hidden or null entries are skipped.
            if (fg != null && fg.isVisible()) {
                fg.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false by default; subclasses override it to handle back themselves.
        return false;
    }

}
