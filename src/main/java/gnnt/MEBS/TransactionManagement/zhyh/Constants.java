/*
 * Holds app-wide constant values for the trade management code: polling intervals, server and
 * quote error codes, cache and preference key names, per-service servlet path suffixes and trade
 * mode codes. Nothing is computed. They are all compile-time constants, so classes that use them
 * inline the values, and a change here needs those classes recompiled. CHECK_USER_TIME_SPACE and
 * CHECKTRADERLOGON_TIMESPACE are both 30000. SESSION_FAIL and QUTOTE_SESSION_FAIL are both -1008,
 * so one switch cannot list both as case labels.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

public class Constants {

    public static final String ASSET_LOCAL = "asset_local";

    // 判断用户是否在其他地方登录的时间间隔
    public static final int CHECK_USER_TIME_SPACE = 30000;
    // 系统消息查询的时间间隔
    public static final int SYS_MESSAGE_TIMESPACE = 3000;
    // 判断用户是否在其他地方登录的时间间隔
    public static final int CHECKTRADERLOGON_TIMESPACE = 30000;

    /**
     * This is declared long, unlike the other interval values, which are int.
     */
    public static final long ASSET_POST_SPACE = 60000;
    public static final String ASSET_REMAIN_TIEM = "asset_remain_time";

    // 防止用户在两个手机同时登录的标识
    public static final int SESSION_ILLEGAL = -101;
    public static final int QUTOTE_SESSION_ILLEGAL = -2001;
    // 保护el密码错误的次数
    public static final int PROTECT_PWD_ERROR_NUMBER = 10;
    public static final int QUOTE_AU_NO_USER = -7;
    public static final int QUTOTE_KICKED = -201;
    /**
     * The trade-side kick code (-103) and the quote-side one (-201) differ, so each reply is
     * checked against its own channel's constant.
     */
    public static final int KICKED = -103;
    // 后台临时故障会话失效(重新登录即可)
    public static final int SESSION_FAIL = -1008;
    // 后台临时故障会话失效(重新登录即可)
    public static final int QUTOTE_SESSION_FAIL = -1008;
    // 进行中提示文字
    public static final String LOAD_TITLE = "通讯中，请稍后..";
    public static final String CACHEPATH = "zhyhCache";
    public static final String TRADE_CONFIGURATION = "configuration_file";
    //登录信息缓存路径
    public static final String TRADE_LOGIN_LOCAL = "trade_login_local";
    //行情登录信息缓存路径
    public static final String MARKET_LOGIN_LOCAL = "market_login_local";
    //保护密码缓存路径
    public static final String PROTECT_PWD = "protect_pwd";
    //绑定的缓存路径
    public static final String TRADE_BIND_LOCAL = "trade_bind_local";
    public static final String MARKET = "market";
    public static final String TRADE = "tradeTag";
    public static final String PROTECT_PWD_ERROR_NUMBER_LOCAL_RECORD = "protected_pwd_error_num_local_record";
    public static final String is_bindSuccess = "is_bindSuccess";
    /**
     * Every servlet path below starts with a slash and ends in /mobileHttpServlet, so joining one
     * to a base address that already ends in a slash gives a double slash.
     */
    public static final String userUrlSuffix = "/uic-frontend/mobileHttpServlet";
    public static final String bankUrlSuffix = "/tsf-frontend/mobileHttpServlet";
    public static final String reactFrontendTrade = "/react-frontend-trade/mobileHttpServlet";
    public static final String reactFrontendDelivery = "/react-frontend-delivery/mobileHttpServlet";
    public static final String saleFrontendTrade = "/sale-frontend-trade/mobileHttpServlet";
    public static final String saleFrontendDelivery = "/sale-frontend-delivery/mobileHttpServlet";
    public static final String billUrlSuffix = "/bill-frontend/mobileHttpServlet";
    public static final String issueFrontendSubscribe = "/issue-frontend-subscribe/mobileHttpServlet";
    public static final String saleFrontendSubscribe = "/sale-frontend-subscribe/mobileHttpServlet";
    public static final String issueFrontendDelivery = "/issue-frontend-delivery/mobileHttpServlet";
    public static final String timeBargainFrontendTrade = "/timebargain-frontend-trade/mobileHttpServlet";
    public static final String timeBargainFrontendDelivery = "/timebargain-frontend-delivery/mobileHttpServlet";
    public static final String issueFrontendTrade = "/issue-frontend-trade/mobileHttpServlet";
    public static final String selectedMarket = "selectedMarket";
    public static final String isLoadMode = "isLoadMode";
    public static final String sysMessageUrlSuffix = "/msv-frontend/mobileHttpServlet";
    public static final String assetUrlSuffix = "/report-frontend/mobileHttpServlet";
    public static final String directSellFrontendTrade = "/directsell-frontend-trade/mobileHttpServlet";
    public static final String directSellFrontendDelivery = "/directsell-frontend-delivery/mobileHttpServlet";
    public static final int selectedMarketresultCode = 894;

    /**
     * Trade modes are String codes, so compare them with equals. Most are numeric text, but
     * TRADE_MODE_ISSUE_PURCHASE and TRADE_MODE_SALE_PURCHASE are letters.
     */
    public static final String TRADE_MODE_ISSUE = "1";
    public static final String TRADE_MODE_ISSUE_PURCHASE = "TZSG";
    public static final String TRADE_MODE_QUOTE = "3";
    public static final String TRADE_MODE_TIMEBARGAIN = "4";
    public static final String TRADE_MODE_SPOT = "8";
    public static final String TRADE_MODE_TIAOQI = "9";
    public static final String TRADE_MODE_REACT = "11";
    public static final String TRADE_MODE_BANK = "6";
    public static final String TRADE_MODE_SALE = "10";
    public static final String TRADE_MODE_SALE_PURCHASE = "SALESG";
    public static final String TRADE_MODE_DIRECT_SELL = "12";
    /**
     * Unlike the codes above, this holds the literal text tradeMode, not a mode code.
     */
    public static final String TRADE_MODEee = "tradeMode";
    
    public static final String TRADE_MODE_QF = "100";
    /**
     * This is a String like the trade modes, so market ids are compared as text.
     */
    public static final String PREDICTHOUSE_MARKET_ID = "300";
}
