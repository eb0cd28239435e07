/*
 * A plain holder for the about screen's values, with one getter and one setter per field and no
 * checks or conversions. String fields read null and newVersionNO reads 0 until they are set.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 关于我们界面的数据（来自定制市场应答）
 */
public class AboutInfo {
    private String copyright;
    private String custPhone;
    private String mail;
    private String publishDate;
    private String website;
    private String ADPhone;
    /**
     * The only numeric field; it reads 0, not null, when never set.
     */
    private int newVersionNO;
    private String updateUrl;
    private String versionName;

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getADPhone() {
        return ADPhone;
    }

    public void setADPhone(String ADPhone) {
        this.ADPhone = ADPhone;
    }

    public int getNewVersionNO() {
        return newVersionNO;
    }

    public void setNewVersionNO(int newVersionNO) {
        this.newVersionNO = newVersionNO;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
