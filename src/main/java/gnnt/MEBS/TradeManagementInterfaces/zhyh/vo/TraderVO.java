/*
 * Mutable bean that carries one trader's login context: market, trader ids, display id and name,
 * trader type, login module and session id. Module init methods such as I_M6SaleTrade.init and
 * I_M6FundsManagement.init receive it. It holds no logic or validation, and every getter returns
 * exactly what the matching setter last stored.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

public class TraderVO {
    // 交易对应市场

    private String marketId;

    // 交易商ID（交易商登录交易时的用户交易商ID）
    private String traderId;

    /**
     * This is a primitive long, so it reads 0 until setSessionID is called, while the String
     * fields read null.
     */
    private long sessionID;

    /**
     * It is set separately from marketId, and nothing here keeps the name and the id in step.
     */
    private String marketName;

    // 用户显示的交易商ID（用户名，手机号）
    private String traderIDForDisplay;

    // 用户显示的交易商名称
    private String traderNameForDisplay;
    // 交易类型
    private String traderType;
    // 登录模块ID
    private String loginModuleId;

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getTraderIDForDisplay() {
        return traderIDForDisplay;
    }

    public void setTraderIDForDisplay(String traderIDForDisplay) {
        this.traderIDForDisplay = traderIDForDisplay;
    }

    public String getTraderNameForDisplay() {
        return traderNameForDisplay;
    }

    public void setTraderNameForDisplay(String traderNameForDisplay) {
        this.traderNameForDisplay = traderNameForDisplay;
    }

    public String getTraderType() {
        return traderType;
    }

    public void setTraderType(String traderType) {
        this.traderType = traderType;
    }

    public String getLoginModuleId() {
        return loginModuleId;
    }

    public void setLoginModuleId(String loginModuleId) {
        this.loginModuleId = loginModuleId;
    }
}
