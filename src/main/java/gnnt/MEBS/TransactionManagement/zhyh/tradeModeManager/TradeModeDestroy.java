/*
 * Releases module data at teardown by building a fresh TradeModeManagerM6 and calling the release
 * method on each of its eight entries in turn, empty ones included.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

/**
 * 交易管理销毁时，释放各交易模式模块的数据
 */
public class TradeModeDestroy {

    public static void destroyTradeModeData() {
        TradeModeManagerM6 m6 = new TradeModeManagerM6();
        m6.saleManager().destroy();
        m6.issueManager().destroy();
        m6.quoteManager().destory();
        m6.reactTrade().destory();
        m6.directSellManager().destory();
        m6.timebargainManager().destory();
        m6.tiaoQiManager().destory();
        m6.fundsManagement().destory();
    }
}
