/*
 * Forwards TiaoQi trading calls to the M3 or M6 trade mode manager, chosen once by the version
 * fixed in the constructor. Each method builds a new TradeModeManagerM3 or TradeModeManagerM6,
 * takes its tiaoQiManager and passes the arguments straight through, so the version is the only
 * state this class keeps. getFund answers only under M3 and returns null under M6. The two view
 * methods delegate for either version, and gotoTradeViewByTradeVO first maps the caller's buy or
 * sell choice onto the TiaoQi function key.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TiaoQiFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TiaoQiTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class TiaoQiHarmonize {

	/**
	 * Set only in the constructor and read by every method to pick the M3 or M6 branch.
	 */
	private E_TradeModeVersion e_tradeModeVersion;

	/**
	 * True selects M6 and false selects M3; no other version can be set through this constructor.
	 */
	public TiaoQiHarmonize(boolean isSupportM6) {
		if (isSupportM6) {
			e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
		} else {
			e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
		}

	}

	public void init(TraderVO traderVo, String communicateURL,
			I_FrameworkInterface Trader_I_Trade_M6) {

		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			new TradeModeManagerM3().tiaoQiManager().init(traderVo, communicateURL,
					Trader_I_Trade_M6);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			new TradeModeManagerM6().tiaoQiManager().init(traderVo, communicateURL,
					Trader_I_Trade_M6);
		}
		
	}

	public FundVO getFund(TraderVO traderVo, String communicateURL) {

		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().tiaoQiManager().getFund(traderVo,
					communicateURL);
		}
		// Under M6 no fund is fetched, so callers must handle a null result.
		return null;
	}
	public Fragment getQuickTradeViewByTradeVO(TiaoQiTradeVO tradeVO,String communicateURL,I_FrameworkInterface TiaoQiManager) {
		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().tiaoQiManager().getQuickTradeViewByTradeVO(tradeVO, communicateURL, TiaoQiManager);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			return new TradeModeManagerM6().tiaoQiManager().getQuickTradeViewByTradeVO(tradeVO, communicateURL, TiaoQiManager);
		}
		return null;
	}
	
	/**
	 * Only Trade_Sell maps to the sell key; any other value, null included, becomes Trade_Buy, and
	 * the M3 and M6 branches receive the same key.
	 */
	public Fragment gotoTradeViewByTradeVO(E_BuyOrSell e_buyOrSell,
			TiaoQiTradeVO tradeVo){
		if (e_tradeModeVersion == E_TradeModeVersion.Trade_M3) {
			return new TradeModeManagerM3().tiaoQiManager()
					.gotoTradeViewByTradeVO(
							e_buyOrSell == E_BuyOrSell.Trade_Sell ? E_TiaoQiFunctionKey.Trade_Sell
									: E_TiaoQiFunctionKey.Trade_Buy, tradeVo);
		} else if (e_tradeModeVersion == E_TradeModeVersion.Trade_M6) {
			return new TradeModeManagerM6().tiaoQiManager()
					.gotoTradeViewByTradeVO(
							e_buyOrSell == E_BuyOrSell.Trade_Sell ? E_TiaoQiFunctionKey.Trade_Sell
									: E_TiaoQiFunctionKey.Trade_Buy, tradeVo);
		}
		return null;
	}
}
