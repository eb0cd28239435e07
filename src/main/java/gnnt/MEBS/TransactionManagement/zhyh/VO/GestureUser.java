/*
 * Mutable record holding one gesture-password user's identity, stored password and failure
 * counter. Every field has a plain getter and setter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 设置了手势密码的用户（GestureUserUtil 以 JSON 存在本地）
 */
public class GestureUser {
    private String userId;//交易员编号
    private String password;//用手势加密后的登录密码
    private int errorCount;//手势连续错误次数
    private String phone;//手机号
    private String username;//登录名

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Keeps the string exactly as passed; this class applies no transformation to it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public int getErrorCount() {
        return errorCount;
    }

    /**
     * Overwrites the count rather than incrementing it, so the caller computes the next value. A
     * new instance starts at 0.
     */
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
