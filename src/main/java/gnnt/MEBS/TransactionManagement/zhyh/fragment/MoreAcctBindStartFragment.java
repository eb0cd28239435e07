/*
 * Start page of the one-person multi-account quick-login flow. It picks a single-market or a
 * general layout. The open button checks the stored records: with no bound records and fewer than
 * two login records it shows a tip dialog. Otherwise it swaps itself for
 * SetFirstPwdProtectFragment in the t_more_acct_bind_id container. The back image finishes the
 * activity.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * Class:MoreAcctBindStartFragment
 * @Description:一人多账户绑定启动界面
 */
public class MoreAcctBindStartFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageView mIvBack;
	private TextView mTvTitleCenter;
	private Button mBtnMoreAcctOpen;
	private FragmentManager fm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached at creation and used by onClick for the fragment swap.
		fm = getFragmentManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;
		int market = MemoryData.getInstance().getSingleMarket();
		// A positive single-market value selects the single-market layout; zero or a negative
		// value uses the general one.
		if(market>0){
			view = inflater.inflate(R.layout.t_more_acct_start_single_market, container, false);
		}else{
			view = inflater.inflate(R.layout.t_more_acct_start, container, false);
		}
		initView(view);
		return view;
	}
	
	private void initView(View view){
		mBtnMoreAcctOpen = (Button) view.findViewById(R.id.tm_btn_more_acct_start_open);
		mTvTitleCenter = (TextView) view.findViewById(R.id.t_title_center);
		mIvBack = (ImageView) view.findViewById(R.id.t_imgBtn_back);
		
		mTvTitleCenter.setText("一人多账户快捷登录模式");
		mIvBack.setVisibility(View.VISIBLE);
		mBtnMoreAcctOpen.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v){
		int id = v.getId();
		if(id == R.id.tm_btn_more_acct_start_open){
			List<TradeMangerVO> bindTradeList = TradeUtils.tradesQuerySharedPreferences2(getActivity(),
					"trade_bind_local");
			List<TradeMangerVO> loginTradeList = TradeUtils.tradesQuerySharedPreferences2(getActivity(),
					"trade_login_local");
			// Example: 0 bound and 1 login record show the tip; 0 bound and 2 login records
			// proceed; any bound record proceeds whatever the login count.
			if (bindTradeList.size()==0 && loginTradeList.size()<2) {
				DialogTool.createConfirmDialog(getActivity(),
						getActivity().getString(R.string.t_confirmDialogTitle),
						getActivity().getString(R.string.tm_not_start_bind_acct_tip),
						getActivity().getString(R.string.t_confirmDialogPositiveBtnName), null, null,
						null, -1).show();
				return;
			} else {
				FragmentTransaction fragmentTransaction = fm
						.beginTransaction();// 添加后要提交
				SetFirstPwdProtectFragment setFragment = new SetFirstPwdProtectFragment();// 创建新的fragment
				String startName = MoreAcctBindStartFragment.class.getSimpleName();
				// Looks this fragment up by its simple class name, so it must have been added
				// under that tag.
				fragmentTransaction.remove(fm.findFragmentByTag(startName));
				// The new fragment is tagged with its own simple class name, the same convention
				// used for the lookup above.
				fragmentTransaction.add(R.id.t_more_acct_bind_id, setFragment,
						setFragment.getClass().getSimpleName());
				fragmentTransaction.commit();
			}
		}else if(id == R.id.t_imgBtn_back){
			getActivity().finish();
		}
	}
	
}
