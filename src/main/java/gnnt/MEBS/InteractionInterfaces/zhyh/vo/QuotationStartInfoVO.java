/*
 * Collects what the framework gives the quotation module in init. This covers user and session
 * identity, the quotation server's host with separate socket and HTTP ports, service URLs,
 * supported trade types, the market list, a single-market flag, detail-screen customization and
 * share settings. getHttpURLPath is the only derived value, joining host and HTTP port into a base
 * URL. FrameMarketInfo maps a framework market to its quotation market through public fields.
 * ChangeInfo implements Parcelable so the customization can travel inside an Intent.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 行情模块的开市信息（框架在初始化行情模块时给出）
 */
public class QuotationStartInfoVO {
    /** 用户id */
    private String userID;
    /** 用户名称 */
    private String userName;
    /** 设备码 */
    private String pinsCode;
    /** 登录sessionID */
    private long sessionID;
    /** 行情服务器ip */
    private String ip;
    /** 行情服务器 socket 端口 */
    private int socketPort;
    /** 行情服务器 http 端口 */
    private int httpPort;
    /** 文件服务器地址 */
    private String fileServerUrl;
    /** 评论服务地址 */
    private String huibaUrl;
    /** 支持的交易类型 */
    private int[] tradeTypes;
    /** 行情市场列表 */
    private List<FrameMarketInfo> marketList;
    /** 是否单市场 */
    private boolean singleMarket;
    /** 商品详情页的界面定制 */
    private ChangeInfo changeInfo;
    /** 分享设置 */
    private QuotationShareVO quotationShareVO;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPinsCode() {
        return pinsCode;
    }

    public void setPinsCode(String pinsCode) {
        this.pinsCode = pinsCode;
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(int socketPort) {
        this.socketPort = socketPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public String getHuibaUrl() {
        return huibaUrl;
    }

    public void setHuibaUrl(String huibaUrl) {
        this.huibaUrl = huibaUrl;
    }

    /**
     * Returns the array itself; writing into it changes the values this VO holds.
     */
    public int[] getTradeTypes() {
        return tradeTypes;
    }

    public void setTradeTypes(int[] tradeTypes) {
        this.tradeTypes = tradeTypes;
    }

    public List<FrameMarketInfo> getMarketList() {
        return marketList;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here.
     */
    public void setMarketList(List<FrameMarketInfo> marketList) {
        this.marketList = marketList;
    }

    public boolean isSingleMarket() {
        return singleMarket;
    }

    public void setSingleMarket(boolean singleMarket) {
        this.singleMarket = singleMarket;
    }

    /**
     * Null when no customization was set; the same ChangeInfo type is also passed directly to
     * I_QuotationInterface.gotoCommodityQuote.
     */
    public ChangeInfo getChangeInfo() {
        return changeInfo;
    }

    public void setChangeInfo(ChangeInfo changeInfo) {
        this.changeInfo = changeInfo;
    }

    public QuotationShareVO getQuotationShareVO() {
        return quotationShareVO;
    }

    public void setQuotationShareVO(QuotationShareVO quotationShareVO) {
        this.quotationShareVO = quotationShareVO;
    }

    /**
     * 行情 K 线历史文件的 http 地址（由行情服务器 ip 和 http 端口组成，以 / 结尾）
     */
    public String getHttpURLPath() {
        return "http://" + ip + ":" + httpPort + "/";
    }

    /**
     * 框架中的市场对应的行情市场
     */
    public static class FrameMarketInfo {
        /** 行情市场id */
        public String hqMarketID;
        /** 市场名称 */
        public String marketName;
        /** 市场logo */
        public String marketLogo;
        /** 框架市场id */
        public int marketID;
        /** 交易类型（行情模块使用的） */
        public int tradeType;
        /** 框架给出的交易类型（init 时记录，转换之前的值） */
        public int frameworkTradeType;
    }

    /**
     * 商品详情页的界面定制（可以通过 Intent 传递）；0 或 null 表示不修改
     */
    public static class ChangeInfo implements Parcelable {
        /**
         * Primitive members default to 0 and String members to null, so a new ChangeInfo changes
         * nothing until its fields are assigned.
         */
        public int titleBg;
        public String titleStr;
        public int titleColor;
        public int statusBarColor;
        public int bottomBg;
        public int tintColor;
        public int buyIcon;
        public String buyStr;
        public int buyStrColor;
        public int sellIcon;
        public String sellStr;
        public int sellStrColor;
        public int tradeIcon;
        public String tradeStr;
        public int tradeStrColor;
        /**
         * The hide flags are boxed Booleans, which gives them three states: null leaves the
         * default, while TRUE and FALSE are explicit choices.
         */
        public Boolean isHideBuy;
        public Boolean isHideSell;
        public Boolean isHideTrade;
        public Boolean isHideOptional;
        public Boolean isHideComment;
        public Boolean isHideSearch;
        public Boolean isHideWeb;

        /**
         * Lets callers build an instance and assign the public fields directly before passing it
         * on.
         */
        public ChangeInfo() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them. A Parcel holds no field
         * names, so reordering or inserting a member on only one side shifts every later value.
         */
        protected ChangeInfo(Parcel in) {
            titleBg = in.readInt();
            titleStr = in.readString();
            titleColor = in.readInt();
            statusBarColor = in.readInt();
            bottomBg = in.readInt();
            tintColor = in.readInt();
            buyIcon = in.readInt();
            buyStr = in.readString();
            buyStrColor = in.readInt();
            sellIcon = in.readInt();
            sellStr = in.readString();
            sellStrColor = in.readInt();
            tradeIcon = in.readInt();
            tradeStr = in.readString();
            tradeStrColor = in.readInt();
            // readValue needs a class loader to rebuild each stored value; Boolean's loader is
            // enough because only Booleans or nulls were written.
            ClassLoader loader = Boolean.class.getClassLoader();
            isHideBuy = (Boolean) in.readValue(loader);
            isHideSell = (Boolean) in.readValue(loader);
            isHideTrade = (Boolean) in.readValue(loader);
            isHideOptional = (Boolean) in.readValue(loader);
            isHideComment = (Boolean) in.readValue(loader);
            isHideSearch = (Boolean) in.readValue(loader);
            isHideWeb = (Boolean) in.readValue(loader);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints and Strings are written first, in declaration order, then the seven Boolean
            // flags; the Parcel constructor must mirror this sequence.
            dest.writeInt(titleBg);
            dest.writeString(titleStr);
            dest.writeInt(titleColor);
            dest.writeInt(statusBarColor);
            dest.writeInt(bottomBg);
            dest.writeInt(tintColor);
            dest.writeInt(buyIcon);
            dest.writeString(buyStr);
            dest.writeInt(buyStrColor);
            dest.writeInt(sellIcon);
            dest.writeString(sellStr);
            dest.writeInt(sellStrColor);
            dest.writeInt(tradeIcon);
            dest.writeString(tradeStr);
            dest.writeInt(tradeStrColor);
            // writeValue records a type tag before each value, so a null flag is written and read
            // back as null.
            dest.writeValue(isHideBuy);
            dest.writeValue(isHideSell);
            dest.writeValue(isHideTrade);
            dest.writeValue(isHideOptional);
            dest.writeValue(isHideComment);
            dest.writeValue(isHideSearch);
            dest.writeValue(isHideWeb);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android finds this factory through the static CREATOR field when unparcelling, for
         * example when the object comes back out of an Intent extra.
         */
        public static final Creator<ChangeInfo> CREATOR = new Creator<ChangeInfo>() {
            @Override
            public ChangeInfo createFromParcel(Parcel in) {
                return new ChangeInfo(in);
            }

            @Override
            public ChangeInfo[] newArray(int size) {
                // Builds an array of nulls of the requested size, as Parcelable arrays require.
                return new ChangeInfo[size];
            }
        };
    }

}
