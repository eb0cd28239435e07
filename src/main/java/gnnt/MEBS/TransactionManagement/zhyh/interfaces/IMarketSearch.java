package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import android.widget.PopupWindow;

import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;

/**
 * 市场搜索输入框（MarketSearchEditText）的回调
 */
public interface IMarketSearch {
    /** 选中了一个市场 */
    void marketSearchSelected(MarketVO marketVO);

    /** 弹框关闭时没有选中市场 */
    void noMarketSearchSelected();

    /** 弹框的最大高度（像素） */
    int PopupWindowHeight();

    /** 交出弹框对象 */
    void returnPopupWindow(PopupWindow popupWindow);
}
