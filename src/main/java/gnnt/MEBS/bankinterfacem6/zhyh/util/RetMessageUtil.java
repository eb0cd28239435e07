/*
 * Both overloads return the return code itself as text, so 102 becomes "102".
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

/**
 * 从返回码中获取提示信息
 *
 */
public class RetMessageUtil {

    public static String fromRetcodeMessage(String retCode) {
        return retCode;
    }

    public static String fromRetcodeMessage(long retCode) {
        return Long.toString(retCode);
    }

}
