/*
 * Shows a bottom-anchored payment dialog for one direct transfer: it displays the transfer's
 * amount, commodity name and id, and asks for a six-character password. On opening, it fetches the
 * account's available funds to show in the dialog. The dialog is itself the password field's
 * TextWatcher: it mirrors each typed character as a "*" in six check boxes and sends a payment
 * request once the sixth is entered. Both requests report back through postRepVOToUI, which
 * switches to the UI thread and dispatches on the response type. A successful payment closes the
 * dialog, shows a notice and calls the OnSuccessListener passed to show.
 */
package gnnt.MEBS.Sale.m6.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.requestvo.DirectTransferPayReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.FirmSumInfoReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferPayRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmSumInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class TransferPayDialog extends DialogFragment implements TextWatcher, IPostRepVOToUI
{
	TextView										mTvAmount;
	TextView										mTvName;
	TextView										mTvID;
	TextView										mTvError;
	EditText										mEdtPassword;
	TextView										mTvFunds;
	/**
	 * Six boxes are added in order in onCreateView; box i shows "*" once the password has more
	 * than i characters.
	 */
	List<CheckBox>									mCheckList											= new ArrayList<>();

	/**
	 * Set by show before the dialog is added. When it is null, only the funds line is filled and
	 * no payment is sent.
	 */
	DirectTransferQueryRepVO.DirectTransferInfo		mTransferInfo;
	OnSuccessListener								mListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Touches outside the window do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The dialog already exists at this point, so its window is set to full width at the
		// bottom before the layout is inflated.
		initWindowParams();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.t_dialog_transfer_pay, container, false);
		view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
		mTvName = (TextView) view.findViewById(R.id.tv_name);
		mTvID = (TextView) view.findViewById(R.id.tv_id);
		mTvFunds = (TextView) view.findViewById(R.id.tv_funds_info);
		mTvError = (TextView) view.findViewById(R.id.tv_error);
		mEdtPassword = (EditText) view.findViewById(R.id.edt_password);
		mCheckList.add((CheckBox) view.findViewById(R.id.check_1));
		mCheckList.add((CheckBox) view.findViewById(R.id.check_2));
		mCheckList.add((CheckBox) view.findViewById(R.id.check_3));
		mCheckList.add((CheckBox) view.findViewById(R.id.check_4));
		mCheckList.add((CheckBox) view.findViewById(R.id.check_5));
		mCheckList.add((CheckBox) view.findViewById(R.id.check_6));
		mEdtPassword.addTextChangedListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (mTransferInfo != null)
		{
			mTvAmount.setText(mTransferInfo.getAmount());
			mTvName.setText(mTransferInfo.getCommodityName());
			mTvID.setText(mTransferInfo.getCommodityId());
		}
		// Clearing the field fires afterTextChanged with length 0, which empties all six boxes and
		// sends nothing.
		mEdtPassword.setText("");
		mEdtPassword.requestFocus();
		mTvError.setVisibility(View.INVISIBLE);

		// The funds query goes to the trade URL held in MemoryData, and its reply fills mTvFunds
		// in postRepVOToUI.
		FirmSumInfoReqVO reqVO = new FirmSumInfoReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask communicateTask = new CommunicateTask(this, reqVO);
		communicateTask.setDialogType(Task.DIALOG_NO);
		communicateTask.setHttpCommunicate(new HTTPCommunicate(MemoryData.getInstance().getIssueURLVO().getTradeURL()));
		MemoryData.getInstance().addTask(communicateTask);
	}

	public void show(FragmentManager fm, DirectTransferQueryRepVO.DirectTransferInfo info, OnSuccessListener listener)
	{
		// Ignored while the dialog is already added, so a second call neither replaces the
		// transfer nor opens a second copy.
		if (isAdded())
			return;
		mTransferInfo = info;
		mListener = listener;
		show(fm, "TransferPayDialog");
	}

	protected void initWindowParams()
	{
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		// The keyboard is shown as soon as the window opens, and the window resizes above it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(final Editable s)
	{
		final int length = s.length();
		// The error hint is hidden only once something is typed, so after a wrong password it
		// stays visible until the next character.
		if (length > 0)
		{
			mTvError.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < mCheckList.size(); i++)
		{
			// For example, length 3 fills boxes 0 to 2 and clears 3 to 5. A seventh character
			// fills all six but sends nothing, since the send needs exactly 6.
			mCheckList.get(i).setText(length > i ? "*" : "");
		}
		// The request goes out only when the length becomes exactly 6 and mTransferInfo is set.
		// The password is sent encoded by EncryptUtil.
		if (length == 6 && mTransferInfo != null)
		{
			DirectTransferPayReqVO reqVO = new DirectTransferPayReqVO();
			reqVO.setUserID(MemoryData.getInstance().getUserID());
			reqVO.setSessionID(MemoryData.getInstance().getSessionID());
			reqVO.setTransferId(mTransferInfo.getTransferId());
			reqVO.setPassword(EncryptUtil.encode(s.toString()));
			reqVO.setIsAll("0");
			reqVO.setBuySell("1");
			CommunicateTask communicateTask = new CommunicateTask(this, reqVO);
			communicateTask.setDialogType(Task.DIALOG_CAN_NOT_CANCEL);
			MemoryData.getInstance().addTask(communicateTask);
		}
	}

	@Override
	public void postRepVOToUI(final RepVO repVO)
	{
		// Replies can arrive after the dialog has left its activity; without an activity the reply
		// is dropped.
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (repVO instanceof DirectTransferPayRepVO)
					{
						DirectTransferPayRepVO payRepVO = (DirectTransferPayRepVO) repVO;
						// Any non-negative retcode counts as success; the listener runs after the
						// dialog is dismissed and the notice is shown.
						if (payRepVO.getResult().getRetcode() >= 0)
						{
							dismiss();
							DialogTool.createMessageDialog(getContext(), "支付成功", "持仓情况请到：摘挂牌-交易页面查看", "我知道了", null, -1).show();
							if (mListener != null)
							{
								mListener.onSuccess();
							}
						}
						else if (payRepVO.getResult().getRetcode() == -103101070307L)
						{
							// 密码错误
							mTvError.setVisibility(View.VISIBLE);
							// Clearing the text resets the six boxes through afterTextChanged so
							// the password can be entered again, and the error hint stays up.
							mEdtPassword.setText("");
						}
						else
						{
							dismiss();
							// Any other code closes the dialog and shows the server's message.
							DialogTool.createMessageDialog(getContext(), "支付失败", payRepVO.getResult().getRetMessage(), "我知道了", null, -1).show();
						}
					}
					else if (repVO instanceof FirmSumInfoRepVO)
					{
						FirmSumInfoRepVO firmSumInfoRepVO = (FirmSumInfoRepVO) repVO;
						// A failed funds query leaves the funds line as laid out.
						if (firmSumInfoRepVO.getResult().getRetcode() >= 0)
						{
							// Shown with two decimals, for example 1234.5 as 1234.50.
							mTvFunds.setText(String.format("摘挂牌账户(可用¥%.2f)", firmSumInfoRepVO.getResult().getAvailableFund()));
						}
					}
				}
			});
		}
	}


	public interface OnSuccessListener
	{
		void onSuccess();
	}
}
