/*
 * Exposes only getters, and nothing in the class assigns the fields, so they stay null and 0
 * unless they are filled from outside the class.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 市场的登录秘钥参数（框架 getSecret() 的 JSON 数组中的一项）
 */
public class SecretVO {
    private String marketID;
    private int a;
    private int b;

    public String getMarketID() {
        return marketID;
    }

    public int getA() {
        return a;
    }

    public int getB() {
        return b;
    }
}
