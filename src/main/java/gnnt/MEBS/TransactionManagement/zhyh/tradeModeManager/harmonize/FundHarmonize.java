/*
 * Starts fund management on the M3 or M6 trade-mode manager, according to a version fixed by
 * either constructor. One constructor takes the version directly; the other maps true to M6 and
 * false to M3. When the version matches neither, init does nothing.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.enumKey.E_TradeModeVersion;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

import java.util.List;

public class FundHarmonize {
    private E_TradeModeVersion e_tradeModeVersion;

    public FundHarmonize(E_TradeModeVersion e_tradeModeVersion) {
        this.e_tradeModeVersion = e_tradeModeVersion;
    }

    public FundHarmonize(boolean isSupportM6){
        if(isSupportM6){
            e_tradeModeVersion = E_TradeModeVersion.Trade_M6;
        }else{
            e_tradeModeVersion = E_TradeModeVersion.Trade_M3;
        }
    }



    /**资金管理初始化
     * @param traderVo
     * @param communicateURL
     * @param frameworkInterface
     * @param tradeModes
     */
    public void init(TraderVO traderVo,String communicateURL, I_FrameworkInterface frameworkInterface,List<String> tradeModes){
        if(e_tradeModeVersion==E_TradeModeVersion.Trade_M3){
            // The M3 path ignores tradeModes.
            new TradeModeManagerM3().fundsManagement().init(traderVo,communicateURL,frameworkInterface);
        }else if(e_tradeModeVersion==E_TradeModeVersion.Trade_M6){
            // The money URL comes from the framework interface held by the MemoryData singleton,
            // not from the frameworkInterface argument. That singleton must therefore already hold
            // an interface before an M6 init, because getMoneyUrl is called on it directly.
            new TradeModeManagerM6().fundsManagement().init(traderVo,  communicateURL, MemoryData.getInstance().getI_FrameworkInterface().getMoneyUrl(), frameworkInterface,tradeModes);
        }
    }










}
