/*
 * Holds the trust-plan query response: a status block with return code and message, plus a list of
 * TrustPlanInfo records. Each record keeps raw strings and converts on read: the fee, price,
 * pick-up and fine ratios become double, while IDs and dates are returned unchanged. Records
 * compare by plan number in ascending order, the reverse of the holding and order replies, so a
 * sorted list puts the smallest plan number first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 名称:委托信托列表查询应答VO
 */
public class IssueTrustPlanQueryRepVO extends RepVO {
    private IssueTrustPlanQueryResult RESULT;
    private IssueTrustPlanQueryResultList RESULTLIST;

    public IssueTrustPlanQueryResult getResult() {
        return RESULT;
    }

    public IssueTrustPlanQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     */
    public class IssueTrustPlanQueryResult {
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
     * 商品信息列表
     */
    public class IssueTrustPlanQueryResultList {
        /**
         * REC is returned directly, so sorting or editing the list from a caller changes the list
         * held by this response.
         */
        private ArrayList<TrustPlanInfo> REC;

        public ArrayList<TrustPlanInfo> getTrustPlanInfoList() {
            return REC;
        }

    }

    /**
     * 委托计划信息
     */
    public class TrustPlanInfo implements Comparable<TrustPlanInfo> {
        /**
         * 委托计划编号
         */
        private String TPI;

        /**
         * 商品ID
         */
        private String COI;

        /**
         * 商品名称
         */
        private String CON;

        /**
         * 开始时间
         */
        private String SD;

        /**
         * 截止时间
         */
        private String ED;

        /**
         * 申购期信托费率
         */
        private String FR;

        /**
         * 信托价格
         */
        private String TP;

        /**
         * 认购方式提货率
         */
        private String TPR;

        /**
         * 逾期提货罚款率
         */
        private String OFR;

        /**
         * 逾期提货罚款计算日
         */
        private String OFD;

        /**
         * 获取委托计划编号
         *
         * @return String
         */
        public String getTrustPlanID() {
            return TPI;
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
         * 获取开始时间
         *
         * @return String
         */
        public String getStartDate() {
            return SD;
        }

        /**
         * 获取截止时间
         *
         * @return String
         */
        public String getEndDate() {
            return ED;
        }

        /**
         * 获取申购期信托费率
         *
         * @return double
         */
        public double getFeeRatio() {
            // The parsed number is returned with no scaling, so whether it is a fraction or a
            // percentage depends on what the server sends.
            return StrConvertTool.strToDouble(FR);
        }

        /**
         * 获取信托价格
         *
         * @return double
         */
        public double getTrustPrice() {
            return StrConvertTool.strToDouble(TP);
        }

        /**
         * 获取认购方式提货率
         *
         * @return double
         */
        public double getForPurchaseRatio() {
            return StrConvertTool.strToDouble(TPR);
        }

        /**
         * 获取逾期提货罚款率
         *
         * @return double
         */
        public double getOverdueFineRatio() {
            return StrConvertTool.strToDouble(OFR);
        }

        /**
         * 获取逾期提货罚款计算日
         *
         * @return String
         */
        public String getOverdueFineDate() {
            // OFD is returned as sent, and no date conversion happens here.
            return OFD;
        }

        /**
         * Sorts ascending by TPI parsed as long: with this "12" and another "30", 30 > 12 returns
         * -1 and this record sorts first. Equal IDs give 0, and so does a null argument. A null or
         * non-numeric TPI makes Long.parseLong throw NumberFormatException during sorting.
         */
        @Override
        public int compareTo(TrustPlanInfo another) {
            if (another != null) {
                if (Long.parseLong(another.getTrustPlanID()) > Long.parseLong(getTrustPlanID())) {
                    return -1;
                }
                if (Long.parseLong(another.getTrustPlanID()) == Long.parseLong(getTrustPlanID())) {
                    return 0;
                }
                return 1;
            }
            return 0;
        }

    }
}
