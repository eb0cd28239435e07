/*
 * A titled entry of trader information.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 交易商信息中的一项：标题和内容
 */
public class FirmItem {
    private String mTitle;
    private Object mContent;

    /**
     * The constructor takes a String, but setContent accepts any Object, so readers of getContent
     * cannot assume a String.
     */
    public FirmItem(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    public Object getContent() {
        return mContent;
    }

    public void setContent(Object content) {
        mContent = content;
    }
}
