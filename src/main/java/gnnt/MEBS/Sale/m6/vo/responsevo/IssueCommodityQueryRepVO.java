/*
 * Holds the reply to an issue-commodity query. It carries a shared RepResult with the return code
 * and message, and a result list whose REC array has one IssueCommodityInfo per commodity. The
 * list is reached in two steps: getResultList, then getIssueCommodityInfoList. Every field stays
 * as the text received, and price and quantity become doubles through StrConvertTool only inside
 * their getters, again on each call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 发行商品查询应答VO
 */
public class IssueCommodityQueryRepVO extends RepVO {
    private RepResult RESULT;
    /**
     * Nothing in this class assigns RESULTLIST or RESULT, so the getters return null until the
     * fields are filled from outside.
     */
    private IssueCommodityQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public IssueCommodityQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class IssueCommodityQueryResultList {
        /**
         * The list and record classes are non-static inner classes, so each instance is tied to an
         * enclosing reply object.
         */
        private ArrayList<IssueCommodityInfo> REC;

        public ArrayList<IssueCommodityInfo> getIssueCommodityInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class IssueCommodityInfo {
        /**
         * 发行计划编号
         */
        private String IPI;
        /**
         * 商品代码
         */
        private String COI;
        /**
         * 商品名称
         */
        private String CON;
        /**
         * 发行价
         */
        private String IP;
        /**
         * 申购开始日期
         */
        private String SD;
        /**
         * 申购结束日期
         */
        private String ED;
        /**
         * 剩余发行数量
         */
        private String IQ;

        public String getIssuePlanID() {
            return IPI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public double getIssuePrice() {
            return StrConvertTool.strToDouble(IP);
        }

        public String getStartDate() {
            return SD;
        }

        public String getEndDate() {
            return ED;
        }

        public double getIssueQuantity() {
            return StrConvertTool.strToDouble(IQ);
        }
    }
}
