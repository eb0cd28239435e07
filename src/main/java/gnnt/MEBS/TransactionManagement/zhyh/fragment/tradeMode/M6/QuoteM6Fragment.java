/*
 * Shows five text buttons that each open one quote-trading screen. Each tap first refreshes trade
 * mode "3" of the current trade on a background thread while a progress dialog is up. onCreateView
 * inflates the layout, wires the listeners through initView and gets the quote manager. onClick
 * finds the mode and queries it. Only a non-null query result lets initFundClick turn the tapped
 * view's id into a function key and show the fragment it gets back.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_QuoteFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class QuoteM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
	private TradeMangerExtVO mTradeMangerExtVO;
	private I_M6QuoteTrade mQuoteTradeManager;

	private TextView mTvSjjc;
	private TextView mTvZjjc;
	private TextView mTvZdpc;
	private TextView mTvCd;
	private TextView mTvQuery;

	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_m6_quote, container, false);
		initView(view);
		// A new TradeModeManagerM6 is built each time the view is created, so the quote manager is
		// replaced along with the view.
		mQuoteTradeManager = new TradeModeManagerM6().quoteManager();
		return view;
	}

	private void initView(View view) {
		mTvSjjc = (TextView) view.findViewById(R.id.tm_tv_quote_sjjc);
		mTvZjjc = (TextView) view.findViewById(R.id.tm_tv_quote_zjjc);
		mTvZdpc = (TextView) view.findViewById(R.id.tm_tv_quote_pc);
		mTvCd = (TextView) view.findViewById(R.id.tm_tv_quote_cd);
		mTvQuery = (TextView) view.findViewById(R.id.tm_tv_quote_query);

		mTvSjjc.setOnClickListener(this);
		mTvZjjc.setOnClickListener(this);
		mTvZdpc.setOnClickListener(this);
		mTvCd.setOnClickListener(this);
		mTvQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// The dialog can be closed with the back key but not by touching outside it. Closing it
		// does not stop the query thread started below.
		progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// 交易模式
		// 通过交易模块获取各个接口相关信息
		mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();

		// Cleared first so a mode found on an earlier click is never reused. Only the first entry
		// with id "3" is taken, and later duplicates are ignored.
		ModeVO = null;
		for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {
			if (vo.getTradeModeId().equals("3")) {
				ModeVO = vo;
				break;
			}
		}
		if (ModeVO != null) { // 查询出行情接口或用户相关信息
			// The query runs off the UI thread. The dialog closes whether or not the query
			// succeeds, and a null result opens no screen.
			new Thread() {
				@Override
				public void run() {
					TradeModeVO queriedVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
					progressDialog.dismiss();
					if (queriedVO != null) {
						initFundClick(view);
					}
				}
			}.start();
		} else {
			// No mode "3" in the current trade: the dialog is closed and the tap does nothing
			// more.
			progressDialog.dismiss();
		}
	}

	/**
	 * 点击事件
	 */
	protected void initFundClick(View view) {
		// 初始化交易模式，获取各个接口信息
		TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
		// Stays null for any id other than the five buttons, and then nothing is shown.
		Fragment tempFrag = null;

		int id = view.getId();
		if (id == R.id.tm_tv_quote_sjjc) {
			tempFrag = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(
					E_QuoteFunctionKey.Trade_MarketPriceOpen);
		} else if (id == R.id.tm_tv_quote_zjjc) {
			tempFrag = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(
					E_QuoteFunctionKey.Trade_SpecialPriceOpen);
		} else if (id == R.id.tm_tv_quote_pc) {
			tempFrag = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(
					E_QuoteFunctionKey.Trade_SpecialClose);
		} else if (id == R.id.tm_tv_quote_cd) {
			tempFrag = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(
					E_QuoteFunctionKey.Trade_WithDrawOrder);
		} else if (id == R.id.tm_tv_quote_query) {
			tempFrag = mQuoteTradeManager.gotoMainTradeViewByTradeFunctionKey(
					E_QuoteFunctionKey.Trade_Query);
		}
		if (tempFrag != null) {
			// The fragment is pushed through the shared trade fragment manager held by MemoryData,
			// not this fragment's own manager.
			TradeUtils.addFragmentShowOperty(tempFrag, MemoryData.getInstance().getTradeFragmentManager(), 1);
		}
	}

	@Override
	public void setTradeMain(TradeMainFragment tradeMainFragment) {
		// Must be called before any click, because onClick reads the main fragment without a null
		// check.
		this.mTradeMainFragment = tradeMainFragment;
	}

}
