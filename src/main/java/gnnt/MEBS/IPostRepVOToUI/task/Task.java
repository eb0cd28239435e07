/*
 * Abstract base for runnable work that reports to a required IPostRepVOToUI and can show a
 * progress dialog. Subclasses supply run, needExecuteImmediate and info. The id and the submit,
 * begin and finish times are only stored here and are set from outside. dialogType decides whether
 * showProgressDialog makes the dialog cancelable.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

import java.util.Date;

public abstract class Task implements Runnable {

	//对话框是可以消失的，即可以被取消。
	public static final int DIALOG_CANCELABLE = 0;
	//对话框是不可以消失的，即不可以被取消。
	public static final int DIALOG_CAN_NOT_CANCEL = 1;
	/**
	 * showProgressDialog treats this like DIALOG_CAN_NOT_CANCEL; only DIALOG_CANCELABLE changes
	 * its behaviour.
	 */
	public static final int DIALOG_NO = 2;
	
	private long taskId;
	private Date submitTime = null;
	private Date beginExceuteTime = null;
	private Date finishTime = null;

	protected IPostRepVOToUI postRepVOToUI;
	//对话框
	protected ProgressDialog dialog;
	//默认对话框提示文字
	public static final String DIALOG_MESSAGE = "通讯中，请稍后..";
	//需要展示对话框的操作，比如我要展示交易请稍后..... ,可以这里初始化
	private String dialogMessage ;
	/**
	 * Starts at 0, which is DIALOG_CANCELABLE, so a dialog is cancelable unless setDialogType is
	 * called first.
	 */
	private int dialogType;

	public Task(IPostRepVOToUI postRepVOToUI) {
		// Rejecting null here lets later methods use postRepVOToUI without checking it.
		if (postRepVOToUI == null) {
			throw new IllegalArgumentException("");
		}
		this.postRepVOToUI = postRepVOToUI;

		dialogMessage = DIALOG_MESSAGE;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}


	/**
	 * 显示对话框
	 */
	public void showProgressDialog() {
		// Each call creates a new dialog and replaces the field. Exceptions are printed and
		// swallowed, so a caller never learns that showing failed.
		try {
			dialog = new ProgressDialog(postRepVOToUI.getActivity());
			if (dialogType == DIALOG_CANCELABLE) {
				dialog.setCancelable(true);
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IPostRepVOToUI getPostRepVOToUI() {
		return postRepVOToUI;
	}

	public Date getBeginExceuteTime() {
		return beginExceuteTime;
	}

	public void setBeginExceuteTime(Date beginExceuteTime) {
		this.beginExceuteTime = beginExceuteTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	/**
	 * 是否需要立即执行
	 * 
	 * @return 是否需要立刻执行
	 */
	public abstract boolean needExecuteImmediate();

	/**
	 * @return 对此任务的简要描述
	 */
	public abstract String info();
	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	@Override
	public abstract void run();
}
