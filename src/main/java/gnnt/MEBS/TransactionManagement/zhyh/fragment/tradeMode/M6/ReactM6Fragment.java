/*
 * Shows five text buttons that each open one trading screen for trade mode "11". A tap refreshes
 * that mode of the current trade on a background thread behind a progress dialog, as in the quote
 * panel. The difference is in initFundClick. It loads the mode's init data, builds trade and
 * delivery endpoint URLs from its url, and passes the trader, those URLs and the framework
 * interface along with the tapped button's function key. The fragment that comes back is pushed
 * onto the shared trade fragment manager.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6ReactFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class ReactM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
	private TradeMangerExtVO mTradeMangerExtVO;

	private TextView mTm_tv_react_repurchase;
	private TextView mTm_tv_react_spot;
	private TextView mTm_tv_react_orderclose;
	private TextView mTm_tv_react_withdraw;
	private TextView mTm_tv_react_query;

	private I_M6ReactTrade m6ReactTrade;

	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tm_m6_react, container, false);
		initView(view);
		// The trade interface is fetched again each time the view is created.
		m6ReactTrade = new TradeModeManagerM6().reactTrade();
		return view;
	}

	private void initView(View view) {
		mTm_tv_react_repurchase = (TextView) view.findViewById(R.id.tm_tv_react_repurchase);
		mTm_tv_react_spot = (TextView) view.findViewById(R.id.tm_tv_react_spot);
		mTm_tv_react_orderclose = (TextView) view.findViewById(R.id.tm_tv_react_orderclose);
		mTm_tv_react_withdraw = (TextView) view.findViewById(R.id.tm_tv_react_withdraw);
		mTm_tv_react_query = (TextView) view.findViewById(R.id.tm_tv_react_query);

		mTm_tv_react_repurchase.setOnClickListener(this);
		mTm_tv_react_spot.setOnClickListener(this);
		mTm_tv_react_orderclose.setOnClickListener(this);
		mTm_tv_react_withdraw.setOnClickListener(this);
		mTm_tv_react_query.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// The back key closes the dialog, but outside touches do not. The background query keeps
		// running either way.
		progressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// 交易模式
		// 通过交易模块获取各个接口相关信息
		mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();

		// Reset on each click so a stale mode is never used. The first entry whose id equals "11"
		// wins.
		ModeVO = null;
		for (TradeModeVO vo : mTradeMangerExtVO.getModeList()) {
			if (vo.getTradeModeId().equals("11")) {
				ModeVO = vo;
				break;
			}
		}
		if (ModeVO != null) { // 查询出接口或用户相关信息
			// The query runs off the UI thread. The dialog is dismissed first, and only a non-null
			// result goes on to initFundClick.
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
			// No mode "11" in the current trade, so nothing is opened.
			progressDialog.dismiss();
		}
	}

	/**
	 * 点击事件
	 */
	protected void initFundClick(View view) {
		// The id here must match the "11" searched for in onClick, or the init data would come
		// from a different mode than the one just queried.
		TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mTradeMangerExtVO,
				"11");
		// react 地址
		ReactURLVO reactURLVO = new ReactURLVO();
		// Both URLs share the prefix IpUtil.getIP makes from the mode url. With prefix P, the
		// trade URL is P + "/react-frontend-trade/mobileHttpServlet" and the delivery URL is P +
		// "/react-frontend-delivery/mobileHttpServlet".
		reactURLVO.setTradeURL(IpUtil.getIP(tradeModeInitDataVO.getUrl()) + "/react-frontend-trade/mobileHttpServlet");
		reactURLVO.setDeliveryURL(
				IpUtil.getIP(tradeModeInitDataVO.getUrl()) + "/react-frontend-delivery/mobileHttpServlet");

		Fragment tempFrag = null;
		// Each button id maps to one E_M6ReactFunctionKey. The trader, URLs and framework
		// interface passed along are the same for all five.
		int id = view.getId();
		if (id == R.id.tm_tv_react_repurchase) {
			tempFrag = m6ReactTrade.gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), reactURLVO,
					tradeModeInitDataVO.getFrameworkInterface(), E_M6ReactFunctionKey.Trade_Repurchase);
		} else if (id == R.id.tm_tv_react_spot) {
			tempFrag = m6ReactTrade.gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), reactURLVO,
					tradeModeInitDataVO.getFrameworkInterface(), E_M6ReactFunctionKey.Trade_Spot);
		} else if (id == R.id.tm_tv_react_orderclose) {
			tempFrag = m6ReactTrade.gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), reactURLVO,
					tradeModeInitDataVO.getFrameworkInterface(), E_M6ReactFunctionKey.Trade_OrderZClose);
		} else if (id == R.id.tm_tv_react_withdraw) {
			tempFrag = m6ReactTrade.gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), reactURLVO,
					tradeModeInitDataVO.getFrameworkInterface(), E_M6ReactFunctionKey.Trade_WithDrawOrder);
		} else if (id == R.id.tm_tv_react_query) {
			tempFrag = m6ReactTrade.gotoMainTradeViewByTradeFunctionKey(tradeModeInitDataVO.getTraderVo(), reactURLVO,
					tradeModeInitDataVO.getFrameworkInterface(), E_M6ReactFunctionKey.Trade_Query);
		}
		// A null fragment, from an unknown id or from the trade interface, is skipped and nothing
		// is shown.
		if (tempFrag != null) {
			TradeUtils.addFragmentShowOperty(tempFrag, MemoryData.getInstance().getTradeFragmentManager(), 1);
		}
	}

	@Override
	public void setTradeMain(TradeMainFragment tradeMainFragment) {
		// Must run before any button is tapped, since onClick calls getCurrentTrade and
		// queryMemoryDataTradeMode on this field.
		this.mTradeMainFragment = tradeMainFragment;
	}
}
