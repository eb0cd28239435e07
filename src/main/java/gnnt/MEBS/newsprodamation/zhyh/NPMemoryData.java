/*
 * Keeps the news and notice module's shared state in one lazily created instance. setNewsNoticeVO
 * copies the login fields, server addresses, market list and framework callback from the
 * framework's NewsNoticeVO. It also builds two HTTPCommunicate clients, one for each front-machine
 * URL in the VO, and until it runs those getters return null or zero. Headlines, ads,
 * notice-capable markets and notice types arrive later through their setters, for example from
 * NewsNoticeManager.loadNewsData. A worker thread pool sized from the CPU count is built on first
 * request and reused after that.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.GetADResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsTopResponseVO;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 资讯公告模块的内存数据：框架传入的登录信息和服务地址，以及加载得到的头条、广告、公告市场和公告类型
 */
public class NPMemoryData {
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static NPMemoryData instance;

    /** 用户ID */
    private String userID;
    /** 会话号 */
    private long sessionID;
    /** 设备码 */
    private String pinsCode;
    /** 类型（综合公告页签的市场ID） */
    private int type;
    /** 类型名称 */
    private String typeName;
    /** 类型logo资源 */
    private int typeLogo;
    /** 默认logo地址 */
    private String logoUrl;
    /** 文件服务器地址 */
    private String fileServiceURL;
    /** 资讯信息地址 */
    private String npInformationURL;
    /** 直营行资讯信息地址 */
    private String zhyhInformationURL;
    /** 资讯前置机通讯 */
    private HTTPCommunicate npHttpCommunicate;
    /** 直营行前置机通讯 */
    private HTTPCommunicate zhyhHttpCommunicate;
    /** 所有市场 */
    private List<NewsNoticeVO.MarketInfo> allMarketInfoList;
    /** 框架接口 */
    private I_FrameworkInterface iFrameworkInterface;

    /** 头条栏广告 */
    private List<GetADResponseVO.NewsTopAD> newsTopAD;
    /** 头条资讯 */
    private List<NewsTopResponseVO.NewsTop> topList;
    /** 资讯列表广告 */
    private List<GetADResponseVO.NewsListAD> newsListAD;

    /** 支持公告的市场 */
    private List<NewsNoticeVO.MarketInfo> supportNoticeMarketList;
    /** 公告类型（json） */
    private String prodamationType;

    /**
     * Null until getThreadPool first runs, and never replaced afterwards.
     */
    private ThreadPool threadPool;

    private NPMemoryData() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized NPMemoryData getInstance() {
        if (instance == null) {
            instance = new NPMemoryData();
        }
        return instance;
    }

    /**
     * 保存框架传入的信息；地址变化时重建通讯对象
     */
    public void setNewsNoticeVO(NewsNoticeVO vo, I_FrameworkInterface frameworkInterface) {
        userID = vo.getUserID();
        sessionID = vo.getSessionID();
        pinsCode = vo.getPinscode();
        type = vo.getType();
        typeName = vo.getTypeName();
        typeLogo = vo.getLogo();
        logoUrl = vo.getLogoURL();
        fileServiceURL = vo.getFileServiceURL();
        npInformationURL = vo.getNpInformationURL();
        zhyhInformationURL = vo.getZhyhInformationURL();
        // Both clients are rebuilt on every call, even when the URLs have not changed, so anyone
        // holding a client from an earlier call keeps using the old object.
        npHttpCommunicate = new HTTPCommunicate(vo.getNpFrontMachineURL());
        zhyhHttpCommunicate = new HTTPCommunicate(vo.getZhyhFrontMachineURL());
        allMarketInfoList = vo.getAllMarketList();
        iFrameworkInterface = frameworkInterface;
    }

    public String getUserID() {
        return userID;
    }

    public long getSessionID() {
        return sessionID;
    }

    public String getPinsCode() {
        return pinsCode;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeLogo() {
        return typeLogo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getFileServiceURL() {
        return fileServiceURL;
    }

    public String getNPInformationURL() {
        return npInformationURL;
    }

    public String getZhyhInformationURL() {
        return zhyhInformationURL;
    }

    public HTTPCommunicate getNPHttpCommunicate() {
        return npHttpCommunicate;
    }

    public HTTPCommunicate getZhyhHttpCommunicate() {
        return zhyhHttpCommunicate;
    }

    public List<NewsNoticeVO.MarketInfo> getAllMarketInfoList() {
        return allMarketInfoList;
    }

    public I_FrameworkInterface getiFrameworkInterface() {
        return iFrameworkInterface;
    }

    public List<GetADResponseVO.NewsTopAD> getNewsTopAD() {
        return newsTopAD;
    }

    /**
     * Written by NewsNoticeManager.loadNewsData when the ad request succeeds, together with the
     * list ads from the same response.
     */
    public void setNewsTopAD(List<GetADResponseVO.NewsTopAD> newsTopAD) {
        this.newsTopAD = newsTopAD;
    }

    public List<NewsTopResponseVO.NewsTop> getTopList() {
        return topList;
    }

    /**
     * Written by loadNewsData only when the headline response succeeds, so a failed reload leaves
     * the earlier list in place.
     */
    public void setTopList(List<NewsTopResponseVO.NewsTop> topList) {
        this.topList = topList;
    }

    public List<GetADResponseVO.NewsListAD> getNewsListAD() {
        return newsListAD;
    }

    public void setNewsListAD(List<GetADResponseVO.NewsListAD> newsListAD) {
        this.newsListAD = newsListAD;
    }

    public List<NewsNoticeVO.MarketInfo> getSupportNoticeMarketList() {
        return supportNoticeMarketList;
    }

    public void setSupportNoticeMarketList(List<NewsNoticeVO.MarketInfo> supportNoticeMarketList) {
        this.supportNoticeMarketList = supportNoticeMarketList;
    }

    public String getProdamationType() {
        return prodamationType;
    }

    public void setProdamationType(String prodamationType) {
        this.prodamationType = prodamationType;
    }

    /**
     * Synchronized so that two threads asking at once do not build two pools.
     */
    public synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            int num = DevicesInfo.getNumCores();
            // Core and maximum sizes grow with the core count: with 4 cores they are 2 + 4*2 = 10
            // and 2 + 4*4 = 18, and the queue holds only 3 waiting tasks.
            threadPool = ThreadPoolFactory.newDynamicThreadPool(2 + num * 2, 2 + num * 4, 100, 2, TimeUnit.MINUTES,
                    new ArrayBlockingQueue<Runnable>(3));
        }
        return threadPool;
    }
}
