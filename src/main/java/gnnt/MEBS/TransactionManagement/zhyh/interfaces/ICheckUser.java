package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;

/**
 * CheckUser 校验交易员会话失败时的回调
 */
public interface ICheckUser {
    /**
     * 取交易服务器地址失败
     *
     * @param message 服务端返回的信息
     */
    void getTradeUrlFail(String message);

    /**
     * check_user 返回失败
     *
     * @return 交给 CheckUser.checkUser 的返回值，null 表示校验失败
     */
    TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeExtVO, TradeModeVO tradeModeVO);
}
