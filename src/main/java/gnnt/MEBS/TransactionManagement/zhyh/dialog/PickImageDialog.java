/*
 * Shows a bottom-sheet dialog with camera, photo album and cancel choices, and reports the choice
 * through one OnItemClickListener. onCreate sets a frameless style, and onCreateView pins the
 * window to the bottom at full width and wires the three rows to onClick. A camera or album tap
 * delivers 1 or 2 and clears the listener before dismissing, so the later onDismiss finds no
 * listener. Any other way of closing (the cancel row, the back key, an outside tap) reaches
 * onDismiss with the listener still set and fires cancel.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.ActionBar;
import android.content.DialogInterface;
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

/**
 * 图片选择对话框
 */
public class PickImageDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Null once a choice has been delivered; onDismiss uses that to tell a pick from a cancel.
     */
    OnItemClickListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses getDialog(), so it only works while this fragment is shown as a dialog.
        initWindowParams();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t_pick_image, container, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return view;
    }

    protected void initWindowParams() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width lets the sheet reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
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
            if (id == R.id.tv_camera) {
                mListener.onItemClick(1);
                mListener = null;
            } else if (id == R.id.tv_photo) {
                mListener.onItemClick(2);
                mListener = null;
            }
        }

        // Dismisses on every click, including tv_cancel, which has no branch above and is
        // therefore reported through onDismiss as cancel.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.cancel();
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 确定点击
         *
         * @param type 1=拍照，2=相册
         */
        void onItemClick(int type);

        void cancel();
    }
}
