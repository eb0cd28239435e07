/*
 * Holds the app's fixed settings and the addresses it talks to. Most values are compile-time
 * constants. The six communication and authorization URL fields start empty and stay writable;
 * initUrl fills three of them and sets USER_AUTH_URL to empty. MemoryData builds its HTTP clients
 * from ZHYHCOMMUNICATE_URL and ZYHCOMMUNICATE_URL, so initUrl has to run before that happens.
 */
package gnnt.MEBS.FrameWork.zhyh;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;

public class Constants {
    public static final boolean DEBUG = false;
    public static final boolean isSupportAdvertising = false;
    public static final boolean isHasNoticle = false;
    /**
     * Not final, so these start as empty strings; anything that reads them before initUrl sees an
     * empty address.
     */
    public static String ZHYHCOMMUNICATE_URL = "";
    public static String ZYHCOMMUNICATE_URL = "";
    public static String ZHYHCOMMUNICATEYUN_URL = "";
    public static String ZYHCOMMUNICATEYUN_URL = "";
    public static String TRADE_PROMOTE_URL = "";
    public static String USER_AUTH_URL = "";
    /**
     * Plain module identifiers; the code here attaches no behaviour to them, so keep them unique
     * when adding new ones.
     */
    public static final int QUOTATION_MODELID = 100;
    public static final int MONEY_MODELID = 6;
    public static final int QUOTE_MODELID = 3;
    public static final int TIMEBARGIN_MODELID = 2;
    public static final String MAINACTION = "gnnt.MEBS.FrameWork.activitys.MainActivity";
    public static final String ONEMARKETMAINACTION = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";

    public static final String SHARED_USERID = "cn.com.gnnt";
    /**
     * Because this is a compile-time constant, code that branches on it can have the disabled
     * branch dropped at compile time.
     */
    public static final boolean IS_SHOW_TRADE_PROMOTE = false;//是否显示交易促销
    //第三方appid
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String WEIBO_APPID = "YOUR_WEIBO_APPID";
    public static final String OLD_DATA_URL = "https://uc.exchange-a.example/";//老版本地址

    public static final String CACHEPATH = "zhyhCache";
    /**
     * The trailing "?" means callers append query parameters directly after this path.
     */
    public static final String SHAREURL = "/zhyh_hq.html?";

    public static final int ISSUE_MODELID = 1;

    public static final String WELCOME_URL = "/noticeandnews/ad/welcomeAd.html";
    /**
     * Unlike the neighbouring addresses this one is not final, so code outside this class can
     * replace it at runtime.
     */
    public static String PRIVATE_URL = "https://www.exchange-b.example/policy/policy.html";
    public static final String LOGO_URL = "http://a.filestore.example:30300/zhyh_filestore/images/market/logo1.png";

    /**
     * Must run before MemoryData builds its clients, because each client takes the address current
     * when it is created. The two YUN addresses and USER_AUTH_URL stay empty here. With the system
     * property exchange.server set, the fixed addresses go to that server (HttpCommunicateMemoryData.serverUrl).
     */
    public static void initUrl() {
        ZHYHCOMMUNICATE_URL = HttpCommunicateMemoryData.serverUrl("https://ws01.exchange-a.example:2051/sale-frontend-trade/mobileHttpServlet");
        ZYHCOMMUNICATE_URL = HttpCommunicateMemoryData.serverUrl("https://ws01.exchange-a.example:2051/sale-frontend-trade/mobileHttpServlet");
        TRADE_PROMOTE_URL = HttpCommunicateMemoryData.serverUrl("http://gf1.promote.example:2060/uic-front-hztx/register/mobile/forward.action?referfirmid=");
        USER_AUTH_URL = "";
    }
}
