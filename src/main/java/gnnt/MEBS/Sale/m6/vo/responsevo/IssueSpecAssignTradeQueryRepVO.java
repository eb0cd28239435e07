package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 可撤销的特殊转让订单列表查询应答VO
 * 
 */
public class IssueSpecAssignTradeQueryRepVO extends RepVO {
    /**
     * Neither field is assigned here, so either getter may return null when that part is absent.
     */
    private IssueSpecAssignTradeQueryResult RESULT;
    private IssueSpecAssignTradeQueryResultList RESULTLIST;

    public IssueSpecAssignTradeQueryResult getResult() {
        return RESULT;
    }

    public IssueSpecAssignTradeQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     * 
     */
    public class IssueSpecAssignTradeQueryResult {
        private String RETCODE;

        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }
    }

    /**
     * 可撤销的特殊转让订单
     * 
     */
    public class IssueSpecAssignTradeQueryResultList {
        private ArrayList<SpecAssignTradeInfo> REC;

        public ArrayList<SpecAssignTradeInfo> getSpecAssignTradeInfoList() {
            return REC;
        }

    }

    /**
     * 可撤销的特殊转让订单信息
     * 
     */
    public class SpecAssignTradeInfo implements Comparable<SpecAssignTradeInfo> {

        /**
         * TN is the key used for sorting. The application number here is AID, not AI as in the
         * order query response.
         */
        private String TN;

        private String AID;

        private String SAI;

        private String COI;

        private String CON;

        private String SD;

        private String ED;

        private String TP;

        private String TQ;

        private String TI;

        private String PM;

        private String F;

        /**
         * 获取成交号
         * 
         * @return String
         */
        public String getTradeNO() {
            return TN;
        }

        /**
         * 获取申请编号
         * 
         * @return String
         */
        public String getAssignID() {
            return AID;
        }

        /**
         * 获取发售计划编号
         * 
         * @return String
         */
        public String getAssignPlanID() {
            return SAI;
        }

        /**
         * 获取商品ID
         * 
         * @return String
         */
        public String getCommodityID() {
            return COI;
        }

        /**
         * 获取商品名称
         * 
         * @return String
         */
        public String getCommodityName() {
            return CON;
        }

        /**
         * 获取起始日期
         * 
         * @return String
         */
        public String getStartDate() {
            return SD;
        }

        /**
         * 获取截止日期
         * 
         * @return String
         */
        public String getEndDate() {
            return ED;
        }

        /**
         * 获取成交价格
         * 
         * @return double
         */
        public double getTradePrice() {
            // Trade price, quantity, payment and fee are each converted on every call; nothing is
            // cached.
            return StrConvertTool.strToDouble(TP);
        }

        /**
         * 获取成交数量
         * 
         * @return double
         */
        public double getTradeQuantity() {
            return StrConvertTool.strToDouble(TQ);
        }

        /**
         * 获取成交时间
         * 
         * @return String
         */
        public String getTradeTime() {
            return TI;
        }

        /**
         * 获取成交货款
         * 
         * @return double
         */
        public double getTradePayment() {
            return StrConvertTool.strToDouble(PM);
        }

        /**
         * 获取成交手续费
         * 
         * @return double
         */
        public double getFee() {
            return StrConvertTool.strToDouble(F);
        }

        @Override
        public int compareTo(SpecAssignTradeInfo another) {
            // Larger TN sorts first. If another is 30 and this is 12, the result is positive, so
            // this goes after. Each TN must parse as long or NumberFormatException is thrown. The
            // two values are compared as long.
            return Long.valueOf(Long.parseLong(another.getTradeNO())).compareTo(Long.valueOf(Long.parseLong(this.getTradeNO())));
        }

    }
}
