/*
 * Shows registration terms loaded from a URL in a WebView, with close, cancel and confirm
 * controls, and reports the answer through OnResultListener. The caller sets the URL and the
 * listener before the dialog is shown, because onCreateView reads mUrl when it builds the view.
 * Cancel reports false, confirm reports true and close reports nothing; in every case the listener
 * is cleared and the dialog dismissed.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 注册条款选择框
 */
public class RegisterTermDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Must be set through setUrl before onCreateView runs; it is loaded only once, at view
     * creation.
     */
    String mUrl;

    OnResultListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.tm_message_sys_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initWindowParams();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t_dialog_register_terms, container, false);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        //加载URL
        ((WebView) view.findViewById(R.id.webview)).loadUrl(mUrl);

        return view;
    }

    protected void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        params.height = ActionBar.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                mListener.onResult(false);
            } else if (id == R.id.btn_confirm) {
                mListener.onResult(true);
            }
        }
        // Cleared on every click, so a later click cannot deliver a second result.
        mListener = null;
        // There is no onDismiss override here, so closing by the back key or an outside touch
        // reports no result.
        dismiss();
    }

    public void setListener(OnResultListener listener) {
        mListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public interface OnResultListener {
        void onResult(boolean confirm);
    }
}
