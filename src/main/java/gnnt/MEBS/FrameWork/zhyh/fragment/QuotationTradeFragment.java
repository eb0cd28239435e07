/*
 * Hosts a market-quotation list and a watchlist as two child fragments in one container, switched
 * by a radio group, with a search button and a trade button above them. onCreateView reuses
 * children the child fragment manager already holds under the tags "quotation" and "optional",
 * creates any missing ones through QuotationManager, and shows only the quotation child.
 * onCheckedChanged shows the chosen child and restyles the tab labels, and onHiddenChanged passes
 * the container's hidden state on to the visible child.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;

import java.util.List;

/**
 * 行情交易TAB容器
 */
public class QuotationTradeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Assigned in onCreateView; the later callbacks dereference both fields without null checks,
	 * so they rely on onCreateView having run first.
	 */
	private Fragment mQuotationFragment;
	private Fragment mOptionFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_quotation_trade, container, false);

		RadioGroup rgTab = (RadioGroup) view.findViewById(R.id.rg_tab);
		RadioButton rbQuotation = (RadioButton) view.findViewById(R.id.radio_quotation);
		RadioButton rbOptional = (RadioButton) view.findViewById(R.id.radio_optional);
		Button btnTrade = (Button) view.findViewById(R.id.btn_trade);
		btnTrade.setTypeface(Typeface.DEFAULT);
		rbOptional.setTypeface(Typeface.DEFAULT);
		// Checked before the listener is attached on the following lines, so this does not fire
		// onCheckedChanged; the selected-tab styling is therefore applied here by hand.
		rbQuotation.setChecked(true);
		rbQuotation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		rbQuotation.setTypeface(Typeface.DEFAULT_BOLD);
		rgTab.setOnCheckedChangeListener(this);

		view.findViewById(R.id.img_search).setOnClickListener(this);
		view.findViewById(R.id.btn_trade).setOnClickListener(this);

		// 行情页面
		mQuotationFragment = getChildFragmentManager().findFragmentByTag("quotation");
		// 自选页面
		mOptionFragment = getChildFragmentManager().findFragmentByTag("optional");

		// 添加两个页面，默认显示行情页面
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Looking up by tag first keeps a recreated view from adding a second copy of a child the
		// manager still holds.
		if (mQuotationFragment == null) {
			mQuotationFragment = QuotationManager.getInstance().getUserQuoteView();
			transaction.add(R.id.container, mQuotationFragment, "quotation");
		}
		if (mOptionFragment == null) {
			mOptionFragment = QuotationManager.getInstance().getMyCommodityView();
			transaction.add(R.id.container, mOptionFragment, "optional");
		}
		// Both children stay added and only their visibility changes, so switching tabs keeps each
		// child's state.
		transaction.show(mQuotationFragment).hide(mOptionFragment).commit();

		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 同步子页面的显示状态
		// Only the selected (not hidden) child gets the container's hidden flag.
		if (!mQuotationFragment.isHidden()) {
			mQuotationFragment.onHiddenChanged(hidden);
		}
		if (!mOptionFragment.isHidden()) {
			mOptionFragment.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// 根据点击tab切换页面
		Fragment fragment = id == R.id.radio_optional ? mOptionFragment : mQuotationFragment;
		// Hiding both before showing one leaves exactly one child visible whatever the prior
		// state; any id other than radio_optional selects the quotation child. The commit runs at
		// once and does not throw if state was already saved.
		getChildFragmentManager()
				.beginTransaction()
				.hide(mQuotationFragment).hide(mOptionFragment).show(fragment)
				.commitNowAllowingStateLoss();

		// 设置控件选中状态
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			View view = radioGroup.getChildAt(i);
			if (view instanceof RadioButton) {
				RadioButton radioButton = (RadioButton) view;
				if (radioButton.getId() == id) {
					radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					radioButton.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					radioButton.setTypeface(Typeface.DEFAULT);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_search) {
			startActivity(new Intent(getContext(), CommoditySearchActivity.class));
		} else if (id == R.id.btn_trade) {
			// Only the first market is used, and an empty list makes the button do nothing;
			// numeric ids become strings, so marketID 3 is passed as "3".
			List<QuotationStartInfoVO.FrameMarketInfo> marketList = QuotationManager.getInstance()
					.getQuotationStartInfo().getMarketList();
			if (marketList.size() > 0) {
				QuotationStartInfoVO.FrameMarketInfo marketInfo = marketList.get(0);
				TradeVO vo = new TradeVO();
				vo.setMarketId(String.valueOf(marketInfo.marketID));
				vo.setMode(String.valueOf(marketInfo.frameworkTradeType));
				vo.setHqMarketId(marketInfo.hqMarketID);
				vo.setBuyOrSell(1);
				TradeManagementInterface.getInstance().goTradeActivity(getActivity(),vo);
			}
		}
	}
}
