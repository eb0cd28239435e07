/*
 * Hands out one entry object per M3 trade mode, and each method builds a new instance on every
 * call without caching anything. Six entries return the M3 empty classes, which implement
 * ITraderManagerEmpty and return only null, false or -1. The TiaoQi entry reuses the M6 empty
 * class.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.DirectSellM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.FundM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.IssueM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.QuoteM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.SaleM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M3.TimeBargainM3EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;

/**
 * M3 各交易模式的模块入口。本程序中没有 M3 的模块，全部返回空实现（ITraderManagerEmpty）。
 */
public class TradeModeManagerM3 {

    /**
     * Each call returns a new object, so callers should test the type rather than compare
     * references.
     */
    public I_SaleTrade saleManager() {
        return new SaleM3EmptyImplement();
    }

    public I_IssueTrade issueManager() {
        return new IssueM3EmptyImplement();
    }

    public I_QuoteTrade quoteManager() {
        return new QuoteM3EmptyImplement();
    }

    public I_DirectSellTrade directSellManager() {
        return new DirectSellM3EmptyImplement();
    }

    public I_TimebargainTrade timebargainManager() {
        return new TimeBargainM3EmptyImplement();
    }

    /** 调期的接口 M3、M6 相同，空实现共用 */
    public I_TiaoQiTrade tiaoQiManager() {
        // Typed as I_TiaoQiTrade, the same interface M6 uses, so the M6 empty class fits here
        // unchanged.
        return new TiaoQiM6EmptyImplement();
    }

    /**
     * init on the returned object always returns false.
     */
    public I_FundsManagement fundsManagement() {
        return new FundM3EmptyImplement();
    }
}
