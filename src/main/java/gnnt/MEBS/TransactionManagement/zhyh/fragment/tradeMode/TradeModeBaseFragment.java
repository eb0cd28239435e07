/*
 * Abstract base for the trade-mode screens, holding the main fragment and the trade mode that a
 * subclass's click handler last matched. Subclasses must implement setTradeMain. The four hooks
 * below do nothing by default and are overridden only where a screen needs them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.BaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

/**
 * 交易模块--基类Fragment
 */

public abstract class TradeModeBaseFragment extends BaseFragment {
    protected TradeMainFragment mTradeMainFragment;
    protected TradeModeVO ModeVO;
    public abstract void setTradeMain(TradeMainFragment tradeMain);

    public void m6BankStyle(int bankStyle) {
    }

    public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO){
    }

    public void pendingOrderDirectSell(int pendingOrderDirectSell) {
    }

    public void displayWebUrlFragment(){

    }

}
