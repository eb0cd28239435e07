/*
 * Holds the parsed reply for headline news. It has two parts: a status part with a return code and
 * a message, and a list part whose records each describe one headline by section, ID, title,
 * intro, and relative image and detail addresses. Callers check getResult() before walking
 * getResultList().getNewsTopList(). Neither part has a setter here, so their contents come only
 * from how the object was filled from the reply.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 头条资讯返回
 */
public class NewsTopResponseVO extends RepVO {
    private NewsTopResult RESULT;

    public NewsTopResult getResult() {
        return RESULT;
    }

    /**
     * Inner, not static, so each instance is tied to an enclosing response object. The code text
     * is converted to a long by StrConvertTool on every call.
     */
    public class NewsTopResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    private NewsTopResultList RESULTLIST;

    public NewsTopResultList getResultList() {
        return RESULTLIST;
    }

    public class NewsTopResultList {
        /**
         * Starts as an empty list, so an object created without list data returns an empty list
         * rather than null.
         */
        private ArrayList<NewsTop> REC = new ArrayList<NewsTop>();

        public ArrayList<NewsTop> getNewsTopList() {
            return REC;
        }
    }

    public static class NewsTop {
        /** 版块ID */
        private String ModeID;
        /** 资讯ID */
        private String ID;
        /** 标题 */
        private String Title;
        /** 简介 */
        private String Intro;
        /** 图片地址（相对资讯地址） */
        private String ImageUrl;
        /** 详情地址（相对资讯地址） */
        private String DetailUrl;


        public String getModeID() {
            return ModeID;
        }

        public void setModeID(String modeID) {
            this.ModeID = modeID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            this.ID = iD;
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
    }
}
