package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;

/**
 * 交易流程完成接口
 */
public interface ITradeFlow {

    /**
     * 流程执行完成后。
     */
    void traderFlowComplete(TradeMangerExtVO mTraderVO);

    /**
     * 流程执行失败后.
     */
    String traderFlowFail(String title, Long sessionId, String tag, String id);
}
