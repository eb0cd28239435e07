/*
 * Base class for this package's dialog fragments. onCreate stores the host activity as mContext
 * and creates the handler that postRepVOToUI passes server responses to, and showToast shows short
 * messages. Subclasses must call super.onCreate before setOnReceiveRepVOListener, because the
 * handler is null until then.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

public abstract class BaseDialogFragment extends DialogFragment implements IPostRepVOToUI {
    protected Context mContext;
    private Toast mToast;
    private PostRepVOToUIHandler mPostRepVOToUIHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = getActivity();

        mPostRepVOToUIHandler = new PostRepVOToUIHandler();

    }

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(listener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        mPostRepVOToUIHandler.postRepVOToUI(repVO);
    }

    /**
     * Reuses one Toast instance, created with the first text and only given new text on later
     * calls, so quick messages replace each other.
     */
    protected void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
