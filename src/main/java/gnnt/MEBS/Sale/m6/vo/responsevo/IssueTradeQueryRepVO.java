package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 名称:成交查询应答VO
 */
public class IssueTradeQueryRepVO extends RepVO {

    /**
     * Neither field is assigned in this class, so both getters can return null.
     */
    private IssueTradeQueryResult RESULT;
    private IssueTradeQueryResultList RESULTLIST;

    public IssueTradeQueryResult getResult() {
        return RESULT;
    }

    public IssueTradeQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     * 
     */
    public class IssueTradeQueryResult {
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
     * 成交单列表
     * 
     */
    public class IssueTradeQueryResultList {
        private ArrayList<M_TradeInfo> REC;

        public ArrayList<M_TradeInfo> getIssueInfoList() {
            return REC;
        }

    }

    /**
     * 成交单信息
     * 
     */
    public class M_TradeInfo implements Comparable<M_TradeInfo> {

        private String TN;

        private String IPI;

        private String AI;

        private String COI;

        private String CN;

        private String P;
        private String Q;
        /**
         * AQ is the only quantity handed back as a raw string, through getOrderQuantity. Q is
         * converted to double.
         */
        private String AQ;
        private String SD;
        private String ED;
        private String BS;
        private String F;
        private String IC;
        private String TI;

        /**
         * 获取成交号
         * 
         * @return String
         */
        public String getTradeNo() {
            return TN;
        }

        /**
         * 获取申请ID
         * 
         * @return String
         */
        public String getApplyID() {
            return AI;
        }

        /**
         * 获取发行计划编号
         * 
         * @return String
         */
        public String getIssuePlanID() {
            return IPI;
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
            return CN;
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
         * 获取买卖方向
         * 
         * @return String
         */
        public String getBuySell() {
            // BS is returned raw; its codes are not interpreted in this class.
            return BS;
        }

        /**
         * 获取成交价格
         * 
         * @return double
         */
        public double getTradePrice() {
            return StrConvertTool.strToDouble(P);
        }

        /**
         * 获取成交数量
         * 
         * @return double
         */
        public double getTradeQTY() {
            return StrConvertTool.strToDouble(Q);
        }

        /**
         * 获取认购款
         * 
         * @return double
         */
        public double getTradeHK() {
            // The subscription payment is read from IC.
            return StrConvertTool.strToDouble(IC);
        }

        /**
         * 获取手续费
         * 
         * @return double
         */
        public double getFee() {
            return StrConvertTool.strToDouble(F);
        }

        /**
         * 获取创建时间
         * 
         * @return String
         */
        public String getTime() {
            return TI;
        }

        /**
         * 获取申请数量
         * 
         * @return String
         */
        public String getOrderQuantity() {
            return AQ;
        }

        @Override
        public int compareTo(M_TradeInfo another) {
            // Larger TN sorts first. If another is 30 and this is 12, the result is positive and this
            // goes after. Both TN values must parse as long or NumberFormatException is thrown.
            // The two long values are compared directly.
            return Long.valueOf(Long.parseLong(another.getTradeNo())).compareTo(Long.parseLong(this.getTradeNo()));
        }

    }
}
