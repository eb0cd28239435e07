/*
 * Holds the reply to the GetAD request: a RESULT with a return code and message, and a RESULTLIST
 * with two ad lists. One list is for the headline bar and the other is for slots inside news
 * lists. loadNewsData reads it only when the code is 0 and RESULTLIST is present, and then stores
 * both lists in NPMemoryData. NewsListAD entries sort by their Index.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资讯广告返回：头条广告（TOPAD）和列表广告（LISTAD）
 */
public class GetADResponseVO extends RepVO {
    private GetADResult RESULT;

    public GetADResult getResult() {
        return RESULT;
    }

    /**
     * Declared as an inner, non-static class, so each instance belongs to an enclosing
     * GetADResponseVO.
     */
    public class GetADResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;

        /**
         * Parsed from the RETCODE text on each call.
         */
        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    /**
     * loadNewsData treats a null RESULTLIST as a failure.
     */
    private GetADResultList RESULTLIST;

    public GetADResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * Both lists start empty rather than null, and the getters hand out these same list objects,
     * so changes a caller makes show up here.
     */
    public class GetADResultList {
        /** 头条栏广告 */
        private ArrayList<NewsTopAD> TOPAD = new ArrayList<NewsTopAD>();
        /** 资讯列表中的广告 */
        private ArrayList<NewsListAD> LISTAD = new ArrayList<NewsListAD>();

        public ArrayList<NewsTopAD> getNewsTopADList() {
            return TOPAD;
        }

        public ArrayList<NewsListAD> getNewsListADList() {
            return LISTAD;
        }
    }

    /**
     * One headline-bar ad; every field, including Opentype, is kept as the text received.
     */
    public static class NewsTopAD {
        /** 版块ID */
        private String Mid;
        /** 广告ID */
        private String Id;
        /** 图片地址（相对资讯地址） */
        private String ImgUrl;
        /** 广告链接 */
        private String Url;
        /** 打开方式：1 框架商城页，其它为浏览器 */
        private String Opentype;


        public String getMid() {
            return Mid;
        }

        public void setMid(String mid) {
            this.Mid = mid;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.ImgUrl = imgUrl;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getOpentype() {
            return Opentype;
        }

        public void setOpentype(String opentype) {
            this.Opentype = opentype;
        }
    }

    /**
     * One ad to be placed among news items; unlike NewsTopAD it has a title and a list position.
     */
    public static class NewsListAD implements Comparable<NewsListAD> {
        /** 版块ID */
        private String Mid;
        /** 广告ID */
        private String Id;
        /** 标题 */
        private String Title;
        /** 图片地址（相对资讯地址） */
        private String ImgUrl;
        /** 广告链接 */
        private String Url;
        /** 打开方式：1 框架商城页，其它为浏览器 */
        private String Opentype;
        /** 在列表中的位置，从1起 */
        private String Index;


        public String getMid() {
            return Mid;
        }

        public void setMid(String mid) {
            this.Mid = mid;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.ImgUrl = imgUrl;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getOpentype() {
            return Opentype;
        }

        public void setOpentype(String opentype) {
            this.Opentype = opentype;
        }

        /**
         * Index text is parsed with 0 as the fallback passed to StrConvertTool.strToInt, so an ad
         * that falls back sorts ahead of position 1.
         */
        public int getIndex() {
            return StrConvertTool.strToInt(Index, 0);
        }

        /**
         * Stores the position back as text, so getIndex reads it through the same parsing.
         */
        public void setIndex(int index) {
            this.Index = String.valueOf(index);
        }
        /** 按位置排序，插入列表时从前往后 */
        @Override
        public int compareTo(NewsListAD another) {
            // Orders ascending by position: indices 2 and 5 give 2 - 5 = -3, so the ad at 2 comes
            // first, and equal indices compare as 0.
            return getIndex() - another.getIndex();
        }
    }
}
