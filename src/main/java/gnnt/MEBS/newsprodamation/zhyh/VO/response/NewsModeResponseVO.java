/*
 * Holds the reply to the NewsMode request: a RESULT with a return code and message, and a
 * RESULTLIST whose REC list holds the news sections. loadNewsData writes that list into the news
 * database when the code is 0 and the list wrapper is present. Each section keeps its ID, name,
 * server sort order and user sort order as text.
 */
package gnnt.MEBS.newsprodamation.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 资讯版块返回
 */
public class NewsModeResponseVO extends RepVO {
    private NewsModeResult RESULT;

    public NewsModeResult getResult() {
        return RESULT;
    }

    public class NewsModeResult {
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

    private NewsModeResultList RESULTLIST;

    public NewsModeResultList getResultList() {
        return RESULTLIST;
    }

    public class NewsModeResultList {
        /**
         * Starts empty rather than null, and getNewsModeList hands out this same list.
         */
        private ArrayList<NewsMode> REC = new ArrayList<NewsMode>();

        public ArrayList<NewsMode> getNewsModeList() {
            return REC;
        }
    }

    public static class NewsMode {
        /** 版块ID */
        private String ID;
        /** 版块名称 */
        private String Name;
        /** 服务器排序 */
        private String ServerOrderId;
        /** 用户排序 */
        private String UserOrderId;


        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            this.ID = iD;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        /**
         * Parsed with 0 as the strToInt fallback; the int setter writes the value back as text, so
         * 3 becomes "3".
         */
        public int getServerOrderId() {
            return StrConvertTool.strToInt(ServerOrderId, 0);
        }

        public void setServerOrderId(int serverOrderId) {
            this.ServerOrderId = String.valueOf(serverOrderId);
        }

        /**
         * Uses the same parsing and text storage as the server order.
         */
        public int getUserOrderId() {
            return StrConvertTool.strToInt(UserOrderId, 0);
        }

        public void setUserOrderId(int userOrderId) {
            this.UserOrderId = String.valueOf(userOrderId);
        }
    }
}
