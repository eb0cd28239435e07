/*
 * A bottom sheet offering other login choices. It reports the chosen entry as an index to a
 * listener set by the caller. Whatever is tapped, the listener is cleared and the sheet is
 * dismissed, so one instance delivers at most one choice. Cancel reports nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import gnnt.MEBS.TransactionManagement.zhyh.R;

public class OtherWayLoginDialog extends DialogFragment implements View.OnClickListener {
    OnItemClickListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog exists, so the frameless bottom style applies.
        setStyle(STYLE_NO_FRAME, R.style.bottom_dialog);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initWindowParams();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t_login_way_dialog, container, false);
        view.findViewById(R.id.tv_phone).setOnClickListener(this);
        view.findViewById(R.id.tv_password).setOnClickListener(this);
        view.findViewById(R.id.tv_register).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }


    /**
     * Same window setup as the auth status sheet: bottom gravity, full width, height that fits the
     * content, and the keyboard hidden.
     */
    protected void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    /**
     * Phone and register both report index 0, password reports 1, and cancel reports nothing. With
     * no listener set, the tap only closes the sheet.
     */
    @Override
    public void onClick(View v) {
        if (null != mListener) {
            int id = v.getId();
            if (id == R.id.tv_phone) {
                mListener.onItemClick(0);
            } else if (id == R.id.tv_password) {
                mListener.onItemClick(1);
            } else if (id == R.id.tv_register) {
                mListener.onItemClick(0);
            }
        }
        // Clearing the listener means a reused instance needs setListener again before it reports
        // another choice.
        mListener = null;
        dismiss();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the index of the chosen login entry: 0 or 1.
     */
    public interface OnItemClickListener {
        void onItemClick(int idx);
    }
}
