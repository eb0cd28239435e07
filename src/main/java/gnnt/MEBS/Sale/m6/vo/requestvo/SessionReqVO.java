/*
 * Common base for requests whose user and session values are filled through these two abstract
 * setters.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 带用户代码和会话编号的请求VO。
 * 这里不声明字段：ReqVO只把运行时类自己声明的字段写进请求包，U、SI仍由各子类声明。
 */
public abstract class SessionReqVO extends ReqVO {

    public abstract void setUserID(String userID);

    public abstract void setSessionID(long sessionID);
}
