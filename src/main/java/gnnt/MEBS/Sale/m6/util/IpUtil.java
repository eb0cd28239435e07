package gnnt.MEBS.Sale.m6.util;

/**
 * 地址工具
 */
public class IpUtil {
    /**
     * 取地址中"协议://主机:端口"部分，如 http://h:8080/a/b 得到 http://h:8080
     */
    public static String getIP(String url) {
        if (url == null) {
            return null;
        }
        int hostStart = url.indexOf("://");
        // The search for '/' starts after "://", or at 0 if that is absent, so "h:8080/a" gives
        // "h:8080". A URL with no such slash is returned whole.
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return pathStart < 0 ? url : url.substring(0, pathStart);
    }
}
