/*
 * Hands out one entry object per M6 trade mode, each built new on every call. Only the sale and
 * funds entries return real modules, SaleM6Manager and M6FundsManager; the other six return empty
 * classes. TradeModeDestroy builds its own instance of this class and calls release on each entry,
 * so an entry added here is released only if it is also called there.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6DirectSellTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6ReactTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.DirectSellEmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.ReactM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimerBargainM6EmptyImplement;
import gnnt.MEBS.bankinterfacem6.zhyh.M6FundsManager;

/**
 * M6 各交易模式的模块入口。
 * 模块的数据都在各自的单例中，这里每次新建入口对象即可；本程序中没有的模块返回空实现（ITraderManagerEmpty）。
 */
public class TradeModeManagerM6 {

    /** 售货（定价交易，模式10）：Sale.m6 */
    public I_M6SaleTrade saleManager() {
        // Two calls return two distinct SaleM6Manager objects, so state that must outlive one call
        // cannot be kept in an instance's fields.
        return new SaleM6Manager();
    }

    /** 发行（模式1、8） */
    public I_M6IssueTrade issueManager() {
        return new IssueM6EmptyImplement();
    }

    /** 报价（模式3） */
    public I_M6QuoteTrade quoteManager() {
        return new QuoteM6EmptyImplement();
    }

    /** 出库融现（模式11） */
    public I_M6ReactTrade reactTrade() {
        return new ReactM6EmptyImplement();
    }

    /** 直销（模式12） */
    public I_M6DirectSellTrade directSellManager() {
        return new DirectSellEmptyImplement();
    }

    /** 订单（模式4） */
    public I_M6TimebargainTrade timebargainManager() {
        return new TimerBargainM6EmptyImplement();
    }

    /** 调期（模式9） */
    public I_TiaoQiTrade tiaoQiManager() {
        return new TiaoQiM6EmptyImplement();
    }

    /** 资金（模式6）：bankinterfacem6 */
    public I_M6FundsManagement fundsManagement() {
        // Likewise a fresh M6FundsManager on every call, typed as the M6 funds interface rather
        // than I_FundsManagement.
        return new M6FundsManager();
    }
}
