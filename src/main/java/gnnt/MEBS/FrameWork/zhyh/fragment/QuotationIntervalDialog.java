/*
 * Bottom-anchored dialog that lets the user pick a quotation refresh interval: push, 1, 3, 5, 10
 * or 15 seconds, or cancel. The host registers a callback with setListener before showing it. A
 * tap reports the choice in milliseconds, clears the callback and dismisses the dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import gnnt.MEBS.FrameWork.R;

public class QuotationIntervalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the chosen interval; when it is null, a tap only dismisses the dialog.
     */
    OnItemClickListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置 style 必须在 onCreate中
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initWindowParams();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_quotation_interval, container, false);
        view.findViewById(R.id.tv_push).setOnClickListener(this);       //价格推送
        view.findViewById(R.id.tv_second_1).setOnClickListener(this);   //1秒
        view.findViewById(R.id.tv_second_3).setOnClickListener(this);   //3秒
        view.findViewById(R.id.tv_second_5).setOnClickListener(this);   //5秒
        view.findViewById(R.id.tv_second_10).setOnClickListener(this);  //10秒
        view.findViewById(R.id.tv_second_15).setOnClickListener(this);  //15秒
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);     //取消
        return view;
    }

    /**
     * 初始化window的一些属性
     */
    protected void initWindowParams() {
        // For a fragment shown as a dialog, getDialog() already exists when onCreateView runs, so
        // its window can be adjusted here. Bottom gravity with zero decor padding keeps the
        // full-width window flush with the bottom edge of the screen.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //宽度充满屏幕，高度自适应
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to a delay in milliseconds: the 10-second item gives 10 * 1000 =
        // 10000, and push gives 0. The cancel item matches no branch, so no callback fires for it.
        if (mListener != null) {
            int id = v.getId();
            if (id == R.id.tv_push) {
                mListener.onItemClick(0);
            } else if (id == R.id.tv_second_1) {
                mListener.onItemClick(1 * 1000);
            } else if (id == R.id.tv_second_3) {
                mListener.onItemClick(3 * 1000);
            } else if (id == R.id.tv_second_5) {
                mListener.onItemClick(5 * 1000);
            } else if (id == R.id.tv_second_10) {
                mListener.onItemClick(10 * 1000);
            } else if (id == R.id.tv_second_15) {
                mListener.onItemClick(15 * 1000);
            }
        }
        // Clearing the listener before dismissing means each setListener call delivers at most one
        // choice.
        mListener = null;
        dismiss();
    }

    public interface OnItemClickListener {
        /**
         * millis is 0 for the push option, otherwise the chosen interval in milliseconds.
         */
        void onItemClick(int millis);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
