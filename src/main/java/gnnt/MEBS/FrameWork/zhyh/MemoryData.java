/*
 * Keeps one process-wide store of session and market state for the app: HTTP clients, service
 * addresses, market and member lists, login info and rating scores. Callers reach it through
 * getInstance and read or write the state with getters and setters. The market and member lists
 * are cached in memory and backed by SharedPreferenceUtils as Gson JSON. A setter updates the
 * field and the stored copy together, and a getter reloads from storage only while the field is
 * null. The trading clients are built lazily from Constants. The quotation client exists only
 * after setQuotationURL. destroy drops the singleton so that the next getInstance starts empty.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetBondInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetModelPhotoAddressResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZHMarketResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class MemoryData {
    //    交易网络通信基类
    private HTTPCommunicate httpCommunicate;
    private HTTPCommunicate zHttpCommunicate;
    private HTTPCommunicate hqHttpCommunicate;
    private HTTPCommunicate zhyhHttpCommunicate;

    private String mSecret;//认证密钥
    private String authUrl;//认证接口地址

    private ArrayList<MemberResponseVO.MemberInfo> allMemberInfoList;
    private ArrayList<MarketResponseVO.MarketInfo> allMarketInfo;
    private ArrayList<ZHMarketResponseVO.ZHMarketInfo> allZHMarketInfo;

    private ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> modelPhotoAddressList = new ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo>();
    private LogonUserInfo logonUserInfo;
    /**
     * No setter exists for either id, so getMemberID always returns -1 and getMarketID always
     * returns the initial value.
     */
    private int memberID = -1;
    private int marketID = 3116;
    private String qcCodeUrl;
    private BaseActivity activity;
    private String npInformationURL;
    private String npFrontMachineURL;
    private String zhyhNPInformationUrl;
    private String zhyhFrontMachineURL;
    private String zhyhFileServiceURL;
    /**
     * Fallback list; getQuotationServerInfos returns it only when the M6 list is null or empty.
     */
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos;//行情server地址列表
    //m6client行情服务地址
    private ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6;
    private ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos;
    private ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos;
    private String quotationURL;
    private int fromType;
    private String supportUrl;
    private String fTenUrl;
    private String mAdUrl;
    private String zyhFileServiceURL;
    private String inMoneyUrl;//入金的网址
    private String score;//评分
    private String serviceUrl;//在线咨询
    private String auctionUrl;//竞拍列表
    private String artTrustUrl;//艺术品寄卖
    private GetBondInfoResponseVO.GetBondInfoResult bondInfoResult;
    /**
     * Created eagerly and only ever appended to, so getQuotationCommodityList never returns null.
     */
    private List<String> quotationCommodityList = new ArrayList<String>();//行情商品列表
    /**
     * 关于我们界面数据
     */
    private AboutInfo aboutInfo;
    /**
     * volatile so a thread that sees a non-null reference also sees a fully constructed object,
     * which the double-checked locking below depends on.
     */
    private static volatile MemoryData instance;

    private MemoryData() {
    }

    /**
     * First check avoids locking on every call; the second, inside the lock, stops two threads
     * that both saw null from creating two instances.
     */
    public static MemoryData getInstance() {
        if (instance == null) {
            synchronized (MemoryData.class) {
                if (instance == null) {
                    instance = new MemoryData();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getHttpCommunicate this always replaces the client, so calling it after
     * Constants.initUrl picks up the current address.
     */
    public void init() {
        httpCommunicate = new HTTPCommunicate(Constants.ZHYHCOMMUNICATE_URL);
    }

    public String getZyhFileServiceURL() {
        return zyhFileServiceURL;
    }

    public void setZyhFileServiceURL(String zyhFileServiceURL) {
        this.zyhFileServiceURL = zyhFileServiceURL;
    }

    /**
     * Only some fields are cleared. The others (addresses, allZHMarketInfo, score, secret) stay on
     * this object. Clearing instance means the next getInstance returns a fresh object. Any caller
     * still holding this one keeps the partly cleared state; for example,
     * getModelPhotoAddressInfoList now returns null.
     */
    public void destroy() {
        logonUserInfo = null;
        if (allMemberInfoList != null) {
            allMemberInfoList.clear();
            allMemberInfoList = null;
        }
        if (allMarketInfo != null) {
            allMarketInfo = null;
        }
        if (httpCommunicate != null) {
            httpCommunicate = null;
        }
        if (zHttpCommunicate != null) {
            zHttpCommunicate = null;
        }
        if (hqHttpCommunicate != null) {
            hqHttpCommunicate = null;
        }
        if (zhyhHttpCommunicate != null) {
            zhyhHttpCommunicate = null;
        }
        if (quotationServerInfos != null) {
            quotationServerInfos.clear();
            quotationServerInfos = null;
        }
        if (quotationServerInfosM6 != null) {
            quotationServerInfosM6.clear();
            quotationServerInfosM6 = null;
        }
        if (modelPhotoAddressList != null) {
            modelPhotoAddressList.clear();
            modelPhotoAddressList = null;
        }
        // Without this reset, getInstance would keep handing back the cleared object.
        instance = null;
    }

    /**
     * Lazy creation reads Constants.ZHYHCOMMUNICATE_URL on first use; if initUrl has not run yet,
     * the client is bound to an empty address until destroy or init.
     */
    public HTTPCommunicate getHttpCommunicate() {
        if (httpCommunicate == null) {
            httpCommunicate = new HTTPCommunicate(
                    Constants.ZHYHCOMMUNICATE_URL);
        }
        return httpCommunicate;
    }

    public HTTPCommunicate getZHttpCommunicate() {
        if (zHttpCommunicate == null) {
            zHttpCommunicate = new HTTPCommunicate(
                    Constants.ZYHCOMMUNICATE_URL);
        }
        return zHttpCommunicate;
    }

    /**
     * zhyhFrontMachineURL must be set through setZHYHNPFrontMachineURL before the first call.
     * Setting it afterwards does not rebuild an existing client.
     */
    public HTTPCommunicate getZHYHNPCommunicate() {
        if (zhyhHttpCommunicate == null) {
            zhyhHttpCommunicate = new HTTPCommunicate(
                    zhyhFrontMachineURL);
        }
        return zhyhHttpCommunicate;
    }

    /**
     * Returns null until setQuotationURL has been called.
     */
    public HTTPCommunicate getHQHttpCommunicate() {
        return hqHttpCommunicate;
    }

    public LogonUserInfo getLogonUserInfo() {
        return logonUserInfo;
    }

    public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
        this.logonUserInfo = logonUserInfo;
    }

    public int getMemberID() {
        return memberID;
    }

    public int getMarketID() {
        return marketID;
    }

    public String getZhyhFileServiceURL() {
        return zhyhFileServiceURL;
    }

    public void setZhyhFileServiceURL(String zhyhFileServiceURL) {
        this.zhyhFileServiceURL = zhyhFileServiceURL;
    }

    public String getNPInformationURL() {
        return npInformationURL;
    }

    public void setNPInformationURL(String npInformationURL) {
        this.npInformationURL = npInformationURL;
    }

    /**
     * Returns the value stored by setNPFrontMachineURL.
     */
    public String getZYHNPFrontMachineURL() {
        return npFrontMachineURL;
    }

    /**
     * Returns whatever string was last given to setIsClickAd.
     */
    public String getIsClickAd() {
        return mAdUrl;
    }

    public void setIsClickAd(String flag) {
        this.mAdUrl = flag;
    }

    public void setNPFrontMachineURL(String npFrontMachineURL) {
        this.npFrontMachineURL = npFrontMachineURL;
    }

    public String getZHYHNPInformationUrl() {
        return zhyhNPInformationUrl;
    }

    public void setZHYHNPInfomationUrl(String zhyhNPInformationUrl) {
        this.zhyhNPInformationUrl = zhyhNPInformationUrl;
    }

    public String getZHYHNPFrontMachineURL() {
        return zhyhFrontMachineURL;
    }

    public void setZHYHNPFrontMachineURL(String zhyhFrontMachineURL) {
        this.zhyhFrontMachineURL = zhyhFrontMachineURL;
    }

    public String getQCCodeURL() {
        return qcCodeUrl;
    }

    public void setQCCodeURL(String qcCodeUrl) {
        this.qcCodeUrl = qcCodeUrl;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public ArrayList<CustomMarketResponseVO.MResultInfo> getMResultInfos() {
        return mResultInfos;
    }

    public void setMResultInfos(ArrayList<CustomMarketResponseVO.MResultInfo> mResultInfos) {
        this.mResultInfos = mResultInfos;
    }

    public ArrayList<CustomMarketResponseVO.SResultInfo> getSResultInfos() {
        return sResultInfos;
    }

    public void setSResultInfos(ArrayList<CustomMarketResponseVO.SResultInfo> sResultInfos) {
        this.sResultInfos = sResultInfos;
    }

    /**
     * Loads from SharedPreferences only while the cache is null. If nothing is stored, Gson
     * returns null, so the field stays null and the next call tries storage again.
     */
    public ArrayList<MarketResponseVO.MarketInfo> getAllMarketInfo(Context context) {
        if (allMarketInfo == null) {
            String allMarketInfoJsonStr = new SharedPreferenceUtils(context).getMarketInfo();
            Gson gson = new Gson();
            allMarketInfo = gson.fromJson(allMarketInfoJsonStr, new TypeToken<ArrayList<MarketResponseVO.MarketInfo>>() {
            }.getType());
        }
        return allMarketInfo;
    }

    public ArrayList<ZHMarketResponseVO.ZHMarketInfo> getAllZHMarketInfo(Context context) {
        if (allZHMarketInfo == null) {
            String allMarketInfoJsonStr = new SharedPreferenceUtils(context).getZHMarketInfo();
            Gson gson = new Gson();
            allZHMarketInfo = gson.fromJson(allMarketInfoJsonStr, new TypeToken<ArrayList<ZHMarketResponseVO.ZHMarketInfo>>() {
            }.getType());
        }
        return allZHMarketInfo;
    }

    /**
     * Not cached: each call parses the stored market JSON afresh into a different element type,
     * then drops entries whose state is 2. The loop runs backwards so a removal never shifts an
     * element that has not been checked yet. For example, states [1,2,2] give i=2 removed, i=1
     * removed, result [1].
     */
    public ArrayList<NewsNoticeVO.MarketInfo> getAllMarketInfoI(Context context) {
        String allMarketInfoJsonStr = new SharedPreferenceUtils(context).getMarketInfo();
        Gson gson = new Gson();
        ArrayList<NewsNoticeVO.MarketInfo> list = gson.fromJson(allMarketInfoJsonStr, new TypeToken<ArrayList<NewsNoticeVO.MarketInfo>>() {
        }.getType());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getState() == 2) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * Writes both the memory cache and the persisted JSON. Both getAllMarketInfo and
     * getAllMarketInfoI read this same stored string.
     */
    public void setAllMarketInfo(Context context, ArrayList<MarketResponseVO.MarketInfo> allMarketInfo) {
        this.allMarketInfo = allMarketInfo;
        Gson gson = new Gson();
        String allMarketInfoJsonStr = gson.toJson(allMarketInfo);
        new SharedPreferenceUtils(context).setMarketInfo(allMarketInfoJsonStr);
    }

    public void setAllZHMarketInfo(Context context, ArrayList<ZHMarketResponseVO.ZHMarketInfo> allZHMarketInfo) {
        this.allZHMarketInfo = allZHMarketInfo;
        Gson gson = new Gson();
        String allMarketInfoJsonStr = gson.toJson(allZHMarketInfo);
        new SharedPreferenceUtils(context).setZHMarketInfo(allMarketInfoJsonStr);
    }

    /**
     * Same lazy load as the market lists, keyed to the member JSON in SharedPreferences.
     */
    public ArrayList<MemberResponseVO.MemberInfo> getAllMemberInfoList(Context context) {
        if (allMemberInfoList == null) {
            String allMemberInfoJsonStr = new SharedPreferenceUtils(context).getAllMemberInfoJson();
            Gson gson = new Gson();
            allMemberInfoList = gson.fromJson(allMemberInfoJsonStr, new TypeToken<ArrayList<MemberResponseVO.MemberInfo>>() {
            }.getType());
        }
        return allMemberInfoList;
    }

    /**
     * Serialising a null list with Gson stores the text "null", which parses back to null on the
     * next load.
     */
    public void setAllMemberInfoList(Context context, ArrayList<MemberResponseVO.MemberInfo> allMemberInfoList) {
        this.allMemberInfoList = allMemberInfoList;
        Gson gson = new Gson();
        String allMemberInfoJsonStr = gson.toJson(this.allMemberInfoList);
        new SharedPreferenceUtils(context).setAllMemberInfoJson(allMemberInfoJsonStr);
    }

    public ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> getModelPhotoAddressInfoList() {
        return modelPhotoAddressList;
    }

    public void setModelPhotoAddressInfoList(ArrayList<GetModelPhotoAddressResponseVO.GetModelPhotoAddressInfo> modelPhotoAddressInfoList) {
        this.modelPhotoAddressList = modelPhotoAddressInfoList;
    }

    /**
     * A new quotation client is created on every call, so holders of the previous client from
     * getHQHttpCommunicate keep using the old address.
     */
    public void setQuotationURL(String quotationURL) {
        this.hqHttpCommunicate = new HTTPCommunicate(quotationURL);
        this.quotationURL = quotationURL;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getF10Url() {
        return fTenUrl;
    }

    public void setF10Url(String f10Url) {
        this.fTenUrl = f10Url;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Prefers the M6 server list whenever it has entries; otherwise returns the plain list, which
     * may be null.
     */
    public ArrayList<CustomMarketResponseVO.QResultInfo> getQuotationServerInfos() {
        if (quotationServerInfosM6 != null && quotationServerInfosM6.size() > 0) {
            return quotationServerInfosM6;
        } else {
            return quotationServerInfos;
        }
    }

    public void setBondInfoResult(GetBondInfoResponseVO.GetBondInfoResult bondInfoResult) {
        this.bondInfoResult = bondInfoResult;
    }

    public void setQuotationServerInfos(
            ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfos) {
        this.quotationServerInfos = quotationServerInfos;
    }

    public void setQuotationServerInfosM6(ArrayList<CustomMarketResponseVO.QResultInfo> quotationServerInfosM6) {
        this.quotationServerInfosM6 = quotationServerInfosM6;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    /**
     * Expects score as "memberId:value" pairs joined by ";". The first pair whose id text equals
     * memberId wins, and a value of 0 is replaced by 5. For example, with "12:4.5;7:0" and
     * memberId 7, the value 0 becomes 5 and is passed to fmtDoublen with 1. An empty score or no
     * match falls through to the same default of 5.
     */
    public String getScoreByMemberID(int memberId) {
        if (!TextUtils.isEmpty(score)) {
            String[] scores = score.split(";");
            if (scores != null) {
                for (int i = 0; i < scores.length; i++) {
                    String[] ss = scores[i].split(":");
                    if (ss[0].equals(memberId + "")) {
                        float scoreTemp = Float.parseFloat(ss[1]);
                        if (scoreTemp == 0) {
                            scoreTemp = 5;
                        }
                        return StrConvertTool.fmtDoublen(scoreTemp, 1);
                    }
                }
            }
        }
        return StrConvertTool.fmtDoublen(5.0F, 1);
    }

    public String getSecret() {
        return mSecret;
    }

    public void setSecret(String mSecret) {
        this.mSecret = mSecret;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate duplicates; a null list is
     * ignored.
     */
    public void setQuotationCommodityList(List<String> list) {
        if (list != null) {
            this.quotationCommodityList.addAll(list);
        }
    }

    /**
     * Returns the live internal list, so changes made by the caller affect the stored state.
     */
    public List<String> getQuotationCommodityList() {
        return quotationCommodityList;
    }

    public String getInMoneyUrl() {
        return inMoneyUrl;
    }

    public void setInMoneyUrl(String inMoneyUrl) {
        this.inMoneyUrl = inMoneyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getAuctionUrl() {
        return auctionUrl;
    }

    public void setAuctionUrl(String auctionUrl) {
        this.auctionUrl = auctionUrl;
    }

    public String getArtTrustUrl() {
        return artTrustUrl;
    }

    public void setArtTrustUrl(String artTrustUrl) {
        this.artTrustUrl = artTrustUrl;
    }
}
