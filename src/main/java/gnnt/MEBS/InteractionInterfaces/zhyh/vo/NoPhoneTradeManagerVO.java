/*
 * Carries what the framework gives the trade-management module through initNoPhone. This covers
 * service URLs, a promotion switch, one market's identity and M6 flag, and two lists built from
 * the inner types NoPhoneTradeModeVO and NoPhoneTradeModeUrlVO, both of which carry a tradeModeId.
 * Because those inner types are non-static, each entry holds an implicit reference to the
 * enclosing NoPhoneTradeManagerVO, which stays reachable as long as any entry does.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.util.List;

/**
 * 无手机号登录方式下框架交给交易管理模块的共享信息
 */
public class NoPhoneTradeManagerVO {
    /** 文件服务器的根目录 */
    private String fileServerURL;
    /** 直营行前置地址 */
    private String zyhFrontMachineURL;
    /** 直营行上市会前置地址 */
    private String zhyhFrontMachineURL;
    /** 推广地址 */
    private String promoteUrl;
    /** 是否显示推广 */
    private boolean showPromote;
    /** 用户认证地址 */
    private String userAuthUrl;
    /** 市场id */
    private String marketId;
    /** 市场名称 */
    private String marketNm;
    /** 市场logo */
    private String logo;
    /** 市场是否支持M6 */
    private boolean supportM6;
    /** 市场开户地址 */
    private String addUrl;
    /** 交易模式列表 */
    private List<NoPhoneTradeModeVO> noPhoneTradeModeVOs;
    /** 交易模式服务地址列表 */
    private List<NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;

    public String getFileServerURL() {
        return fileServerURL;
    }

    public void setFileServerURL(String fileServerURL) {
        this.fileServerURL = fileServerURL;
    }

    /**
     * zyhFrontMachineURL and zhyhFrontMachineURL are separate fields whose names differ by one
     * letter; each getter and setter pair touches only its own field.
     */
    public String getZyhFrontMachineURL() {
        return zyhFrontMachineURL;
    }

    public void setZyhFrontMachineURL(String zyhFrontMachineURL) {
        this.zyhFrontMachineURL = zyhFrontMachineURL;
    }

    public String getZhyhFrontMachineURL() {
        return zhyhFrontMachineURL;
    }

    public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
        this.zhyhFrontMachineURL = zhyhFrontMachineURL;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    /**
     * Uses the JavaBeans is-prefix for a boolean; an unset flag reads false.
     */
    public boolean isShowPromote() {
        return showPromote;
    }

    public void setShowPromote(boolean showPromote) {
        this.showPromote = showPromote;
    }

    public String getUserAuthUrl() {
        return userAuthUrl;
    }

    public void setUserAuthUrl(String userAuthUrl) {
        this.userAuthUrl = userAuthUrl;
    }

    /**
     * The market ID is a String here, unlike the int market ID in CommodityVO.
     */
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Reads false until setSupportM6 is called.
     */
    public boolean isSupportM6() {
        return supportM6;
    }

    public void setSupportM6(boolean supportM6) {
        this.supportM6 = supportM6;
    }

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this VO;
     * it is null until a list is set.
     */
    public List<NoPhoneTradeModeVO> getNoPhoneTradeModeVOs() {
        return noPhoneTradeModeVOs;
    }

    public void setNoPhoneTradeModeVOs(List<NoPhoneTradeModeVO> noPhoneTradeModeVOs) {
        this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
    }

    public List<NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs() {
        return noPhoneTradeModeUrlVOs;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs) {
        this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
    }


    /**
     * 交易模式（非静态内部类，需通过 NoPhoneTradeManagerVO 实例创建）
     */
    public class NoPhoneTradeModeVO {
        /** 登录模块id */
        private String moduleId;
        /** 交易模式名称 */
        private String name;
        /** 交易模式id */
        private String tradeModeId;

        /**
         * The module ID and trade mode ID are kept as Strings, and this class does not check them
         * against the service URL entries.
         */
        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTradeModeId() {
            return tradeModeId;
        }

        public void setTradeModeId(String tradeModeId) {
            this.tradeModeId = tradeModeId;
        }
    }

    /**
     * 交易模式服务地址（非静态内部类）
     */
    public class NoPhoneTradeModeUrlVO {
        /** 交易模式id */
        private String tradeModeId;
        /** 交易服务名称 */
        private String tradeName;
        /** 交易服务地址 */
        private String tradeUrl;
        /** 交易服务类型 */
        private String tradeType;

        /**
         * Nothing here keeps tradeModeId unique, so several service entries can carry the same
         * mode ID, each with its own name, URL and type.
         */
        public String getTradeModeId() {
            return tradeModeId;
        }

        public void setTradeModeId(String tradeModeId) {
            this.tradeModeId = tradeModeId;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getTradeUrl() {
            return tradeUrl;
        }

        public void setTradeUrl(String tradeUrl) {
            this.tradeUrl = tradeUrl;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }
    }

}
