/*
 * Carries the reply for a notice list: a status part with a return code and message, and a list
 * part of notice records. Each record keeps every value as text. The numeric getters parse that
 * text and the setters write numbers back as text, so the stored form stays a string either way.
 * Callers read the code through getResult() and the records through
 * getResultList().getNoticeInfoList().
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 公告列表返回
 */
public class NoticeResponseVO extends RepVO {
    private NoticeResult RESULT;

    public NoticeResult getResult() {
        return RESULT;
    }

    public class NoticeResult {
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

    private NoticeResultList RESULTLIST;

    public NoticeResultList getResultList() {
        return RESULTLIST;
    }

    public class NoticeResultList {
        /**
         * Initialised to an empty list, so a fresh object yields an empty list rather than null.
         */
        private ArrayList<NoticeInfo> REC = new ArrayList<NoticeInfo>();

        public ArrayList<NoticeInfo> getNoticeInfoList() {
            return REC;
        }
    }

    public static class NoticeInfo {
        /** 市场ID */
        private String MarketID;
        /** 市场内的公告编号 */
        private String Number;
        /** 市场名称 */
        private String MarketName;
        /** 公告类型 */
        private String Type;
        /** 公告详情地址（相对资讯地址） */
        private String Url;
        /** 发布时间 */
        private String Time;
        /** 标题 */
        private String Title;
        /** 公告ID */
        private String NoticeID;


        /**
         * Parses MarketID with StrConvertTool and passes 0 as the fallback argument. The setter
         * below stores String.valueOf, so setMarketID(7) keeps "7" and this getter then returns 7.
         */
        public int getMarketID() {
            return StrConvertTool.strToInt(MarketID, 0);
        }

        public void setMarketID(int marketID) {
            this.MarketID = String.valueOf(marketID);
        }

        /**
         * Follows the same text-to-number pattern as the market ID, but as a long, again with 0
         * passed as the fallback.
         */
        public long getNumber() {
            return StrConvertTool.strToLong(Number, 0);
        }

        public void setNumber(long number) {
            this.Number = String.valueOf(number);
        }

        public String getMarketName() {
            return MarketName;
        }

        public void setMarketName(String marketName) {
            this.MarketName = marketName;
        }

        public int getType() {
            return StrConvertTool.strToInt(Type, 0);
        }

        public void setType(int type) {
            this.Type = String.valueOf(type);
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            this.Time = time;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        /**
         * The notice ID is parsed as an int, unlike the notice number above, which is a long.
         */
        public int getNoticeID() {
            return StrConvertTool.strToInt(NoticeID, 0);
        }

        public void setNoticeID(int noticeID) {
            this.NoticeID = String.valueOf(noticeID);
        }
    }
}
