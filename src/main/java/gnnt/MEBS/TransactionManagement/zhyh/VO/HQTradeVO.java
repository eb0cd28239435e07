/*
 * The TradeVO and IssueSubscribeVO used here come from the InteractionInterfaces vo package, not
 * the TradeManagementInterfaces vo package. That package has its own IssueSubscribeVO, and the two
 * same-named classes are not interchangeable.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 行情页跳交易时带过来的数据，以及登录后补上的会话和交易员
 */
public class HQTradeVO {
    private TradeVO tradeVo;//行情交易对象
    private IssueSubscribeVO issueVo;//行情申购对象
    /**
     * The session is a String here, while the trade-management VOs hold sessionID as a long.
     */
    private String session;//交易员会话编号
    private String tradeId;//交易员编号

    public TradeVO getTradeVo() {
        return tradeVo;
    }

    public void setTradeVo(TradeVO tradeVo) {
        this.tradeVo = tradeVo;
    }

    public IssueSubscribeVO getIssueVo() {
        return issueVo;
    }

    public void setIssueVo(IssueSubscribeVO issueVo) {
        this.issueVo = issueVo;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
