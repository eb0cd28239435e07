/*
 * Routes direct-sell trading requests to either the M3 or the M6 trade-mode manager, chosen once
 * in the constructor and held in a single field. Each public method tests that field, builds a
 * fresh TradeModeManagerM3 or TradeModeManagerM6, and forwards the call to its directSellManager.
 * No other state is kept between calls. The M6 trade view differs from the rest: it receives a URL
 * object built here instead of the raw communication URL.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;

public class DirectSellHarmonize {
    /**
     * Fixed at construction and never reassigned. The only constructor is the boolean one, so this
     * holds Trade_M6 or Trade_M3 and nothing else.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    /**
     * A true flag selects the M6 manager; false selects M3.
     */
    public DirectSellHarmonize(boolean isSupportM6){
        if(isSupportM6){
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        }else{
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }



    /**获取快速交易界面
     * @param tradeVo
     * @param communicateURL
     * @param frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVo,
                                               String communicateURL, I_FrameworkInterface frameworkInterface){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().directSellManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);

        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().directSellManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);
        }

        return null;
    }

    /**跳转交易界面
     * @param traderVo
     * @param communicateURL
     * @param frameworkInterface
     * @param tradeVo
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(TraderVO traderVo,
                                           String communicateURL, I_FrameworkInterface frameworkInterface,TimebargainTradeVO tradeVo){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // The argument order differs from this method's own: traderVo and tradeVo go first,
            // then the URL and the framework interface.
            return new TradeModeManagerM3().directSellManager().gotoTradeViewByTradeVO( traderVo, tradeVo,  communicateURL, frameworkInterface);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // M6 takes a TimebargainURLVO rather than the string. Both endpoints share the prefix
            // that IpUtil.getIP returns for communicateURL. If that prefix is P, the trade URL is
            // P/directsell-frontend-trade/mobileHttpServlet and the delivery URL is
            // P/directsell-frontend-delivery/mobileHttpServlet.
            TimebargainURLVO urlvo = new TimebargainURLVO();
            urlvo.setTradeURL(IpUtil.getIP(communicateURL)+"/directsell-frontend-trade/mobileHttpServlet");
            urlvo.setDeliveryURL(IpUtil.getIP(communicateURL)+"/directsell-frontend-delivery/mobileHttpServlet");
            return new TradeModeManagerM6().directSellManager().gotoTradeViewByTradeVO( traderVo,tradeVo,urlvo,frameworkInterface );
        }

        return null;
    }
    /** 获取订单样式
     * @param communicateURL
     * @return
     */
    public int getPendingOrderStyle(String communicateURL){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().directSellManager().getPendingOrderStyle(communicateURL);

        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().directSellManager().getPendingOrderStyle(communicateURL);
        }
        // Falls back to 0 only when the version is neither M3 nor M6.
        return 0;
    }









}
