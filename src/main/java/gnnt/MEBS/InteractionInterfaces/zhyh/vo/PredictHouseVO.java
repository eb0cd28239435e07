/*
 * Holds the values passed to I_PredictHouse.init: the framework's front address, device code and
 * session ID, the pre-sale address and an int market ID. Each value is read and written through
 * plain accessors.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 预售模块初始化信息
 */
public class PredictHouseVO {
    /** 框架前置地址 */
    private String frameIP;
    /** 框架设备码 */
    private String framePinscode;
    /** 框架登录sessionID */
    private String frameSessionId;
    /** 预售地址 */
    private String pridictIP;
    /** 市场id */
    private int marketID;

    public String getFrameIP() {
        return frameIP;
    }

    public void setFrameIP(String frameIP) {
        this.frameIP = frameIP;
    }

    public String getFramePinscode() {
        return framePinscode;
    }

    public void setFramePinscode(String framePinscode) {
        this.framePinscode = framePinscode;
    }

    /**
     * The session ID is a String here, while NewsNoticeVO and QuotationStartInfoVO keep it as a
     * long.
     */
    public String getFrameSessionId() {
        return frameSessionId;
    }

    public void setFrameSessionId(String frameSessionId) {
        this.frameSessionId = frameSessionId;
    }

    public String getPridictIP() {
        return pridictIP;
    }

    public void setPridictIP(String pridictIP) {
        this.pridictIP = pridictIP;
    }

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }
}
