package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 特殊转让申请列表查询应答VO
 * 
 */
public class IssueSpecAssignOrderQueryRepVO extends RepVO {

    /**
     * Neither field is assigned in this class, so either getter can return null.
     */
    private IssueSpecAssignOrderQueryResult RESULT;
    private IssueSpecAssignOrderQueryResultList RESULTLIST;

    public IssueSpecAssignOrderQueryResult getResult() {
        return RESULT;
    }

    public IssueSpecAssignOrderQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 特殊转让申请列表
     * 
     */
    public class IssueSpecAssignOrderQueryResultList {
        private ArrayList<SpecAssignOrderInfo> REC;

        public ArrayList<SpecAssignOrderInfo> getSpecAssignOrderInfoList() {
            return REC;
        }

    }

    /**
     * 特殊转让申请信息
     * 
     */
    public class SpecAssignOrderInfo implements Comparable<SpecAssignOrderInfo> {

        /**
         * All fields hold raw strings. Price, quantity and the frozen amounts are converted to
         * double only in their getters.
         */
        private String AI;

        private String SAI;

        private String COI;

        private String CON;

        private String SD;

        private String ED;

        private String IP;

        private String AQ;

        private String CT;

        private String AP;

        private String AF;

        /**
         * 获取申请编号
         * 
         * @return String
         */
        public String getAssignID() {
            return AI;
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
         * 获取转让价格
         * 
         * @return double
         */
        public double getPrice() {
            return StrConvertTool.strToDouble(IP);
        }

        /**
         * 获取转让数量
         * 
         * @return double
         */
        public double getAssignQTY() {
            // The quantity is returned as double, not as an integer type.
            return StrConvertTool.strToDouble(AQ);
        }

        /**
         * 获取创建时间
         * 
         * @return String
         */
        public String getCreateTime() {
            return CT;
        }

        /**
         * 获取冻结的转让货款
         * 
         * @return double
         */
        public double getFrozenAssignPayment() {
            return StrConvertTool.strToDouble(AP);
        }

        /**
         * 获取冻结的转让手续费
         * 
         * @return double
         */
        public double getFrozenAssignFee() {
            return StrConvertTool.strToDouble(AF);
        }

        @Override
        public int compareTo(SpecAssignOrderInfo another) {
            // Larger AI sorts first. If another is 30 and this is 12, the difference is 18, so
            // this goes after. Both AI values must parse as long or NumberFormatException is
            // thrown. The two long values are compared directly, without subtraction.
            long anotherID = Long.parseLong(another.getAssignID());
            long thisID = Long.parseLong(this.getAssignID());
            return anotherID > thisID ? 1 : (anotherID == thisID ? 0 : -1);
        }

    }

    /**
     * 返回结果
     * 
     */
    public class IssueSpecAssignOrderQueryResult {
        private String RETCODE;

        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

    }
}
