/*
 * Bundles the three arguments that I_SaleTrade, I_TiaoQiTrade and I_TimebargainTrade take in init
 * (a trader, one URL string and the framework callbacks) so they can be stored and passed as one
 * object.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 初始化某个交易模式模块所需的数据
 */
public class TradeModeInitDataVO {
    private TraderVO traderVo;
    private String url;
    private I_FrameworkInterface frameworkInterface;

    public TraderVO getTraderVo() {
        return traderVo;
    }

    public void setTraderVo(TraderVO traderVo) {
        this.traderVo = traderVo;
    }

    /**
     * A single String, so it cannot hold the several addresses that IssueURLVO or TimebargainURLVO
     * carry.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return frameworkInterface;
    }

    public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
        this.frameworkInterface = frameworkInterface;
    }
}
