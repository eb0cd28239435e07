/*
 * Routes issue-trading operations to the M3 or M6 trade-mode manager chosen at construction,
 * creating a fresh manager for each call and forwarding to its issueManager. The two versions take
 * different inputs: M3 works from the communication URL, while M6 works from URL objects or
 * function keys built here. Where M6 has no counterpart, the method returns null or false. Each
 * public method repeats the same two-way test on the stored version.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_BuyOrSell;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class IssueHarmonize {
    /**
     * Set only in the constructors. The enum constructor can store any value, including null, and
     * in that case every method takes its fallback.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    public IssueHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    public IssueHarmonize(boolean isSupportM6){
        if(isSupportM6){
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        }else{
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }

    /**初始化发行交易
     * @param traderVo
     * @param communicateURL
     * @param urlPrefix
     * @param frameworkInterface
     */
    public void init(TraderVO traderVo, String communicateURL, String urlPrefix, I_FrameworkInterface frameworkInterface){
        // M3 uses communicateURL and ignores urlPrefix; the M6 branch does the reverse.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            new TradeModeManagerM3().issueManager().init( traderVo,communicateURL,frameworkInterface);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // The three M6 endpoints all hang off urlPrefix. With prefix P they become
            // P/issue-frontend-delivery/mobileHttpServlet,
            // P/issue-frontend-subscribe/mobileHttpServlet and
            // P/issue-frontend-trade/mobileHttpServlet.
            IssueURLVO urlvo = new IssueURLVO();
            urlvo.setDeliveryURL( urlPrefix+"/issue-frontend-delivery/mobileHttpServlet");
            urlvo.setSubscribeURL( urlPrefix+"/issue-frontend-subscribe/mobileHttpServlet");
            urlvo.setTradeURL( urlPrefix+"/issue-frontend-trade/mobileHttpServlet");
            new TradeModeManagerM6().issueManager().init( traderVo, urlvo,frameworkInterface);
        }
    }

    /**获取资金接口，初始化资金管理后调用
     * @return
     */
    public FundVO getFund(TraderVO traderVo, String communicateURL){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().issueManager().getFund( traderVo,communicateURL);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){

        }
        // With Trade_M6 the empty branch falls through to here, so M6 callers receive null and
        // must not dereference the result.
        return null;
    }

    /**获取快速交易界面
     * @param tradeVo
     * @param communicateURL
     * @param frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVo,
                                               String communicateURL,I_FrameworkInterface frameworkInterface){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // Both versions take the same arguments here, so the call is forwarded untouched.
            return new TradeModeManagerM3().issueManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);

        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().issueManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);
        }
        return null;
    }

    /**跳转交易界面
     * @param e_buyOrSell
     * @param issueTradeVO
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(E_BuyOrSell e_buyOrSell,IssueTradeVO issueTradeVO){
        // Each manager has its own function-key enum, so the shared E_BuyOrSell is translated.
        // Trade_Sell maps to Trade_Sell, and any other value, null included, maps to Trade_Buy.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().issueManager().gotoTradeViewByTradeVO(e_buyOrSell== E_BuyOrSell.Trade_Sell?E_IssueFunctionKey.Trade_Sell:E_IssueFunctionKey.Trade_Buy, issueTradeVO);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().issueManager().gotoTradeViewByTradeVO(e_buyOrSell== E_BuyOrSell.Trade_Sell?E_M6IssueFunctionKey.Trade_Sell:E_M6IssueFunctionKey.Trade_Buy, issueTradeVO );
        }

        return null;
    }
    /**
     * Forwards the subscription VO unchanged to the subscribe view of the selected manager;
     * returns null for an unknown version.
     */
    public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO issueVo){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().issueManager().gotoIssueSubscribeViewByTradeVO( issueVo);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().issueManager().gotoIssueSubscribeViewByTradeVO( issueVo);
        }

        return null;
    }

    /**判断是否为仓单管理web接口
    *@param [traderVo, communicateURL]
    *@return boolean
    */
    public boolean isBillManagementWebURL(TraderVO traderVo, String communicateURL){
         if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
             return new TradeModeManagerM3().issueManager().isBillManagementWebURL( traderVo, communicateURL);
         }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){

         }
        // Only the M3 manager answers this; Trade_M6 falls through to false.
        return false;
    }






















}
