/*
 * Routes react-trade views to the reactTrade of the M6 trade-mode manager. It has no M3
 * counterpart, so with Trade_M3 both methods return null. The version is fixed in a constructor,
 * either given directly or mapped from a flag (true to M6, false to M3). Each call builds a fresh
 * TradeModeManagerM6.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.ReactURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class ReactHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    public ReactHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    public ReactHarmonize(boolean isSupportM6){
        if(isSupportM6){
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        }else{
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }


    /**获取快速交易界面
     * @param tradeVo
     * @param trade_url
     * @param frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(QuoteTradeVO tradeVo,
                                               String trade_url, I_FrameworkInterface frameworkInterface){

        // Trade_M3 returns null at once, so callers must handle a null fragment whenever M6 is not
        // supported.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return null;
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // trade_url goes through as a plain string, unlike QuoteHarmonize, which wraps it in
            // an HTTPCommunicate.
            return new TradeModeManagerM6().reactTrade().getQuickTradeViewByTradeVO(tradeVo, trade_url,frameworkInterface);
        }

        return null;
    }


    /**跳转交易界面
     * @param traderVo
     * @param reactURLVO
     * @param frameworkInterface
     * @param tradeType
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(TraderVO traderVo, ReactURLVO reactURLVO, I_FrameworkInterface frameworkInterface, QuoteTradeVO tradeType) {

        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return null;
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // The QuoteTradeVO named tradeType is passed last, after the URL VO and the framework
            // interface.
            return new TradeModeManagerM6().reactTrade().gotoTradeViewByTradeVO( traderVo, reactURLVO, frameworkInterface, tradeType);
        }
       return null;
    }





}
