/*
 * Routes sale-trading calls to the M3 or M6 trade-mode manager chosen at construction, creating a
 * new manager per call and forwarding to its saleManager. It mirrors IssueHarmonize and reuses
 * IssueURLVO and the issue VOs. Its M6 init also sets a bill URL, and it offers a sale style
 * lookup instead of fund and bill checks. Methods return null when the version is neither M3 nor
 * M6.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

public class SaleHarmonize {
    /**
     * Set only by a constructor. The enum constructor stores its argument as given, null included.
     */
    private E_TradeModeVersion e_tradeModeVersion;

    public SaleHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    public SaleHarmonize(boolean isSupportM6){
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
        // M3 init needs only communicateURL; urlPrefix matters only for M6.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            new TradeModeManagerM3().saleManager().init( traderVo,communicateURL,frameworkInterface);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // All four M6 endpoints share urlPrefix. With prefix P, the delivery, subscribe and
            // trade URLs are P/sale-frontend-delivery/mobileHttpServlet,
            // P/sale-frontend-subscribe/mobileHttpServlet and
            // P/sale-frontend-trade/mobileHttpServlet.
            IssueURLVO urlvo = new IssueURLVO();
            urlvo.setDeliveryURL( urlPrefix+"/sale-frontend-delivery/mobileHttpServlet");
            urlvo.setSubscribeURL( urlPrefix+"/sale-frontend-subscribe/mobileHttpServlet");
            urlvo.setTradeURL( urlPrefix+"/sale-frontend-trade/mobileHttpServlet");
            // The bill endpoint sits outside the sale paths, at P/bill-frontend/mobileHttpServlet.
            // It is set here but not in the M6 init of IssueHarmonize.
            urlvo.setBillURL(urlPrefix+"/bill-frontend/mobileHttpServlet");
            new TradeModeManagerM6().saleManager().init( traderVo, urlvo,frameworkInterface);
        }
    }

    /**获取快速交易界面
     * @param tradeVo
     * @param communicateURL
     * @param frameworkInterface
     * @return
     */
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVo,
                                               String communicateURL, I_FrameworkInterface frameworkInterface){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // Both managers take the string URL directly here; no URL object is built.
            return new TradeModeManagerM3().saleManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);

        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().saleManager().getQuickTradeViewByTradeVO(tradeVo, communicateURL,frameworkInterface);
        }
        return null;
    }

    /**跳转交易界面
     * @param tradeVO
     * @return
     */
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO){
        // The VO goes through unchanged to either manager.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().saleManager().gotoTradeViewByTradeVO(tradeVO );
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().saleManager().gotoTradeViewByTradeVO(tradeVO);
        }

        return null;
    }


  /**
   * Sends the subscription VO to the subscribe view of the selected sale manager; returns null for
   * an unknown version.
   */
  public Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO issueVo){
      if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
          return new TradeModeManagerM3().saleManager().gotoIssueSubscribeViewByTradeVO( issueVo);
      }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
          return new TradeModeManagerM6().saleManager().gotoIssueSubscribeViewByTradeVO( issueVo);
      }

          return null;
      }
    /** 获取sale的信息提示
    *@return gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO
     * @param communicateURL
    */
    public SaleStyleVO getSaleStyle(String communicateURL){
        // Both versions forward communicateURL unchanged, so the style comes entirely from the
        // chosen manager.
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            return new TradeModeManagerM3().saleManager().getSaleStyle(communicateURL );
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            return new TradeModeManagerM6().saleManager().getSaleStyle(communicateURL);
        }
        return null;
    }














}
