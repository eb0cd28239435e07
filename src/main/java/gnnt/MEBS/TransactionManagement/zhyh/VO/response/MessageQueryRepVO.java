/*
 * Holds the message_query reply as RESULT for the code and message and RESULTLIST, whose REC list
 * holds title and content pairs.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 系统消息查询响应
 */
public class MessageQueryRepVO extends RepVO {

    private MessageQueryResult RESULT;
    private MessageQueryResultList RESULTLIST;

    public MessageQueryResult getResult() {
        return RESULT;
    }

    public MessageQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class MessageQueryResult {
        private String RETCODE;
        private String MESSAGE;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class MessageQueryResultList {
        private ArrayList<MyAssetMode> REC;

        public ArrayList<MyAssetMode> getMessageSysInfoList() {
            return REC;
        }
    }

    /**
     * This nested MyAssetMode is a separate type from MyAssetRepVO.MyAssetMode; each is reached
     * through its own enclosing class, so code using both must name the outer class.
     */
    public class MyAssetMode {
        private String BT;//消息标题
        private String CT;//消息内容

        public String getBT() {
            return BT;
        }

        /**
         * Returns CT, the content text; the title comes from getBT.
         */
        public String getMessageConent() {
            return CT;
        }
    }
}
