/*
 * Static helpers that build the confirmation dialogs used when a trade session must log in again.
 * globalDialog is a single slot: while it holds a dialog, showDialogTradeMainReLogin shows no
 * second one, and the click listeners free the slot through setGlobalDialog(null). Both re-login
 * helpers close any open AuthStatusDialog first, so the two never overlap.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class DialogControl {
	private static Dialog globalDialog;
	/**
	 * The message is "账号", then acct, then CRLF, then modifyPassWord. Only negativeBtnListener is
	 * handed to DialogTool, as the action of the single confirm button.
	 */
	public static void showDialogTradeMainReLogin(Context context,String acct,String modifyPassWord,
			DialogInterface.OnClickListener positiveBtnListener,
			DialogInterface.OnClickListener neutralBtnListener,
			DialogInterface.OnClickListener negativeBtnListener) {
		try {
			Dialog dialog;
			if (globalDialog != null) {
				GnntLog.e("yyyy"," globalDialog not show");
				return;
			}
			AuthStatusDialog.dismissInstance();
			String showMsg = "账号" + acct + "\r\n" + modifyPassWord;
			dialog = DialogTool.createMessageDialog(
                    context,
					context.getString(R.string.t_confirmDialogTitle),
					showMsg,
					"确定",
					negativeBtnListener, -1);
			dialog.show();
			GnntLog.e("yyyy"," globalDialog２ showDialogTradeMainReLogin");
			// The slot is filled only after show() succeeds. Any exception clears it instead, so a
			// later call can try again.
			globalDialog = dialog;
		} catch (Exception e) {
			globalDialog = null;
			e.printStackTrace();
			GnntLog.e(DialogControl.class.getName(),
					OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	/**
	 * Shows the same prompt but never records it in globalDialog, so repeated calls can stack
	 * dialogs. It returns null, showing nothing, while the slot is occupied.
	 */
	public static Dialog hqQuickShowReLogin(Context context, DialogInterface.OnClickListener positiveBtnListener, DialogInterface.OnClickListener negativeBtnListener,String acct,String modifyPassWord){
		if(globalDialog==null){
			AuthStatusDialog.dismissInstance();
			String showMsg = "账号" + acct + "\r\n" + modifyPassWord;
			Dialog dialog = DialogTool.createMessageDialog(
                    context,
					context.getString(R.string.t_confirmDialogTitle),
					showMsg,"确定",
					negativeBtnListener, -1);
			dialog.show();
			return dialog;
		}
		return null;
	}

	/**
	 * Builds a dialog with one confirm button wired to negativeBtnListener and with back-cancel
	 * disabled. It returns the dialog without showing it, so the caller must call show().
	 */
	public static Dialog showDialogThreeBtn(Context context,
			String showMsg,
			DialogInterface.OnClickListener positiveBtnListener,
			DialogInterface.OnClickListener neutralBtnListener,
			DialogInterface.OnClickListener negativeBtnListener)
	{

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getString(R.string.t_confirmDialogTitle));
		builder.setMessage(showMsg);

		builder.setNegativeButton("确定", negativeBtnListener);

		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		return dialog;
	}

	public static Dialog getGlobalDialog() {
		return globalDialog;
	}

	public static void setGlobalDialog(Dialog globalDialog) {
		DialogControl.globalDialog = globalDialog;
	}
}
