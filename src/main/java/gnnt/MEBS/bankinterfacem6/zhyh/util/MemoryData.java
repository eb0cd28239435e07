/*
 * Holds the bank module's session data in one process-wide instance: the connection, user, market,
 * cached query results and framework callback. setUrl also builds the HTTPCommunicate that
 * PostThread and SequencePostThread read in their constructors, so setUrl must run before any
 * request thread is created. destroy clears most fields and drops the instance, so the next
 * getInstance call builds an empty one. Getters and setters store and return references as given.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

public class MemoryData {
    /**
     * Created lazily by getInstance and reset to null by destroy.
     */
    private static MemoryData instance;

    private I_FrameworkInterface i_FrameworkInterface;
    private HTTPCommunicate httpCommunicate;
    private String url;
    private String sessionId;
    private String userId;
    private String userNm;
    private String marketId;
    private String marketNm;

    private ArrayList<BanksInfoQueryRepVO.BanksInfo> banksInfos;
    private ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool;
    private RegestInfoQueryRepVO regestInfoQueryRepVO;
    private List<CardTypeQueryRepVO.CardTypeQueryInfo> cardTypeQueryInfo;
    private String sigleModeSysId;
    private String inMoneyUrl;
    private String moduleId;

    public static MemoryData getInstance() {
        // Double-checked creation. The outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if(instance == null) {
            synchronized (MemoryData.class) {
                if(instance == null) {
                    instance = new MemoryData();
                }
            }
        }

        return instance;
    }

    /**
     * Leaves sigleModeSysId, inMoneyUrl and moduleId set on this object. Because instance is also
     * nulled, a later getInstance returns a new object with every field null, while callers that
     * kept the old reference still see it.
     */
    public void destroy() {
        i_FrameworkInterface = null;
        url = null;
        sessionId = null;
        userId = null;
        userNm = null;
        marketId = null;
        marketNm = null;
        httpCommunicate = null;
        banksInfos = null;
        fundsPool = null;
        regestInfoQueryRepVO = null;
        cardTypeQueryInfo = null;
        instance = null;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each call replaces the communicator. Threads created afterwards use the new URL, while
     * threads already constructed keep the old one.
     */
    public void setUrl(String url) {
        this.url = url;
        //封装HTTPCommunicate对象
        httpCommunicate = new HTTPCommunicate(this.url);
        httpCommunicate.setIncludeNullTag(false);
    }

    /**
     * Null until setUrl runs, and again after destroy. Request threads read it once, in their
     * constructors.
     */
    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen by every
     * later reader.
     */
    public ArrayList<BanksInfoQueryRepVO.BanksInfo> getBankInfos() {
        return banksInfos;
    }

    public void setBankInfos(ArrayList<BanksInfoQueryRepVO.BanksInfo> banksInfos) {
        this.banksInfos = banksInfos;
    }

    public ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> getFundsPool() {
        return fundsPool;
    }

    public void setFundsPool(ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool) {
        this.fundsPool = fundsPool;
    }

    public List<CardTypeQueryRepVO.CardTypeQueryInfo> getCardTypeQueryInfos() {
        return cardTypeQueryInfo;
    }

    public void setCardTypeQueryInfo(List<CardTypeQueryRepVO.CardTypeQueryInfo> cardTypeQueryInfo) {
        this.cardTypeQueryInfo = cardTypeQueryInfo;
    }

    public String getUserNm() {
        return userNm;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }


    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketNm() {
        return marketNm;
    }

    public void setMarketNm(String marketNm) {
        this.marketNm = marketNm;
    }

    public RegestInfoQueryRepVO getRegestInfoQueryRepVO() {
        return regestInfoQueryRepVO;
    }

    public void setRegestInfoQueryRepVO(RegestInfoQueryRepVO regestInfoQueryRepVO) {
        this.regestInfoQueryRepVO = regestInfoQueryRepVO;
    }

    /**
     * The request threads use this to open the re-login dialog, so it must be set before a reply
     * with a trader-invalid code arrives.
     */
    public I_FrameworkInterface getI_FrameworkInterface() {
        return i_FrameworkInterface;
    }

    public void setI_FrameworkInterface(I_FrameworkInterface i_FrameworkInterface) {
        this.i_FrameworkInterface = i_FrameworkInterface;
    }

    public String getSigleModeSysId() {
        return sigleModeSysId;
    }

    public void setSigleModeSysId(String sigleModeSysId) {
        this.sigleModeSysId = sigleModeSysId;
    }

    public String getInMoneyUrl() {
        return inMoneyUrl;
    }

    public void setInMoneyUrl(String inMoneyUrl) {
        this.inMoneyUrl = inMoneyUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
