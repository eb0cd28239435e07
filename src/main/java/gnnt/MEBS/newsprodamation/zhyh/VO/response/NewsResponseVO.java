/*
 * Holds the reply to the News request: a RESULT with a return code and message, and a RESULTLIST
 * whose REC list holds news items. Each News item keeps its server fields as text. Its isAD flag
 * starts false and changes only through setAD.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资讯列表返回
 */
public class NewsResponseVO extends RepVO {
    private NewsResult RESULT;

    public NewsResult getResult() {
        return RESULT;
    }

    public class NewsResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        /**
         * This result names its message getter getMessage, while the other responses here use
         * getRetMessage.
         */
        public String getMessage() {
            return MESSAGE;
        }
    }

    private NewsResultList RESULTLIST;

    public NewsResultList getResultList() {
        return RESULTLIST;
    }

    public class NewsResultList {
        /**
         * Starts empty rather than null, and getNewsList hands out this same list, so callers can
         * add entries to it in place.
         */
        private ArrayList<News> REC = new ArrayList<News>();

        public ArrayList<News> getNewsList() {
            return REC;
        }
    }


    /**
     * One entry of a news list; every field except isAD is kept as the text received.
     */
    public static class News {
        /** 资讯ID */
        private String NewsID;
        /** 标题 */
        private String Title;
        /** 简介 */
        private String Intro;
        /** 图片地址（相对资讯地址） */
        private String ImageUrl;
        /** 详情地址（相对资讯地址） */
        private String DetailUrl;
        /** 发布时间 */
        private String CreateTime;
        /** 广告打开方式：1 框架商城页，其它为浏览器 */
        private String OpenType;
        /** 是否为列表广告（本地插入，不来自返回包） */
        private boolean isAD;

        public String getNewsID() {
            return NewsID;
        }

        public void setNewsID(String newsID) {
            this.NewsID = newsID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            this.Intro = intro;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.ImageUrl = imageUrl;
        }

        public String getDetailUrl() {
            return DetailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.DetailUrl = detailUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            this.CreateTime = createTime;
        }

        public String getOpenType() {
            return OpenType;
        }

        public void setOpenType(String openType) {
            this.OpenType = openType;
        }

        /**
         * Returns false until setAD(true) is called.
         */
        public boolean isAD() {
            return isAD;
        }

        public void setAD(boolean isAD) {
            this.isAD = isAD;
        }
    }
}
