/*
 * Bundles what the framework hands to the news and notice module in init and getNewsView. This
 * covers the user and session identity, a logo given both as a resource id and as a URL, several
 * service URLs and the list of all markets. The outer class is plain getters and setters.
 * MarketInfo is filled by Gson from the framework's saved market JSON, keeps every value as text,
 * and turns the ID and state into ints only when they are read.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.List;

/**
 * 框架交给资讯公告模块的初始化信息
 */
public class NewsNoticeVO {
    /** 用户id */
    private String userID;
    /** 登录sessionID */
    private long sessionID;
    /** 设备码 */
    private String pinscode;
    /** 类型 */
    private int type;
    /** 类型名称 */
    private String typeName;
    /** logo 资源id */
    private int logo;
    /** logo 地址 */
    private String logoURL;
    /** 文件服务器地址 */
    private String fileServiceURL;
    /** 资讯前置地址 */
    private String npFrontMachineURL;
    /** 资讯信息地址 */
    private String npInformationURL;
    /** 直营行上市会前置地址 */
    private String zhyhFrontMachineURL;
    /** 直营行上市会信息地址 */
    private String zhyhInformationURL;
    /** 所有市场 */
    private List<MarketInfo> allMarketList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The session ID is a long here, whereas PredictHouseVO carries it as a String.
     */
    public long getSessionID() {
        return sessionID;
    }

    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    public String getPinscode() {
        return pinscode;
    }

    public void setPinscode(String pinscode) {
        this.pinscode = pinscode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getFileServiceURL() {
        return fileServiceURL;
    }

    public void setFileServiceURL(String fileServiceURL) {
        this.fileServiceURL = fileServiceURL;
    }

    public String getNpFrontMachineURL() {
        return npFrontMachineURL;
    }

    public void setNpFrontMachineURL(String npFrontMachineURL) {
        this.npFrontMachineURL = npFrontMachineURL;
    }

    public String getNpInformationURL() {
        return npInformationURL;
    }

    public void setNpInformationURL(String npInformationURL) {
        this.npInformationURL = npInformationURL;
    }

    public String getZhyhFrontMachineURL() {
        return zhyhFrontMachineURL;
    }

    public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
        this.zhyhFrontMachineURL = zhyhFrontMachineURL;
    }

    public String getZhyhInformationURL() {
        return zhyhInformationURL;
    }

    public void setZhyhInformationURL(String zhyhInformationURL) {
        this.zhyhInformationURL = zhyhInformationURL;
    }

    /**
     * The getter returns the stored list object itself and the setter keeps the caller's list, so
     * changes made on either side show through.
     */
    public List<MarketInfo> getAllMarketList() {
        return allMarketList;
    }

    public void setAllMarketList(List<MarketInfo> allMarketList) {
        this.allMarketList = allMarketList;
    }

    /**
     * 市场信息（字段名与框架保存的市场 JSON 一致，Gson 解析），与 TradeManagerVO.IMarketInfo 同形
     */
    public static class MarketInfo {
        /** 市场id */
        private String ID;
        /** 市场名称 */
        private String NAME;
        /** 市场logo 字符串值 */
        private String LOGO;
        /** 在旧版中对应的行情地址 */
        private String HQI;
        /** 市场状态 */
        private String ST;
        /**
         * 权限控制字段 Y代表显示 N代表不显示
         */
        private String ISSHOW = "Y";

        /** 市场id */
        public int getMarketID() {
            // Converts the stored ID text through StrConvertTool.strToInt on every call; no int is
            // cached.
            return StrConvertTool.strToInt(ID);
        }

        public void setMarketID(int ID) {
            // Stores the number as text, so setMarketID(12) leaves ID as "12", and getMarketID
            // reads it back through the same conversion.
            this.ID = String.valueOf(ID);
        }

        /** 市场name */
        public String getName() {
            // NAME is written by setMarketName, so this getter and its setter have different
            // names.
            return NAME;
        }

        public void setMarketName(String NAME) {
            this.NAME = NAME;
        }

        /** 市场Logo */
        public String getLogo() {
            return LOGO;
        }

        public void setHQI(String HQI) {
            this.HQI = HQI;
        }

        public int getState() {
            // Like getMarketID, derives an int from the ST text on each call rather than storing a
            // number.
            return StrConvertTool.strToInt(ST);
        }

        /**
         * ISSHOW starts as "Y". MarketInfo has an implicit no-argument constructor, so Gson runs
         * that initializer, and JSON without an ISSHOW key still leaves "Y" unless setIsShow
         * changes it.
         */
        public void setIsShow(String ISSHOW) {
            this.ISSHOW = ISSHOW;
        }
    }

}
