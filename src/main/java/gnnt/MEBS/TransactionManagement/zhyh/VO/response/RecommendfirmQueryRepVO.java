/*
 * Holds one page of the recommendfirm_query reply: RESULT carries the code and message,
 * RESULTLIST.REC carries U and N for each recommended firm.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 推荐的交易商查询响应
 */
public class RecommendfirmQueryRepVO extends RepVO {

    private RecommendfirmQueryResult RESULT;
    private RecommendfirmQueryResultList RESULTLIST;

    public RecommendfirmQueryResult getResult() {
        return RESULT;
    }

    public RecommendfirmQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class RecommendfirmQueryResult {
        private String RETCODE;
        private String MESSAGE;

        /**
         * Spelled getRetcode here, while several sibling replies use getRetCode; both parse
         * RETCODE with StrConvertTool.strToLong.
         */
        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    public class RecommendfirmQueryResultList {
        private ArrayList<RecommendfirmInfo> REC;

        public ArrayList<RecommendfirmInfo> getRecommendfirmInfoList() {
            return REC;
        }
    }

    public class RecommendfirmInfo {
        private String U;//交易商编号
        private String N;//交易商名称

        /**
         * U is returned as text under the name getUserID, the same field name that
         * RecommendfirmQueryReqVO fills through its own setUserID.
         */
        public String getUserID() {
            return U;
        }

        public String getName() {
            return N;
        }
    }
}
