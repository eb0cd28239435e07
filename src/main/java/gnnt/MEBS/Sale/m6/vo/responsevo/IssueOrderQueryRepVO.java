/*
 * Holds the reply to an issue-subscription order query. It carries a shared RepResult with code
 * and message, plus a list of IssueOrderInfo records, one per subscription. Records keep every
 * value as text. Price and quantity become doubles, and status becomes an int, only when their
 * getters run, and the conversion repeats on each call.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 发行申购委托查询应答VO
 */
public class IssueOrderQueryRepVO extends RepVO {
    private RepResult RESULT;
    private IssueOrderQueryResultList RESULTLIST;

    public RepResult getResult() {
        return RESULT;
    }

    public IssueOrderQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回记录列表
     */
    public class IssueOrderQueryResultList {
        /**
         * The list is returned as stored, not copied, so any change a caller makes to it is seen
         * by every later reader of the same reply.
         */
        private ArrayList<IssueOrderInfo> REC;

        public ArrayList<IssueOrderInfo> getIssueOrderInfoList() {
            return REC;
        }
    }

    /**
     * 一条记录
     */
    public class IssueOrderInfo {
        /**
         * 申购编号
         */
        private String AI;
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
         * 申购价
         */
        private String P;
        /**
         * 申购数量
         */
        private String AQ;
        /**
         * 状态（见申购状态）
         */
        private String STA;
        /**
         * 申购时间
         */
        private String CT;

        public String getApplyID() {
            return AI;
        }

        public String getIssuePlanID() {
            return IPI;
        }

        public String getCommodityID() {
            return COI;
        }

        public String getCommodityName() {
            return CON;
        }

        public double getPrice() {
            return StrConvertTool.strToDouble(P);
        }

        public double getApplyQuantity() {
            return StrConvertTool.strToDouble(AQ);
        }

        /**
         * The int status code follows the apply-status table named on STA, and this class does not
         * map it to text.
         */
        public int getStatus() {
            return StrConvertTool.strToInt(STA);
        }

        public String getCreateTime() {
            return CT;
        }
    }
}
