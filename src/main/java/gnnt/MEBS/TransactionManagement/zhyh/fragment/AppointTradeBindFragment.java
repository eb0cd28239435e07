/*
 * Reuses the trade-account login screen to bind a trade account. The same layout and login flow
 * run, but the button reads 绑定, an agreement checkbox must be ticked, and the success step stores
 * the account instead of opening the trade screen. After a successful login, loginSkip encrypts
 * the account and password with the protection password from the arguments and saves them locally.
 * It then refreshes or unwinds the screen at the bottom of the fragment stack, and keeps or exits
 * the new login depending on whether the account was already logged in. Finally it returns to the
 * caller by popping the back stack or finishing the activity.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AgreementActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * Title: 指定交易账号绑定<br>
 * Description:本界面必须是通过跳转页面才能进入，界面实现与指定交易账号登陆保持一致,只是按钮有差异<br>
 */
public class AppointTradeBindFragment extends AppointTradeLoginFragment {
	
	public static final String intentPosition="appointBindPosititon";
	public static final int responseCode=721;

	private CheckBox mCbAgree;//同意协议的勾选框
	private LinearLayout mLlgreeCheckRow;
	private TextView mTvBindAgreement;
	
	private int position;
	private String protectPwd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bundle is filled by the parent onCreate, so super must run first. position is handed
		// back through IAcctBindData.refresh, and protect_pwd becomes the DES key in loginSkip.
		position=bundle.getInt("position");
		protectPwd=bundle.getString("protect_pwd");
	}


	private View.OnClickListener onClickListener=new OnClickListenerExt() {
		
		@Override
		public void onClickT(View v) {
			closeSoftInputKeyboard();
			int id=v.getId();
			if(id==R.id.tm_btn_more_trade_bind_login){
				// Checks run in order: an empty password stops with a hint, then an unticked
				// agreement box stops with a second hint. Only when both pass does getTradeMode
				// start the login.
				if(mEdtBindTradePwd.getText()==null||
				mEdtBindTradePwd.getText().length()==0){
					Toast.makeText(getActivity(), getActivity().getString(R.string.t_trader_pwd_hint), Toast.LENGTH_SHORT).show();
					return;
				}
				if(mCbAgree.isChecked()==false){
					Toast.makeText(getActivity(), getActivity().getString(R.string.tm_please_agreemnet), Toast.LENGTH_SHORT).show();
				}else{
					getTradeMode();
				}
			}else if(id==R.id.t_imgBtn_back){
				// Inside AcctBindActivity this screen owns the activity, so back closes it;
				// elsewhere back only pops this fragment.
				if(getActivity() instanceof AcctBindActivity){
					getActivity().finish();
				}else{
					getFragmentManager().popBackStack();
				}
			}else if(id==R.id.tm_tv_bind_agreement){
				Intent intent=new Intent();
				intent.setClass(getActivity(), AgreementActivity.class);
				getActivity().startActivity(intent);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=super.onCreateView(inflater,container, savedInstanceState);
		mLlgreeCheckRow=(LinearLayout) v.findViewById(R.id.tm_ll_agree_check_row);
		mCbAgree=(CheckBox) v.findViewById(R.id.tm_cb_agree_check);
		mTvBindAgreement=(TextView) v.findViewById(R.id.tm_tv_bind_agreement);
		
		mLlgreeCheckRow.setVisibility(View.VISIBLE);
		mTvTitleCenter.setText(getActivity().getString(R.string.t_trader_pwd_hint));
		mBtnAcctLogin.setText("绑定");
		// Replaces the listener the parent attached, so the button and back icon follow the bind
		// rules above instead of the login ones.
		mBtnAcctLogin.setOnClickListener(onClickListener);
		mIVTitleBack.setOnClickListener(onClickListener);
		mTvBindAgreement.setOnClickListener(onClickListener);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		iAcctBindData=null;
	}

	@Override
	protected void loginSkip() {
		//1 加密交易密码
		String bindPwd = mTraderVO.getTrade()+","+mTraderVO.getTradePwd();
		String priKey=protectPwd;
		String tradePwd = DES.encode(bindPwd,priKey );
		mTraderVO.setTradePwd(tradePwd);
		
		//有新的交易账号绑定时,保存到本地
		TradeUtils.tradesInsertPXHSharedPreferences(getActivity(),
				mTraderVO,"trade_bind_local");												
		
		
		//根据栈底界面的类型，回到登录界面或刷新选择界面
		Fragment fragment0=FragmentsManager.getInstance().getFragment(0);
		if(fragment0 instanceof TradeMainFragment){
			// Only in the TradeMainFragment case is the protection password remembered in
			// MemoryData; the managed stack is then unwound with index 1.
			MemoryData.getInstance().setProtectPwd(priKey);
			FragmentsManager.getInstance().backPressFragmentsManagerStack(
					getFragmentManager(), 1);
		}else if(fragment0 instanceof SelectTradesLoginFragment){
			((SelectTradesLoginFragment)fragment0).
				bindSuccessRefershView();
		}
		// 未登录则退出该交易账号，否则更新登录信息
		if (MemoryData.getInstance().
				getLoginTradesMap().get(mTradeExtVO.
						getTradeVO().getTradeUniqueTag())==null) {
			// A login made only to verify the bind is ended when the account was not already in
			// the logged-in map; otherwise the fresh session replaces the stored one.
			TradeLoginUtil.tradeExit(mTradeExtVO.
					getTradeVO().getTradeUniqueTag());
		} else {
			MemoryData.getInstance().getLoginTradesMap().put(
					mTradeExtVO.getTradeVO().getTradeUniqueTag(),
					mTradeExtVO);
		}
		
		TradeUtils.postTradeBindInfo();//发送交易账号绑定信息
		// A missing operty reads as 0, so the default is to finish the activity. operty 1 requires
		// setiAcctBindData to have been called, because iAcctBindData is used without a check.
		if(bundle.getInt("operty")==1){
			iAcctBindData.refresh(position);
			getFragmentManager().popBackStack();
		}else{
			getActivity().finish();
		}
	}
	
}
