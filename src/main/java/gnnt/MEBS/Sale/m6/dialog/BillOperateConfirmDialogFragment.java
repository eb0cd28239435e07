/*
 * Shows a centered confirmation dialog with three text lines, passed in through newInstance, and
 * close, cancel and confirm buttons. Close and cancel only dismiss it. Confirm first calls the
 * optional OnConfirmButtonClickListener and then dismisses. The texts travel in the argument
 * Bundle and are read back in onCreate. The views are bound in onViewCreated, before the click
 * handler can fire.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;

/**
 * 说明：仓单出入库操作时的确认对话框<br>
 */
public class BillOperateConfirmDialogFragment extends BaseDialogFragment {
    public static final String TAG = "BillOperateConfirmDialogFragment";

    private ImageButton mImgBtnClose;
    private TextView mTvStart, mTvMiddle, mTvEnd;
    private Button mBtnCancel, mBtnConfirm;

    private String mStartText, mMiddleText, mEndText;

    private OnConfirmButtonClickListener mOnConfirmButtonClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so that the frameless custom style
        // applies.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Keys must match those written by newInstance; with no arguments the three texts stay
        // null.
        Bundle args = getArguments();
        if (args != null) {
            mStartText = args.getString("startText");
            mMiddleText = args.getString("middleText");
            mEndText = args.getString("endText");
        }
    }

    /**
     * Storing the texts as arguments rather than in fields lets onCreate restore them when the
     * framework recreates the fragment.
     */
    public static BillOperateConfirmDialogFragment newInstance(String start, String middle, String end) {
        Bundle args = new Bundle();
        args.putString("startText", start);
        args.putString("middleText", middle);
        args.putString("endText", end);
        BillOperateConfirmDialogFragment fragment = new BillOperateConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads getDialog(), so the fragment must be shown as a dialog; the window is adjusted
        // here, before the layout is inflated.
        initWindowParams();
        return inflater.inflate(R.layout.sm6_dialog_fragment_bill_register_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgBtnClose = (ImageButton) view.findViewById(R.id.imgBtn_close);
        mTvStart = (TextView) view.findViewById(R.id.tv_start);
        mTvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);


        // A null text, as when no arguments were given, shows as an empty line.
        mTvStart.setText(mStartText);
        mTvMiddle.setText(mMiddleText);
        mTvEnd.setText(mEndText);

        mImgBtnClose.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        mBtnConfirm.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化窗口参数
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_close || id == R.id.btn_cancel) {
                dismiss();
            } else if (id == R.id.btn_confirm) {
                // The listener is optional; without one, confirm acts like cancel.
                if (mOnConfirmButtonClickListener != null) {
                    mOnConfirmButtonClickListener.onClick();
                }
                dismiss();
            }
        }
    };

    public void setOnConfirmButtonClickListener(OnConfirmButtonClickListener listener) {
        mOnConfirmButtonClickListener = listener;
    }

    public interface OnConfirmButtonClickListener {
        void onClick();
    }
}
