/*
 * Describes one bound trading account: its market and member identity, image paths, password,
 * login options, and a slot for the latest check result. The check result is made of a trade mode
 * id, a return code and a message, which setRetCodeMessage writes together and clearRetCodeMessage
 * resets together. compareTo orders accounts by loginPX, which starts at -1.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

public class TradeMangerVO implements Comparable<TradeMangerVO> {
    private String chekcTradeModeId = null;//检测不合法的交易模块Id
    private String chekcInvalidMessage;//检测不合法的信息
    /**
     * This is a Long and stays null until setRetCodeMessage or clearRetCodeMessage runs.
     * getRetCode can therefore return null, and unboxing that value would throw.
     */
    private Long checkRetCode;//检测不合法的返回码
    /**
     * 市场名称
     */
    private String marketNm;
    /**
     * 市场ID
     */
    private String marketId;
    /**
     * 会员ID
     */
    private String memberId;
    /**
     * 会员名称
     */
    private String memberNm;
    private String trade;// 软件名称
    private String memberImgPath;
    private String memberPXH;
    private String marketImgPath;
    private String zhyUserId;// 账户中心登陆userid

    private boolean isBind = false;// 是否是绑定账号
    private String tradePwd;
    private String jjMemberId;//专属客户经理id
    private boolean isSupportM6 = false;// 该用户的A6所支持的交易模块
    /**
     * The default of -1 makes an account without an assigned position sort before any account
     * given a non-negative loginPX.
     */
    private int loginPX = -1;

    // 商品专属：记录登录方式
    private String loginMobile;//电话号码
    private String loginCode;//查询码
    private boolean loginByPhone;// false：电话登录、true：查询码登录




    public TradeMangerVO() {
    }

    /**
     * 返回 除去zhyMemberNm的zhyUserId+marketId+zhyMemberNm
     * @return
     */
    public String getTradeUniqueTag(){
        // Joins zhyUserId, marketId and trade with no separator. For example, "u1", "m2" and "t"
        // give "u1m2t". A null part becomes the text "null". Because there is no separator, parts
        // such as "ab"+"c" and "a"+"bc" produce the same tag.
        return zhyUserId + this.marketId + this.trade;
    }

    public String getMemberNm() {
        return memberNm;
    }

    public void setMemberNm(String memberNm) {
        this.memberNm = memberNm;
    }

    public String getMemberImgPath() {
        return memberImgPath;
    }

    public void setMemberImgPath(String imgPath) {
        this.memberImgPath = imgPath;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getMarketNm() {
        return marketNm;
    }

    public void setMarketNm(String market) {
        this.marketNm = market;
    }

    public String getTradePwd() {
        return tradePwd;
    }

    /**
     * Stores the string exactly as given, with no encoding done here.
     */
    public void setTradePwd(String pwdEncode) {
        this.tradePwd = pwdEncode;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketImgPath() {
        return marketImgPath;
    }

    public void setMarketImgPath(String marketImgPath) {
        this.marketImgPath = marketImgPath;
    }

    public String getMemberPXH() {
        return memberPXH;
    }

    public void setMemberPXH(String memberPXH) {
        this.memberPXH = memberPXH;
    }

    public boolean getIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public int getLoginPX() {
        return loginPX;
    }

    public void setLoginPX(int loginPX) {
        this.loginPX = loginPX;
    }

    public String getZhyUserId() {
        return zhyUserId;
    }

    public void setZhyUserId(String zhyUserId) {
        this.zhyUserId = zhyUserId;
    }

    public String getJjMemberId() {
        return jjMemberId;
    }

    public void setJjMemberId(String jjMemberId) {
        this.jjMemberId = jjMemberId;
    }

    @Override
    public int compareTo(TradeMangerVO another) {
        // Sorts by loginPX ascending. For example, -1 against 0 returns -1, so unpositioned
        // accounts come first.
        if(this.loginPX > another.getLoginPX()){
            return 1;
        }else if(this.loginPX < another.getLoginPX()){
            return -1;
        }else{
            return 0;
        }
    }

    public String getInvalidMessage(){
        return chekcInvalidMessage;
    }

    public Long getRetCode() {
        return checkRetCode;
    }

    /**
     * The arguments come in the order code, mode id, message, which differs from the order the
     * fields are declared. All three fields are overwritten on every call.
     */
    public void setRetCodeMessage(Long retcode, String tradeModeId,String message) {
        this.chekcTradeModeId = tradeModeId;
        this.checkRetCode = retcode;
        this.chekcInvalidMessage = message;
    }

    public void clearRetCodeMessage() {
        this.chekcTradeModeId = null;
        // Sets the code to 0L instead of null, so after clearing, getRetCode returns 0 while the
        // id and message go back to null.
        this.checkRetCode = 0L;
        this.chekcInvalidMessage = null;
    }

    public String getChekcTradeModeId() {
        return chekcTradeModeId;
    }

    public boolean isSupportM6() {
        return isSupportM6;
    }

    public void setSupportM6(boolean isSupportM6) {
        this.isSupportM6 = isSupportM6;
    }

    /**
     * 电话登录
     * @return
     */
    public String getLoginPhone(){
        // The getter is named getLoginPhone but the setter is setLoginMobile. Both use the
        // loginMobile field.
        return this.loginMobile;
    }

    /**
     * 电话登录
     * @param loginMobile
     */
    public void setLoginMobile(String loginMobile){
        this.loginMobile = loginMobile;
    }

    /**
     * 查询码登录
     * @return
     */
    public String getLoginCode() {
        return loginCode;
    }

    /**
     * The parameter is named tradeId, but its value is stored in loginCode.
     */
    public void setLoginCode(String tradeId) {
        this.loginCode = tradeId;
    }

    public boolean isLoginByPhone() {
        return loginByPhone;
    }

    public void setLoginByPhone(boolean loginByPhone) {
        this.loginByPhone = loginByPhone;
    }

}
