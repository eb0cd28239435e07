/*
 * Specialises the pass-password dialog for the continue-binding prompt raised by
 * SelectBindTradeAdapter. The caller configures it through setClose and setSelectBindTradeAdapter
 * before it is shown; on success it closes the adapter's two pending prompts, and on cancel it may
 * clear all bindings through the same adapter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.app.Dialog;
import android.os.Bundle;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectBindTradeAdapter;

/**
 * 解绑（删除）后只剩一个绑定账户、用户选择继续绑定时输入通行密码：正确则保留绑定功能（通行密码记入内存）
 * 并关闭"是否继续绑定"的对话框；不能关闭（setClose(false)）时取消即等于不继续，解除全部绑定
 */
public class BindContinueInputProtectPwdFragment extends InputProtectPwdFragment {

    private boolean mIsClose = true;
    private SelectBindTradeAdapter mSelectBindTradeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so setClose must be called before the dialog is created to affect back
        // and outside dismissal.
        setCancelable(mIsClose);
    }

    /**
     * @param isClose 是否可以直接关闭本对话框
     */
    public void setClose(boolean isClose) {
        mIsClose = isClose;
    }

    public void setSelectBindTradeAdapter(SelectBindTradeAdapter selectBindTradeAdapter) {
        mSelectBindTradeAdapter = selectBindTradeAdapter;
    }

    @Override
    protected void protectPwdRight(String protectPwd, TradeMangerVO checkTrader, String tradePwd) {
        // The base confirm has already stored the password and dismissed this dialog; this only
        // closes the adapter's prompts.
        if (mSelectBindTradeAdapter != null) {
            dismissDialog(mSelectBindTradeAdapter.getDialogBindContinue());
            dismissDialog(mSelectBindTradeAdapter.getDialogDeleteContinue());
        }
    }

    private void dismissDialog(Dialog dialog) {
        // Skips prompts that were never created or are already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void cancel() {
        dismiss();
        // When closable, cancel only dismisses; when not, it counts as refusing and clears all
        // bindings.
        if (!mIsClose && mSelectBindTradeAdapter != null) {
            mSelectBindTradeAdapter.umwrapAll();
        }
    }
}
