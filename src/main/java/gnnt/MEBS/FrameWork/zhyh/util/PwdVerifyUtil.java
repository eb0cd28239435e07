/*
 * Checks a user-centre password against one fixed pattern.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import java.util.regex.Pattern;

/**
 * 用户中心密码格式校验
 */
public class PwdVerifyUtil {
    /** 6-16位，只含字母和数字，且两者都有 */
    private static final Pattern ZYH_USER_PWD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$");

    public static boolean zyhUserPwdVerify(String pwd) {
        // Null is rejected before matching: "abc123" passes, while "abcdef" fails because it has
        // no digit.
        return pwd != null && ZYH_USER_PWD.matcher(pwd).matches();
    }
}
