/*
 * Forwards time-bargain trading calls to the M3 or M6 trade mode manager according to a version
 * fixed at construction. Each method creates a fresh manager and delegates to its
 * timebargainManager, so the version field is the only state. Under M6, init turns the communicate
 * URL into separate trade and delivery servlet URLs instead of passing it on. getFund returns null
 * under M6, and the M6 trade view ignores the buy or sell choice because that call takes no
 * function key.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;

public class TimerBargainHarmonize {

	private E_TradeModeVersion e_tradeModeVersion;

	/**
	 * Takes the version as given; with a value other than Trade_M3 or Trade_M6, init does nothing
	 * and every other method returns null.
	 */
	public TimerBargainHarmonize(E_TradeModeVersion e_tradeModeVersion) {
		this.e_tradeModeVersion = e_tradeModeVersion;
	}

	/**
	 * True selects M6 and false selects M3.
	 */
	public TimerBargainHarmonize(boolean isSupportM6) {
		if (isSupportM6) {
			e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
		} else {
			e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
		}

	}

	public void init(TraderVO traderVo, String communicateURL,
			I_FrameworkInterface Trader_periodicBargain_I_Trade) {

		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			new TradeModeManagerM3().timebargainManager().init(traderVo,
					communicateURL, Trader_periodicBargain_I_Trade);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			// The M6 manager needs a URL object rather than a single string, so both servlet paths
			// are appended to the address IpUtil.getIP derives from communicateURL.
			I_M6TimebargainTrade timebargainManager = new TradeModeManagerM6()
					.timebargainManager();
			TimebargainURLVO timebargainURLVO = new TimebargainURLVO();
			timebargainURLVO.setTradeURL(IpUtil.getIP(communicateURL)+"/timebargain-frontend-trade/mobileHttpServlet");
			timebargainURLVO.setDeliveryURL(IpUtil.getIP(communicateURL)+"/timebargain-frontend-delivery/mobileHttpServlet");
			timebargainManager.init(traderVo, timebargainURLVO,
					Trader_periodicBargain_I_Trade);
		}
	}

	public FundVO getFund(TraderVO traderVo, String communicateURL) {

		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().timebargainManager().getFund(
					traderVo, communicateURL);
		}
		// Only M3 answers here; under M6 the result is null.
		return null;
	}

	public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO,
			String communicateURL,
			I_FrameworkInterface Trader_periodicBargain_I_Trade) {
		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().timebargainManager()
					.getQuickTradeViewByTradeVO(tradeVO, communicateURL,
							Trader_periodicBargain_I_Trade);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			return new TradeModeManagerM6().timebargainManager()
					.getQuickTradeViewByTradeVO(tradeVO, communicateURL,
							Trader_periodicBargain_I_Trade);
		}
		return null;
	}

	public Fragment gotoTradeViewByTradeVO(E_BuyOrSell e_buyOrSell,
			TimebargainTradeVO tradeVO) {
		// Only Trade_Sell maps to the sell key; any other value, null included, selects Trade_Buy.
		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().timebargainManager()
					.gotoTradeViewByTradeVO(
							e_buyOrSell == E_BuyOrSell.Trade_Sell ? E_TimebargainFunctionKey.Trade_Sell
									: E_TimebargainFunctionKey.Trade_Buy,
							tradeVO);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			// The M6 manager opens the trade view from tradeVO alone, so e_buyOrSell has no effect
			// on this branch.
			return new TradeModeManagerM6().timebargainManager()
					.gotoTradeViewByTradeVO(tradeVO);
		}
		return null;
	}
}
