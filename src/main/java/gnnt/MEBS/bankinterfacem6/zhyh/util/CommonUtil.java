/*
 * Holds a single static check on server return codes.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

/**
 * 公共判断
 */
public class CommonUtil {

    /**
     * 返回码是否表示交易员登录已失效（M6系统的返回码），失效时需要重新登录
     */
    public static boolean isTraderUserInvalid(long retcode) {
        // Returns true only for an exact match with one of these seven codes; any other value,
        // including other negative codes, returns false.
        return retcode == -102130040002L || retcode == -102130040004L
                || retcode == -102130040005L || retcode == -301100000101L
                || retcode == -301100010001L || retcode == -998100000001L
                || retcode == -998310000001L;
    }
}
