/*
 * Builds the account-binding screen. Its list holds the trading accounts read from shared
 * preferences: unbound ones first, then those stored under "trade_bind_local", which are marked as
 * bound. The "complete" button counts the bound entries and requires at least two. On success it
 * sets the "is_bindSuccess" flag and shows a confirmation dialog that returns the protect password
 * to the caller with result code 707. The left title text asks before cancelling; confirming
 * deletes every "trade_bind_local" record, clears the in-memory protect password and finishes with
 * result 708. Both dialogs share one listener, which tells them apart by instance.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.MoreAcctBindAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Class:MoreAcctBindSelectFragment
 *
 * @Description:一人多账户绑定
 */
public class MoreAcctBindSelectFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Log tag for the GnntLog error entries written in every catch block.
	 */
	private final String tag = MoreAcctBindSelectFragment.class.getName();

	/**
	 * Intent extra key under which the protect password is returned with responseCode1;
	 * MyAssetGuidePictureFragment reads it back through this constant.
	 */
	public static final String protected_pwd = "protected_pwd";

	/**
	 * Result code set when the complete button passes the two-account check and the user confirms
	 * the success dialog.
	 */
	public static final int responseCode1 = 707;

	/**
	 * Result code set by cancelBind just before the activity finishes.
	 */
	public static final int responseCode2 = 708;

	private TextView mTvTitleLeft;
	private TextView mTvTitleCenter;
	private TextView mBindCountTitle;
	private ListView mListView;

	private Button mBtnBindComplete;
	/**
	 * 绑定列表
	 */
	private List<ListAdapterAcctVO> mList;
	private MoreAcctBindAdapter mAdapter;
	/**
	 * Read from the argument key "protect_pwd" in onCreate, then handed to the adapter and put
	 * into the result intent on success.
	 */
	private String mProtectPwd;
	/**
	 * 绑定成功的dialog
	 */
	private Dialog mDialogBindSuccess;
	// 取消绑定的dialog
	private Dialog dialogCancelBind;

	/**
	 * Opened on the "configuration_file" preferences; holds the "is_bindSuccess" flag.
	 */
	private SharedPreferences mIsbindSuccessSp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			FragmentActivity fragmentActivity = getActivity();
			// The fragment registers itself only when the host is MoreAcctBindActivity; any other
			// host is left untouched.
			if (fragmentActivity instanceof MoreAcctBindActivity) {
				((MoreAcctBindActivity) fragmentActivity)
						.setMoreAcctBindSelectFragment(this);
			}
			bundle = getArguments();
			mProtectPwd = bundle.getString("protect_pwd");

			mIsbindSuccessSp = getActivity().getSharedPreferences(
					"configuration_file", Context.MODE_PRIVATE);
			// Resets the flag on every creation, so it reads true only after a later successful
			// complete click.
			mIsbindSuccessSp.edit().putBoolean("is_bindSuccess", false)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_more_acct_bind_select,
				container, false);
		try {
			mTvTitleLeft = (TextView) view.findViewById(R.id.t_title_Left);
			mTvTitleCenter = (TextView) view.findViewById(R.id.t_title_center);
			mBindCountTitle = (TextView) view.findViewById(R.id.tm_tv_text_bind_1);
			mListView = (ListView) view
					.findViewById(R.id.tm_lv_more_acct_bind_select_list);

			mBtnBindComplete = (Button) view
					.findViewById(R.id.tm_btn_bind_complete);
			mBtnBindComplete.setOnClickListener(this);

			// The adapter keeps this same list object, so entries added by the two loaders below
			// appear in it; the list must exist before those calls.
			mList = new ArrayList<ListAdapterAcctVO>();
			mAdapter = new MoreAcctBindAdapter(this,
					mList, mProtectPwd);
			mListView.setAdapter(mAdapter);
			
			
			mTvTitleCenter
					.setText(getActivity().getString(R.string.t_trader_bind));
			mTvTitleLeft.setText(getActivity()
					.getString(R.string.t_cancel));
			mTvTitleLeft.setVisibility(View.VISIBLE);
			mTvTitleLeft.setOnClickListener(this);

			// 获取交易账号列表
			getNOBindTradeData();
			// Runs after the unbound loader, so bound accounts come after unbound ones in the
			// list.
			getBindTradeData();
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
		return view;
	}
	
	public Button getBindComplete() {
		return mBtnBindComplete;
	}

	public void setBindComplete(Button bindComplete) {
		this.mBtnBindComplete = bindComplete;
	}

	/**
	 * 获取没绑定的交易账号数据
	 */
	private void getNOBindTradeData() {
		// 未绑定交易账户列表
		List<TradeMangerVO> tradeList = TradeUtils
				.tradesQueryNOBindSharedPreferences(getActivity());
		// Each unbound record is wrapped with the default bind flag of false.
		for (TradeMangerVO tradeVO : tradeList) {
			ListAdapterAcctVO listAdapterAcctVO = new ListAdapterAcctVO(
					tradeVO);
			mList.add(listAdapterAcctVO);
		}
	}
	// 获取已绑定的账号数据
	private void getBindTradeData() {
		List<TradeMangerVO> tradeList = TradeUtils.tradesQuerySharedPreferences2(
				getActivity(),
				"trade_bind_local");
		for (TradeMangerVO tradeVO : tradeList) {
			ListAdapterAcctVO listAdapterAcctVO = new ListAdapterAcctVO(
					tradeVO);
			// Marking the entry as bound is what lets the complete button count it.
			listAdapterAcctVO.setBind(true);
			mList.add(listAdapterAcctVO);
		}
	}

	@Override
	public void onClick(View view) {
		try {
			int id = view.getId();
			if (id == R.id.tm_btn_bind_complete) {
				/**
				 * 请选择至少两个绑定账户。
				 */
				int i = 0;
				// Counts entries whose bind flag is true; for example, three entries with one
				// bound give i = 1, which shows the toast and stops.
				if(mList != null){
					for (ListAdapterAcctVO traderVO : mList) {
						if(traderVO.getBind()){
							i++;
						}
					}
				}
				if(i < 2){
					Toast.makeText(getActivity(), "至少需绑定2个账户", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// The flag is written before the dialog is shown, so it stays true even if the
					// dialog is never confirmed.
					mIsbindSuccessSp.edit().putBoolean("is_bindSuccess", true)
							.commit();
					// Only the positive button has a listener; with a null cancel label,
					// confirming is the only route to result 707.
					mDialogBindSuccess = DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.t_confirmDialogTitle),
							getString(R.string.t_bind_success), "确定", null,
							dialogOnclickListener, null, -1);
					mDialogBindSuccess.show();
					return;
				}
			} else if (id == R.id.t_title_Left) {
				// 弹出窗口询问用户是否取消绑定
				cancelBindHint();
			}
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	// 询问用户是否取消绑定
	public void cancelBindHint() {
		String title = getActivity().getString(R.string.t_confirmDialogTitle);
		String message;
		// A positive single-market value selects the single-market wording of the cancel warning.
		if(MemoryData.getInstance().getSingleMarket()>0){
			message = getActivity().getString(R.string.t_cancel_bind_message_single_market);
		}else{
			message = getActivity().getString(R.string.t_cancel_bind_message);
		}
		String confirmBtnTxt = "确定";
		String cancelBtnTxt = "取消";
		// Both buttons go to the shared listener, which tells them apart through the which
		// argument.
		dialogCancelBind = DialogTool.createConfirmDialog(getActivity(), title,
				message, confirmBtnTxt, cancelBtnTxt, dialogOnclickListener,
				dialogOnclickListener, -1);
		dialogCancelBind.show();
	}
	
	private DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// Identity against the stored dialog fields decides which flow this click belongs
				// to.
				if (dialog == dialogCancelBind) {// 退出
					if (which == DialogInterface.BUTTON_POSITIVE) {
						cancelBind();
						// cancelBind has already set result 708, so finishing here delivers that
						// code.
						getActivity().finish();
					} else {
						dialogCancelBind.dismiss();
					}
				} else if(dialog == mDialogBindSuccess){
					mDialogBindSuccess.dismiss();
					Intent intent = new Intent();
					intent.putExtra(protected_pwd, mProtectPwd);
					// The intent carries the protect password under protected_pwd alongside code
					// 707.
					getActivity().setResult(responseCode1, intent);
					getActivity().finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			}
		}
	};
	
	// 按下取消确认后删除当前获取到的本地数据，并清空内存
	private void cancelBind(){
		// Reads every bound record first, then deletes each one by its unique tag from the same
		// "trade_bind_local" store.
		List<TradeMangerVO> tradeList = TradeUtils.tradesQuerySharedPreferences2(
				getActivity(),
				"trade_bind_local");
		for (TradeMangerVO tradeMangerVO : tradeList) {
			TradeUtils.tradesDeleteSharedPreferences(getActivity(),
					tradeMangerVO.getTradeUniqueTag(),
					"trade_bind_local");
		}
		MemoryData.getInstance().setProtectPwd(null);
		getActivity().setResult(responseCode2);// 取消
	}

	/**
	 * Pairs one trade record with its bind state for the list; the flag starts false, and the
	 * no-argument constructor leaves the record null.
	 */
	public class ListAdapterAcctVO {
		/**
		 * 是否被绑定
		 */
		private Boolean bind = false;

		private TradeMangerVO tradeVO;

		public ListAdapterAcctVO(TradeMangerVO tradeVO) {
			super();
			this.tradeVO = tradeVO;
		}

		public ListAdapterAcctVO() {

		}

		/**
		 * onClick counts the entries for which this returns true.
		 */
		public Boolean getBind() {
			return bind;
		}

		public void setBind(Boolean bind) {
			this.bind = bind;
		}

		public TradeMangerVO getTradeVO() {
			return tradeVO;
		}

		public void setTradeVO(TradeMangerVO tradeVO) {
			this.tradeVO = tradeVO;
		}

	}
}
