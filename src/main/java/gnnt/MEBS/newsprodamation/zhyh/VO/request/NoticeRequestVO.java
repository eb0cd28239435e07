/*
 * Request for a page of one market's notices, answered by a NoticeResponseVO. setProtocolName
 * gives "Notice", and the one-argument constructor also writes a caller-chosen name directly into
 * protocolName. The numeric setters store decimal text, so the paging fields can be built from
 * ints and longs.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NoticeResponseVO;

/**
 * 公告列表请求
 */
public class NoticeRequestVO extends ReqVO {
    /** 设备码 */
    private String PinsCode;
    /** 会话号 */
    private String SessionID;
    /** 市场ID */
    private String MarketID;
    /** 起始公告编号（不含） */
    private String NoticeID;
    /** 条数：非负取更新的公告，负数取更早的公告，绝对值为条数 */
    private String Count;

    public NoticeRequestVO() {
    }

    /**
     * @param protocolName 协议名：单个市场的公告页用"marketgn"
     */
    public NoticeRequestVO(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setPinsCode(String PinsCode) {
        this.PinsCode = PinsCode;
    }

    public void setSessionID(long sessionID) {
        this.SessionID = String.valueOf(sessionID);
    }

    public void setMarketID(int marketID) {
        this.MarketID = String.valueOf(marketID);
    }

    public void setNoticeID(long noticeID) {
        this.NoticeID = String.valueOf(noticeID);
    }

    /**
     * A negative count pages backwards: setNoticeID(500) with setCount(-10) stores "500" and
     * "-10", which asks for ten notices older than 500.
     */
    public void setCount(int count) {
        this.Count = String.valueOf(count);
    }

    @Override
    protected void setProtocolName() {
        protocolName = "Notice";
    }

    @Override
    public RepVO getRepVO() {
        return new NoticeResponseVO();
    }
}
