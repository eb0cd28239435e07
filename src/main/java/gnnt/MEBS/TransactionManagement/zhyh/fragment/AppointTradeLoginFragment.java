/*
 * Logs in to one trade account named by the tradeTag argument. onCreate loads that account from
 * local storage, and the view shows its market, logo and account code and asks only for the trade
 * password. The login button copies the typed password into the account and hands it to
 * tradeLoginStart from the parent class; loginSkip is the success step. loginSkip records the
 * session in MemoryData and refreshes the locally bound password when a protection password is
 * known. It then opens TradeMainFragment, either directly or together with a trade-system fragment
 * when a QF market ID is set. Subclasses reuse the layout and fields and override getTradeMode or
 * loginSkip.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * Title: 指定交易账号登陆<br>
 * Description:本界面必须是通过跳转页面才能进入<br>
 */
public class AppointTradeLoginFragment extends CommonLoginFragment {

	/**
	 * Built from the runtime class, so a subclass instance carries the subclass name.
	 */
	protected final String tag=this.getClass().getName();
	protected Button mBtnAcctLogin;
	protected EditText mEdtBindTradePwd;
	protected Bundle bundle;
	/**
	 * Callback for the bind flow; cleared in onDestroy so the fragment no longer holds it
	 * afterwards.
	 */
	protected IAcctBindData iAcctBindData;
	
	protected TextView mTvTitleCenter;
	protected ImageView mIVTitleBack;

	private TextView mTvMarket;
	private ImageView mIvMarketLogo;
	private TextView mTvTradeCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle=getArguments();
		String tradeTag=bundle.getString("tradeTag");
		// Looked up in the "trade_login_local" store; onCreateView reads it without a null check,
		// so tradeTag must name a stored account.
		mTraderVO=TradeUtils.tradesQuerySharedPreferences(getActivity(), tradeTag,"trade_login_local");
		// A fresh object for each fragment; loginSkip stores it in the login map under the account
		// tag.
		mTradeExtVO = new TradeMangerExtVO();
	}
	
	private View.OnClickListener onClickListener=new OnClickListenerExt() {
		
		@Override
		public void onClickT(View v) {
			int id=v.getId();
			if(id==R.id.tm_btn_more_trade_bind_login){
				closeSoftInputKeyboard();
				if(mEdtBindTradePwd.getText()==null||
				mEdtBindTradePwd.getText().length()==0){
					Toast toast=Toast.makeText(getActivity(), "请输入交易密码", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				getTradeMode();
			}else if(id==R.id.t_imgBtn_back){
				closeSoftInputKeyboard();
				getActivity().onBackPressed();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.t_more_acct_login,container,false);
		mIvMarketLogo=(ImageView) v.findViewById(R.id.tm_iv_market_logo);
		mBtnAcctLogin=(Button) v.findViewById(R.id.tm_btn_more_trade_bind_login);
		mEdtBindTradePwd=(EditText) v.findViewById(R.id.tm_edt_bind_trade_pwd);
		mBtnAcctLogin.setOnClickListener(onClickListener);
		
		mIVTitleBack=(ImageView) v.findViewById(R.id.t_imgBtn_back);
		mIVTitleBack.setVisibility(View.VISIBLE);
		mIVTitleBack.setOnClickListener(onClickListener);
		mTvTitleCenter=(TextView) v.findViewById(R.id.t_title_center);
		mTvTitleCenter.setText("登录");
		mTvMarket=(TextView) v.findViewById(R.id.tm_tv_market);
		mTvTradeCode=(TextView) v.findViewById(R.id.tm_tv_trade_code);
		mTvMarket.setText(mTraderVO.getMarketNm());
		mTvTradeCode.setText(mTraderVO.getTrade());
		ImageLoaderUtil.displayImage(getActivity(), mIvMarketLogo, mTraderVO.getMarketImgPath());
		mBtnAcctLogin.setText("登录");
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Focuses the password box and shows the keyboard after a short delay each time the screen
		// resumes.
		forceOpenSoftKeyboard(getActivity(), mEdtBindTradePwd);
	}
	
	//用于处理交易登录
	protected void getTradeMode(){
		mTraderVO.setTradePwd(mEdtBindTradePwd.getText().toString());
		tradeLoginStart(mTraderVO);
	}

	@Override
	protected void loginSkip() {
		//登录成功之后需要把指定交易账号数据进行保存起来到内存
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
		
		//判断本地是否存在当前交易账号的绑定信息
		TradeMangerVO tradeManagerCacheVO = TradeUtils
				.tradesQuerySharedPreferences(getActivity(), 
						mTraderVO.getTradeUniqueTag(),"trade_bind_local");

		// A protection password passed as an argument wins and is remembered in MemoryData;
		// without one, the remembered value is used, which may still be null.
		String protectPwd=bundle.getString("protect_pwd");
		if(protectPwd==null){
			protectPwd=MemoryData.getInstance().getProtectPwd();
		}else{
			MemoryData.getInstance().setProtectPwd(protectPwd);
		}
		// Re-encoding only when the account is already in "trade_bind_local" keeps the stored bind
		// password in step with the password just used; a null encode result leaves the cache
		// unchanged.
		if (tradeManagerCacheVO!=null && protectPwd!=null) {//认为已经绑定了保护密码
			String bindPwd =  mTraderVO.getTrade()+","+mEdtBindTradePwd.getText();
			String priKey=protectPwd;
 			String tradePwd = DES.encode(bindPwd,priKey );
			if(tradePwd != null ){		
				tradeManagerCacheVO.setTradePwd(tradePwd);						
				TradeUtils.tradesInsertSharedPreferences(getActivity(),tradeManagerCacheVO
						,"trade_bind_local");
			}
		}
		
		FragmentsManager.getInstance().backPressFragmentsManagerStack(
				fragmentManager, 0);
		
		if(bundle==null){
			bundle = new Bundle();
		}
		// The new TradeMainFragment gets this fragment's own argument Bundle, with tradeTag set to
		// the logged-in account.
		bundle.putString("tradeTag", mTraderVO.getTradeUniqueTag());
		TradeMainFragment tradeMainFragment= new TradeMainFragment();
		tradeMainFragment.setArguments(bundle);
		
		if(MemoryData.getInstance().getQfMarketID()!=null){
			// Written after setArguments, into the same Bundle object already handed to
			// TradeMainFragment.
			bundle.putBoolean("isLoadMode", true);
			// The QF trade context receives the new session ID and account code before the
			// trade-mode interface is initialized.
			TradeManagementInterface.getInstance().gethQTradeVO().setSession(
					mTradeExtVO.getSessonId());
			TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(
					mTradeExtVO.getTradeVO().getTrade());
			TradeUtils.initTradeModeInterface(mTradeExtVO);
			//根据交易账号不同商品，初始化不同的商品交易界面
			Fragment tradeModeFragment = TradeUtils.getTradeSystemFragment(
					mTradeExtVO, MemoryData.getInstance().getQFTradeMode());
			// When no trade-system fragment matches the QF trade mode, nothing is shown here.
			if (tradeModeFragment != null) {
				TradeUtils.loginTadeGoMode(fragmentManager,
						tradeMainFragment, tradeModeFragment);
			}
		}else{
			// Without a QF market ID, only the main screen is added.
			TradeUtils.addFragmentShowOperty(
					tradeMainFragment, fragmentManager,0);
		}
	}
	
	/**
	 * @param iAcctBindData the iAcctBindData to set
	 */
	public void setiAcctBindData(IAcctBindData iAcctBindData) {
		this.iAcctBindData = iAcctBindData;
	}

	public interface IAcctBindData{
		public void refresh(int position);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		iAcctBindData=null;
	}
}
