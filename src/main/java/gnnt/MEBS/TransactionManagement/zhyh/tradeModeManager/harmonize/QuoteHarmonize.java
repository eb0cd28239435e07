/*
 * Routes quotation-trading calls to the M3 or M6 trade-mode manager selected at construction,
 * building a new manager per call and using its quoteManager. Unlike the other routers, it passes
 * HTTPCommunicate objects rather than URL strings. init receives one from the caller, while
 * getFund and the quick trade view wrap a URL in a new HTTPCommunicate each time. M6 has no fund
 * lookup here, and the M6 quick view gets a communicator configured differently from M3's.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.QuoteTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class QuoteHarmonize {
    /**
     * Either constructor fixes this. Methods return null when it is neither M3 nor M6.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    public QuoteHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    public QuoteHarmonize(boolean isSupportM6){
        if(isSupportM6){
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        }else{
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**初始化报价交易
     * @param traderVo
     * @param hTTPCommunicate
     * @param frameworkInterface
     */
    public void init(TraderVO traderVo, HTTPCommunicate hTTPCommunicate, I_FrameworkInterface frameworkInterface){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // The same HTTPCommunicate instance goes to whichever manager runs, so its settings
            // are whatever the caller gave it.
            new TradeModeManagerM3().quoteManager().init( traderVo,hTTPCommunicate , frameworkInterface);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            new TradeModeManagerM6().quoteManager().init( traderVo,hTTPCommunicate, frameworkInterface);
        }
    }

    /**获取资金接口，初始化资金管理后调用
     * @return
     */
    public FundVO getFund(String userID,long loginSessionID,String url ){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // A new HTTPCommunicate is built from url on every call. With Trade_M6 the method
            // returns null instead.
            return new TradeModeManagerM3().quoteManager().getFund(userID, loginSessionID,new HTTPCommunicate(url));
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){

        }
        return null;
    }

    /**获取快速交易界面
     * @param tradeVo
     * @param trade_url
     * @param frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(QuoteTradeVO tradeVo,
                                               String trade_url, I_FrameworkInterface frameworkInterface){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().quoteManager().getQuickTradeViewByTradeVO(tradeVo, new HTTPCommunicate(trade_url),frameworkInterface);

        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // Unlike the M3 branch, the M6 communicator has its include-null-tag setting switched
            // off before it is passed on. The two versions therefore build requests from
            // differently configured communicators.
            I_M6QuoteTrade quoteTrade = new TradeModeManagerM6().quoteManager();
            HTTPCommunicate communicate = new HTTPCommunicate(trade_url);
            communicate.setIncludeNullTag(false);
            return quoteTrade.getQuickTradeViewByTradeVO(tradeVo, communicate,frameworkInterface);
        }
        return null;
    }

    /**跳转交易界面
     * @param quoteTradeVO
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(QuoteTradeVO quoteTradeVO){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // The VO is forwarded unchanged; both managers take the same argument.
            return new TradeModeManagerM3().quoteManager().gotoTradeViewByTradeVO(quoteTradeVO);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().quoteManager().gotoTradeViewByTradeVO(quoteTradeVO);
        }

        return null;
    }






}
