/*
 * Base fragment that keeps the attached activity as mContext and owns one lazily created progress
 * dialog. The dialog is shown only while the activity is alive and is dismissed when the
 * fragment's view is destroyed.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.QuotationF.zhyh.view.TimeProgressDialog;

/**
 * 行情列表页面的父类：持有Context和请求时的进度框
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    private TimeProgressDialog mProgressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * 显示进度框（10秒后自动消失）
     */
    public void showProgressDialog() {
        // No dialog is shown for a missing or finishing activity, since its window is going away.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is created once and reused; the isShowing check avoids calling show twice.
        if (mProgressDialog == null) {
            mProgressDialog = new TimeProgressDialog(getActivity());
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 页面正在显示时才显示进度框
     */
    public void showProgressDialogIfVisible() {
        if (isResumed() && isVisible() && !isHidden()) {
            showProgressDialog();
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes so it is not left on screen.
        dismissDialog();
        super.onDestroyView();
    }
}
