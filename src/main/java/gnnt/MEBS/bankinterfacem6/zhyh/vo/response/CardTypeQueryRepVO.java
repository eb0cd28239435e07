/*
 * Holds the reply to an identity document type query: a RESULT with return code and message, and a
 * RESULTLIST of CardTypeQueryInfo id and name pairs. Check getRetcode before reading the list.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 证件类型
 */
public class CardTypeQueryRepVO extends RepVO {
    private CardTypeQueryResult RESULT;
    private CardTypeQueryResultList RESULTLIST;

    public CardTypeQueryResult getResult() {
        return RESULT;
    }

    public CardTypeQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class CardTypeQueryResult {
        private String RETCODE; // 返回码，>=0成功
        private String MESSAGE; // 返回信息

        /**
         * Parses RETCODE through StrConvertTool.strToLong, so "0" gives 0 and counts as success.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class CardTypeQueryResultList {
        /**
         * Initialised empty, so a reply with no records still yields a list to iterate.
         */
        private ArrayList<CardTypeQueryInfo> REC = new ArrayList<CardTypeQueryInfo>();

        public ArrayList<CardTypeQueryInfo> getREC() {
            return REC;
        }
    }

    public static class CardTypeQueryInfo {
        private String CredentTypeId; // 证件类型编号
        private String CredentTypeNm; // 证件类型名称

        public String getCredentTypeId() {
            return CredentTypeId;
        }

        public String getCredentTypeNm() {
            return CredentTypeNm;
        }
    }
}
