/*
 * Carries the reply that lists notice types. It has a status part with the return code, the
 * message and the type list's timestamp, plus a list of type records, each a name and a numeric
 * type. The type is kept as text and parsed on read, with 0 passed as the fallback.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 公告类型返回（类型列表以Gson保存在本地）
 */
public class NoticeTypeResponseVO extends RepVO {
    private NoticeTypeResult RESULT;

    public NoticeTypeResult getResult() {
        return RESULT;
    }

    public class NoticeTypeResult {
        /** 返回码，0为成功 */
        private String RETCODE;
        /** 返回信息 */
        private String MESSAGE;
        /** 公告类型的时间戳 */
        private String Uptime;

        /**
         * Returned as raw text, not parsed the way the return code is.
         */
        public String getUptime() {
            return Uptime;
        }

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    private NoticeTypeResultList RESULTLIST;

    public NoticeTypeResultList getResultList() {
        return RESULTLIST;
    }

    public class NoticeTypeResultList {
        private ArrayList<NoticeTypeInfo> REC = new ArrayList<NoticeTypeInfo>();

        public ArrayList<NoticeTypeInfo> getNoticeTypeInfoList() {
            return REC;
        }
    }

    public static class NoticeTypeInfo {
        /** 类型名称 */
        private String Name;
        /** 类型 */
        private String Type;


        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        /**
         * For example, a stored Type of "3" gives 3, and setType(3) stores "3" again.
         */
        public int getType() {
            return StrConvertTool.strToInt(Type, 0);
        }

        public void setType(int type) {
            this.Type = String.valueOf(type);
        }
    }
}
