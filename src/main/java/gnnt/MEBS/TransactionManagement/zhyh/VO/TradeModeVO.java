/*
 * Describes one trading module with its ids, names, logo, URLs, permission and activity flags, a
 * modePxh sort key, a last-check timestamp and an HTTPCommunicate client bound to the module URL.
 * url has no setter of its own and changes only through setHttpCommunicateMode, which also builds
 * the client, so the two always match. compareTo orders modules by modePxh ascending.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;

public class TradeModeVO implements Comparable<TradeModeVO> {

    private String tradeModeId;
    private String tradeModeNm;
    private String tradeModeLogo;
    private String noPermissionTip;//无权限时候的提示
    /**
     * Read and written through getModeId and setModeId rather than accessors named after the
     * field.
     */
    private String moduleId;
    private boolean isStartLogin = false;// 标记是否已经启动登陆
    /**
     * The defaults are: not yet logging in, permitted, and active (isActivity is true). A new
     * module is usable until these flags are set otherwise.
     */
    private boolean isHasPermission = true;// 是否有权限，默认有权限
    private String url;
    private String h5Url;
    private String userInValid;//用户当前状态是否可用
    private int modePxh;
    /**
     * Null until setHttpCommunicateMode is called. Each call replaces the previous client.
     */
    private HTTPCommunicate httpCommunicateMode;
    //定时刷新模块会话时间
    private long lastCheckTime;

    //标记是否提供服务
    private boolean isActivity=true;

    public String getTradeModeId() {
        return tradeModeId;
    }

    public void setTradeModeId(String tradeModeId) {
        this.tradeModeId = tradeModeId;
    }

    public String getTradeModeNm() {
        return tradeModeNm;
    }

    public void setTradeModeNm(String tradeModeNm) {
        this.tradeModeNm = tradeModeNm;
    }

    public String getTradeModeLogo() {
        return tradeModeLogo;
    }

    public void setTradeModeLogo(String tradeModeLogo) {
        this.tradeModeLogo = tradeModeLogo;
    }

    public String getModeId() {
        return moduleId;
    }

    public void setModeId(String modeId) {
        this.moduleId = modeId;
    }

    /**
     * Returns null until setHttpCommunicateMode has run, because no other method writes url.
     */
    public String getUrl() {
        return url;
    }

    public boolean isStartLogin() {
        return isStartLogin;
    }

    public void setStartLogin(boolean isStartLogin) {
        this.isStartLogin = isStartLogin;
    }

    public boolean isHasPermission() {
        return isHasPermission;
    }

    public void setHasPermission(boolean isHasPermission) {
        this.isHasPermission = isHasPermission;
    }

    public String getNoPermissionTip() {
        return noPermissionTip;
    }

    public void setNoPermissionTip(String noPermissionTip) {
        this.noPermissionTip = noPermissionTip;
    }

    public int getModePxh() {
        return modePxh;
    }

    public void setModePxh(int modePxh) {
        this.modePxh = modePxh;
    }

    public HTTPCommunicate getHttpCommunicateMode() {
        return httpCommunicateMode;
    }

    /**
     * @param modeUrl  tradeModeVO.url
     * @param isIncludeNullTag 为false时通信不包含空标签
     */
    public void setHttpCommunicateMode(String modeUrl, boolean isIncludeNullTag) {
        // url is assigned before the client is built. Both branches create the same client. The
        // false branch then also turns off null tags, while the true branch keeps whatever setting
        // the HTTPCommunicate constructor gives.
        url = modeUrl;
        if (isIncludeNullTag){
            httpCommunicateMode = new HTTPCommunicate(modeUrl);
        }else {
            httpCommunicateMode = new HTTPCommunicate(modeUrl);
            httpCommunicateMode.setIncludeNullTag(false);
        }
    }

    /**
     * Returns 0 until a time is stored with setLastCheckTime.
     */
    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    public String getUserInValid() {
        return userInValid;
    }

    public void setUserInValid(String userInValid) {
        this.userInValid = userInValid;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public int compareTo(TradeModeVO another) {
        // Compares modePxh without subtraction. For example, 2 against 7 returns -1, and equal
        // values return 0. A null argument throws NullPointerException.
        if(this.modePxh > another.getModePxh()){
            return 1;
        }else if(this.modePxh < another.getModePxh()){
            return -1;
        }else{
            return 0;
        }
    }
}
