/*
 * Derives server endpoints from one trade address. getIP cuts any address down to scheme, host and
 * port, and splicingM6Url uses it together with m6Path to turn a bare host into a mode's front-end
 * servlet URL. Both methods are static and keep no state.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.TextUtils;

/**
 * 交易服务器地址工具：各前置机（uic、tsf、report、msv...）与交易模式的服务部署在同一主机上，
 * 地址由交易地址的 scheme://host:port 加上各自的路径组成。
 */
public class IpUtil {

    private static final String SERVLET = "/mobileHttpServlet";

    /**
     * 取地址的 scheme://host:port 部分，例如
     * http://10.0.0.1:8080/sale-frontend-trade/mobileHttpServlet → http://10.0.0.1:8080
     *
     * @param url 完整地址
     * @return 没有路径的地址；url 为空时返回空串
     */
    public static String getIP(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Surrounding spaces are dropped before searching, so the returned prefix is trimmed too.
        String address = url.trim();
        int schemeEnd = address.indexOf("://");
        int hostStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
        int pathStart = address.indexOf('/', hostStart);
        // When no slash follows the host, the whole trimmed address is returned.
        if (pathStart < 0) {
            return address;
        }
        return address.substring(0, pathStart);
    }

    /**
     * M6 交易模式的服务地址：服务器列表给出的是主机地址时，加上该交易模式前置机的路径；
     * 已经是完整的 servlet 地址时原样返回。
     *
     * @param tradeModeId 交易模式编号
     * @param url         服务器列表中的地址
     */
    public static String splicingM6Url(String tradeModeId, String url) {
        // Empty input, or input that already ends in the servlet suffix once trimmed, comes back
        // unchanged and untrimmed.
        if (TextUtils.isEmpty(url) || url.trim().endsWith(SERVLET)) {
            return url;
        }
        String path = m6Path(tradeModeId);
        // An id that m6Path does not know leaves the URL as given.
        if (path == null) {
            return url;
        }
        return getIP(url) + path + SERVLET;
    }

    /**
     * Ids 1 and 8 share a path, and 6 maps to tsf-frontend without the -trade suffix the others
     * have.
     */
    private static String m6Path(String tradeModeId) {
        if ("10".equals(tradeModeId)) {
            return "/sale-frontend-trade";
        } else if ("1".equals(tradeModeId) || "8".equals(tradeModeId)) {
            return "/issue-frontend-trade";
        } else if ("11".equals(tradeModeId)) {
            return "/react-frontend-trade";
        } else if ("12".equals(tradeModeId)) {
            return "/directsell-frontend-trade";
        } else if ("4".equals(tradeModeId)) {
            return "/timebargain-frontend-trade";
        } else if ("3".equals(tradeModeId)) {
            return "/quote-frontend-trade";
        } else if ("6".equals(tradeModeId)) {
            return "/tsf-frontend";
        }
        return null;
    }
}
