/*
 * Holds the logged-in user's identity fields and two separate session numbers as a plain mutable
 * bean. QuotationServerDealUtil reads the user ID, name, pins code and the pins-check session
 * number from it to fill the quotation start info.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 登录用户信息：登录返回的会话号（userSessionID）与pins码校验返回的会话号（sessionID）分开保存
 */
public class LogonUserInfo {
    private String userID;
    private String name;
    private String phone;
    private String mail;
    /**
     * This class stores the pins code as given and never checks it; it goes out with the session
     * number on later requests.
     */
    private String pinsCode;
    /** 登录应答的会话号 */
    private long userSessionID;
    /** pins码校验应答的会话号，行情等请求使用 */
    private long sessionID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPinsCode() {
        return pinsCode;
    }

    public void setPinsCode(String pinsCode) {
        this.pinsCode = pinsCode;
    }

    public long getUserSessionID() {
        return userSessionID;
    }

    public void setUserSessionID(long userSessionID) {
        this.userSessionID = userSessionID;
    }

    /**
     * This is a primitive long, so it reads 0 until setSessionID is called;
     * QuotationServerDealUtil passes it on without checking.
     */
    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }
}
