/*
 * Gathers a logged-in user's session state in one object. It holds the main TradeMangerVO account,
 * the list of TradeModeVO modules, separate message and report modules, the asset component, login
 * protocol return values, four int status codes, and display and style settings. The status codes
 * are combined only in isAuthCompleted and isAuthToCard, which both test for the value 2. Apart
 * from those two checks, every member is a plain getter or setter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;

import java.util.ArrayList;
import java.util.List;

public class TradeMangerExtVO {
    /**
     * 标记是否密码初始登陆
     */
    private boolean initPassword;
    private boolean needOldPassword;

    /**
     * All four status codes default to 0. Only the value 2 counts in the authentication checks, so
     * 0 or any other number means not done.
     */
    private int authStatus;
    private int estimateStatus;
    private int assetsStatus;
    private int cardStatus;

    public TradeMangerVO getTradeVO() {
        return tradeVO;
    }

    public void setTradeVO(TradeMangerVO tradeVO) {
        this.tradeVO = tradeVO;
    }


    public List<TradeModeVO> getModeList() {
        return modeList;
    }

    /**
     * Stores the given reference as is. Passing null replaces the empty default list, so later
     * reads of getModeList would return null.
     */
    public void setModeList(List<TradeModeVO> modeList) {
        this.modeList = modeList;
    }

    /**
     * 用户标记是否隐藏资产、收益
     */
    private boolean hideAsset;

    /**
     * 如果为QR码登陆，loginCheckModuleId为系统判断下所需的模块
     */
    private String loginCheckModuleId;

    public String getLoginCheckModuleId() {
        return loginCheckModuleId;
    }

    public void setLoginCheckModuleId(String loginCheckModuleId) {
        this.loginCheckModuleId = loginCheckModuleId;
    }

    public String getSessonId() {
        return sessonId;
    }

    public void setSessonId(String sessonId) {
        this.sessonId = sessonId;
    }

    public MyAssetRepVO getMyAssetRepVO() {
        return myAssetRepVO;
    }

    public void setMyAssetRepVO(MyAssetRepVO myAssetRepVO) {
        this.myAssetRepVO = myAssetRepVO;
    }

    public String getLoginProtocolReturnTraderId() {
        return loginProtocolReturnTraderId;
    }

    public void setLoginProtocolReturnTraderId(String loginProtocolReturnTraderId) {
        this.loginProtocolReturnTraderId = loginProtocolReturnTraderId;
    }

    public String getLoginProtocolReturnTraderNm() {
        return loginProtocolReturnTraderNm;
    }

    public void setLoginProtocolReturnTraderNm(String loginProtocolReturnTraderNm) {
        this.loginProtocolReturnTraderNm = loginProtocolReturnTraderNm;
    }

    public TradeModeVO getMessageSysModeVO() {
        return messageSysModeVO;
    }

    public void setMessageSysModeVO(TradeModeVO messageSysModeVO) {
        this.messageSysModeVO = messageSysModeVO;
    }

    /**
     * 登陆的用户类型TraderType--只有带交易模块类型才有值(若需要可按需求添加)
     */

    private String traderType;

    private TradeMangerVO tradeVO;

    /**
     * Starts as an empty, non-null list, so code can add modules without calling setModeList
     * first.
     */
    private List<TradeModeVO> modeList = new ArrayList<>();

    private String loginProtocolReturnTraderId;
    private String loginProtocolReturnTraderNm;
    //我的资产组件vo
    private MyAssetRepVO myAssetRepVO;
    /**
     * 登陆后获取的sessonId码
     */
    private String sessonId;
    /**
     * 消息模块
     */
    private TradeModeVO messageSysModeVO;
    /**
     * 登陆模式的url
     */
    private String loginModeUrl;
    /**
     * reportModeVO, messageSysModeVO, tradeVO and myAssetRepVO all stay null until their setters
     * are called.
     */
    private TradeModeVO reportModeVO;// 报表

    public String getTraderType() {
        return traderType;
    }

    public void setTraderType(String traderType) {
        this.traderType = traderType;
    }

    public String getLoginModeUrl() {
        return loginModeUrl;
    }

    public void setLoginModeUrl(String loginModeUrl) {
        this.loginModeUrl = loginModeUrl;
    }

    /**
     * 抽离平仓单模块
     */
    private SaleStyleVO saleStyleVO;

    /**
     * 发行场出售：是否沪指交所（出售后显示铜单管理）
     */
    private Boolean issueIsDisplayBillManagemen;

    /**
     * 专属定价出售样式
     */
    private int directSellStyle = -1;
    /**
     * 专属调汽样式
     */
    private int m6BankStyle = 0;

    public String getLoginProtocolMobilePhone() {
        return loginProtocolMobilePhone;
    }

    public void setLoginProtocolMobilePhone(String loginProtocolMobilePhone) {
        this.loginProtocolMobilePhone = loginProtocolMobilePhone;
    }

    private String loginProtocolMobilePhone;//h5登陆时 判断交易模块也用的协议登陆需要传参

    public boolean isInitPassword() {
        return initPassword;
    }

    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
    }

    public boolean isNeedOldPassword() {
        return needOldPassword;
    }

    public void setNeedOldPassword(boolean needOldPassword) {
        this.needOldPassword = needOldPassword;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getEstimateStatus() {
        return estimateStatus;
    }

    public void setEstimateStatus(int estimateStatus) {
        this.estimateStatus = estimateStatus;
    }

    public int getAssetsStatus() {
        return assetsStatus;
    }

    public void setAssetsStatus(int assetsStatus) {
        this.assetsStatus = assetsStatus;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    private String realName;
    private String loginName;

    public String getRealName() {
        return realName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * 是否认证完成（ 认证完成   基础认证和 额外认证   没有额外信息征集）
     */
    public boolean isAuthCompleted() {
        // True only when all four codes equal 2. For example, auth 2, estimate 2, card 2 and
        // assets 1 gives false here, while isAuthToCard gives true.
        if(authStatus == 2
                && estimateStatus == 2
                && cardStatus == 2
                && assetsStatus == 2){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否基础认证完成，额外认证未提交
     * @return
     */
    public boolean isAuthToCard(){
        // Ignores assetsStatus and checks only the other three codes. Whenever isAuthCompleted is
        // true, this method is true as well, but not the reverse.
        if(authStatus == 2
                && estimateStatus == 2
                && cardStatus == 2){

            return true;
        }else{
            return false;
        }
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns a Boolean wrapper that stays null until set. Unboxing it directly in a condition
     * would throw NullPointerException before a value is assigned.
     */
    public Boolean getIssueIsDisplayBillManagemen() {
        return issueIsDisplayBillManagemen;
    }

    public void setIssueIsDisplayBillManagemen(Boolean issueIsDisplayBillManagemen) {
        this.issueIsDisplayBillManagemen = issueIsDisplayBillManagemen;
    }

    public boolean isHideAsset() {
        return hideAsset;
    }

    public void setHideAsset(boolean hideAsset) {
        this.hideAsset = hideAsset;
    }

    public TradeModeVO getReportModeVO() {
        return reportModeVO;
    }

    public void setReportModeVO(TradeModeVO reportModeVO) {
        this.reportModeVO = reportModeVO;
    }

    public SaleStyleVO getSaleStyleVO() {
        return saleStyleVO;
    }

    public void setSaleStyleVO(SaleStyleVO saleStyleVO) {
        this.saleStyleVO = saleStyleVO;
    }

    /**
     * Returns -1 until set, which is different from m6BankStyle, whose default is 0.
     */
    public int getDirectSellStyle() {
        return directSellStyle;
    }

    public void setDirectSellStyle(int directSellStyle) {
        this.directSellStyle = directSellStyle;
    }

    public int getM6BankStyle() {
        return m6BankStyle;
    }

    public void setM6BankStyle(int m6BankStyle) {
        this.m6BankStyle = m6BankStyle;
    }

}
